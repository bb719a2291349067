/*
 * Wraps one GetMessageListPageData, created empty so that getPagedata() is non-null unless
 * setPagedata(null) was called.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:消息
 */
public class GetMessageListData {

    private GetMessageListPageData pagedata=new GetMessageListPageData();

    public GetMessageListPageData getPagedata() {
        return pagedata;
    }

    public void setPagedata(GetMessageListPageData pagedata) {
        this.pagedata = pagedata;
    }
}
