/*
 * Read-only id, avatar address and company of a business.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:推荐（或自选）的商家
 */
public class GetRecommendMemberListData {

    private String id;
    private String userAvator;
    /**
     * The company starts as an empty object, so getCompany().getCompanyName() yields null instead
     * of failing when no company is filled in.
     */
    private GetRecommendMemberListCompany company = new GetRecommendMemberListCompany();

    public String getId() {
        return id;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public GetRecommendMemberListCompany getCompany() {
        return company;
    }
}
