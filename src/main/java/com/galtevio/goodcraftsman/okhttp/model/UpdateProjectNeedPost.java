/*
 * Gathers a project need id plus its main picture, name, title and remark. Each setter forwards
 * its fixed key string and the caller's value to putParam; unlike ReleaseDayRequestMentPost, this
 * class has no project id or need data keys.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateProjectNeedPost extends BasePost {
    private String projectNeedId = "projectNeedId";
    private String projectNeedMainPicture = "projectNeedMainPicture";
    private String projectNeedName = "projectNeedName";
    private String needTitle = "needTitle";
    private String needRemark = "needRemark";


    public void setProjectNeedId(String m){
        putParam(this.projectNeedId, m);
    }

    public void setProjectNeedMainPicture(String m){
        putParam(this.projectNeedMainPicture, m);
    }

    public void setProjectNeedName(String m){
        putParam(this.projectNeedName, m);
    }

    public void setNeedTitle(String m){
        putParam(this.needTitle, m);
    }

    public void setNeedRemark(String m){
        putParam(this.needRemark, m);
    }
}
