/*
 * Gathers a uid, a project need check id and an evaluate value for one request; each setter
 * forwards its fixed key and the value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class RefuseCheckPost extends BasePost {
    private String uid = "uid";
    private String projectNeedCheckId = "projectNeedCheckId";
    private String evaluate = "evaluate";

    public void setUid(String mUid){
        putParam(this.uid, mUid);
    }

    public void setProjectNeedCheckId(String mProjectNeedCheckId){
        putParam(this.projectNeedCheckId, mProjectNeedCheckId);
    }
    public void setEvaluate(String mEvaluate){
        putParam(this.evaluate, mEvaluate);
    }
}
