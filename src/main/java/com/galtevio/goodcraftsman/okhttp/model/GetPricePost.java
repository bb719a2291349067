/*
 * Builds a price request from three string parameters, each passed to putParam under its own
 * field's key.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetPricePost extends BasePost {
    private String projectId = "projectId";
    private String kindOfWork = "kindOfWork";
    private String workerLevel ="workerLevel";

    public void setProjectId(String projectId) {
        // Inside each setter, this.projectId is the key field and the bare projectId is the
        // caller's value that shadows it.
        putParam(this.projectId,projectId);
    }
    public void setKindOfWork(String kindOfWork) {
        putParam(this.kindOfWork,kindOfWork);
    }
    public void setWorkerLevel(String workerLevel) {
        putParam(this.workerLevel,workerLevel);
    }


}
