/*
 * Holds a list of GetMessageListContent entries, starting empty; the getter returns the live list
 * and the setter keeps the given reference.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:消息
 */
public class GetMessageListPageData {

    private List<GetMessageListContent> content=new ArrayList<GetMessageListContent>();

    public List<GetMessageListContent> getContent() {
        return content;
    }

    public void setContent(List<GetMessageListContent> content) {
        this.content = content;
    }
}
