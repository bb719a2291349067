/*
 * Exposes a message's id, type code, text and creation date as strings through getters only. No
 * field has a default, so each may be null when the response lacks it.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:一条消息；mtype "0" 为可接受或拒绝的订单通知
 */
public class GetMessageListContent {

    private String id;
    private String mtype;
    private String content;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getMtype() {
        return mtype;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }
}
