/*
 * Form parameters for adding progress to a project need; the setters append name/value pairs
 * through putParam in call order. progressPicture is sent as a plain string value, not as a file
 * part.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AddProjectNeedProgressPost extends BasePost {
    private String uid = "uid";
    private String projectNeedId = "projectNeedId";
    private String needRemark = "needRemark";
    private String progressPicture = "progressPicture";

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setProjectNeedId(String projectNeedId) {
        putParam(this.projectNeedId, projectNeedId);
    }

    public void setNeedRemark(String needRemark) {
        putParam(this.needRemark, needRemark);
    }

    public void setProgressPicture(String progressPicture) {
        putParam(this.progressPicture, progressPicture);
    }
}
