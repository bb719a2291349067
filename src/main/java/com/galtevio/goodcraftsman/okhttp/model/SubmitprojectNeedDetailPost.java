/*
 * Gathers a uid, a project need id and need data; each setter hands its fixed key string and the
 * value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SubmitprojectNeedDetailPost extends BasePost{
    private String uid = "uid";
    private String projectNeedId = "projectNeedId";
    private String needData = "needData";

    public void setUid(String mUid){
        putParam(this.uid, mUid);
    }

    public void setProjectNeedId(String mProjectNeedId){
        putParam(this.projectNeedId, mProjectNeedId);
    }

    public void setNeedData(String mNeedData){
        putParam(this.needData, mNeedData);
    }
}
