/*
 * Form parameters for resubmitting a need check: uid and check id, appended by the setters.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AgainSubmitProjectNeedCheckPost extends BasePost {
    private String uid = "uid" ;
    private String projectNeedCheckId = "projectNeedCheckId" ;

    /**
     * Returns the parameter name "uid", not the value given to setUid; that value lives only in
     * the params list.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public String getProjectNeedCheckId() {
        return projectNeedCheckId;
    }

    public void setProjectNeedCheckId(String projectNeedCheckId) {
        putParam(this.projectNeedCheckId, projectNeedCheckId);
    }
}
