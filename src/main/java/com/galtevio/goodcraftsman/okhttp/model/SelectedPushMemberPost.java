/*
 * Gathers a uid, a project need id and a member id; each setter forwards its fixed key string and
 * the value to the inherited putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SelectedPushMemberPost extends BasePost {
    private String uid = "uid";
    private String projectNeedId = "projectNeedId";
    private String memberId = "memberId";

    public void setUid(String mUid) {
        putParam(this.uid, mUid);
    }

    public void setProjectNeedId(String mProjectNeedId) {
        putParam(this.projectNeedId, mProjectNeedId);
    }

    public void setMemberId(String mMemberId){
        putParam(this.memberId, mMemberId);
    }
}
