/*
 * Gathers a uid, a project need id and need data; the setters share no state, so each just passes
 * its own key and the value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateProjectNeedDetailPost extends BasePost {
    private String uid = "uid";
    private String projectNeedId = "projectNeedId";
    private String needData = "needData";

    public void setUid(String mUid){
        putParam(this.uid, mUid);
    }

    public void setNeedData(String mNeedData){
        putParam(this.needData, mNeedData);
    }

    public void setProjectNeedId(String mProjectNeedId){
        putParam(this.projectNeedId, mProjectNeedId);
    }
}
