/*
 * Carries a need detail id and a work type; each setter forwards its fixed key string and the
 * given value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ProjectNeedDetailListTypeMeasurePost extends BasePost {
    private String projectNeedDetailId = "projectNeedDetailId";
    private String workType = "workType";

    public void setProjectNeedDetailId(String mProjectNeedDetailId){
        putParam(this.projectNeedDetailId, mProjectNeedDetailId);
    }
    public void setWorkType(String mWorkType){
        putParam(this.workType, mWorkType);
    }
}
