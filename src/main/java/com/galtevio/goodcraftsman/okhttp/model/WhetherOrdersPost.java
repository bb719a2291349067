/*
 * Gathers a uid, a message id and an option value; each setter passes its fixed key and the value
 * to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class WhetherOrdersPost extends BasePost {
    private String uid = "uid";
    private String messageId = "messageId";
    private String option = "option";

    public void setUid(String mUid) {
        putParam(this.uid, mUid);
    }

    public void setMessageId(String mMessageId) {
        putParam(this.messageId, mMessageId);
    }

    public void setOption(String mOption){
        putParam(this.option, mOption);
    }
}
