/*
 * Gathers the fields for publishing a project need: project id, main picture, name, title, remark
 * and need data. Each setter passes its fixed key string and the value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class ReleaseDayRequestMentPost extends BasePost {
    private String projectId = "projectId";
    private String projectNeedMainPicture = "projectNeedMainPicture";
    private String projectNeedName = "projectNeedName";
    private String needTitle = "needTitle";
    private String needRemark = "needRemark";
    private String needData = "needData";

    public void setProjectId(String mProjectId){
        putParam(this.projectId, mProjectId);
    }
    public void setProjectNeedMainPicture(String mProjectNeedMainPicture){
        putParam(this.projectNeedMainPicture, mProjectNeedMainPicture);
    }
    public void setProjectNeedName(String mProjectNeedName){
        putParam(this.projectNeedName, mProjectNeedName);
    }
    public void setNeedTitle(String mNeedTitle){
        putParam(this.needTitle, mNeedTitle);
    }
    public void setNeedRemark(String mNeedRemark){
        putParam(this.needRemark, mNeedRemark);
    }

    /**
     * needData travels as one string like every other field here, so any structure inside it must
     * already be built by the caller.
     */
    public void setNeedData(String mNeedData){
        putParam(this.needData, mNeedData);
    }
}
