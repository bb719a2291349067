/*
 * Form parameters for editing a member's contact or skills entry: uid, a type selector and its
 * content, appended by the setters in call order.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class EditMemberContactSkillsPost extends BasePost {
    private String uid = "uid";
    private String type = "type";
    private String content = "content";

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setType(String type) {
        putParam(this.type, type);
    }

    public void setContent(String content) {
        putParam(this.content, content);
    }
}
