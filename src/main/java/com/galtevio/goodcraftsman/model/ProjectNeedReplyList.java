/*
 * Read-only author, text and creation time of a reply. createTime is text, so a caller parses it
 * with Long.parseLong before formatting it.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:进度汇报的一条留言；createTime 为毫秒数
 */
public class ProjectNeedReplyList {

    private String userName;
    private String content;
    private String createTime;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
