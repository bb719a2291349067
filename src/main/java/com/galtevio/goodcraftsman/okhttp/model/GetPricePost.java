package com.galtevio.goodcraftsman.okhttp.model;

/**
 * Price query keyed by project, kind of work and worker level.
 */
public class GetPricePost extends BasePost {
    private String projectId = "projectId";
    private String kindOfWork = "kindOfWork";
    /**
     * Each field holds only the key name; the values live in the parameter map.
     */
    private String workerLevel ="workerLevel";

    public void setProjectId(String special) {
        putParam(this.projectId,special);
    }
    public void setKindOfWork(String special) {
        putParam(this.kindOfWork,special);
    }
    public void setWorkerLevel(String special) {
        putParam(this.workerLevel,special);
    }


}
