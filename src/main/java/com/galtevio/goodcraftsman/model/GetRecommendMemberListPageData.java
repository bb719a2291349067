/*
 * Holds a list of GetRecommendMemberListContent entries, created empty; getContent returns that
 * live list and setContent keeps the passed reference, null included.
 */
package com.galtevio.goodcraftsman.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:首页卖场的数据
 */
public class GetRecommendMemberListPageData {

    private List<GetRecommendMemberListContent> content=new ArrayList<GetRecommendMemberListContent>();

    public List<GetRecommendMemberListContent> getContent() {
        return content;
    }

    public void setContent(List<GetRecommendMemberListContent> content) {
        this.content = content;
    }
}
