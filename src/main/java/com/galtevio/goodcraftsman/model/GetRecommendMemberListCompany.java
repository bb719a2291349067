/*
 * Read-only company name and address of a business; both stay null until they are filled in.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:商家的公司名称和地址
 */
public class GetRecommendMemberListCompany {

    private String companyName;
    private String companyAddress;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }
}
