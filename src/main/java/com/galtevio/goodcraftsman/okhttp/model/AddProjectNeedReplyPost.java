/*
 * Form parameters for a reply to a project-need progress entry: uid, progress id and content, each
 * appended by its setter as a name/value Param in call order.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AddProjectNeedReplyPost extends  BasePost{
    private String uid = "uid" ;
    private String projectNeedProgressId = "projectNeedProgressId" ;
    private String content = "content" ;

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setProjectNeedProgressId(String projectNeedProgressId) {
        putParam(this.projectNeedProgressId, projectNeedProgressId);
    }

    public void setContent(String content) {
        putParam(this.content, content);
    }
}
