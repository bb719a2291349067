/*
 * Gathers a project need id, a kindOfWork and a workType value; each setter forwards its fixed key
 * string and the value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateprojectNeedDetailMeasurePost extends BasePost {
    private String projectNeedId = "projectNeedId";
    private String kindOfWork = "kindOfWork";
    private String workType = "workType";

    public void setProjectNeedId(String mProjectNeedId){
        putParam(this.projectNeedId, mProjectNeedId);
    }
    public void setKindOfWork(String mKindOfWork){
        putParam(this.kindOfWork, mKindOfWork);
    }
    public void setWorkType(String mWorkType){
        putParam(this.workType, mWorkType);
    }
}
