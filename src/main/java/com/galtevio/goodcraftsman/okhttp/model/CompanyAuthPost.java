/*
 * Form parameters for personal or company certification. Each field holds a parameter name, and
 * each setter appends its pair to BasePost's list in call order. Only the setters that are called
 * end up in the request, and a repeated call sends the name twice. Every value is a string,
 * including the licence, ID card and certificate entries.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class CompanyAuthPost extends BasePost {
    //类型（00:个人, 01:公司）
    private String authType = "authType";
    //用户id
    private String uid = "uid";
    //公司名称
    private String companyName = "companyName";
    //联系方式
    private String companyContactNumber = "companyContactNumber";
    //公司邮箱
    private String companyEmail = "companyEmail";
    //所在省
    private String province = "province";
    //所在市
    private String city = "city";
    //所在区
    private String region = "region";
    //公司详细地址
    private String companyAddress = "companyAddress";
    //营业执照
    private String companyBusinesslicense = "companyBusinesslicense";
    //代理人姓名
    private String name = "name";
    //手机号码
    private String mobile = "mobile";
    //正面身份证
    private String identityCard_1 = "identityCard_1";
    //反面身份证
    private String identityCard_2 = "identityCard_2";
    //代理人证件（json数据，格式：[{'id':'123','url':'...'},{'id':'456','url':'...'}]）
    private String agentPersonCertificate = "agentPersonCertificate";

    /**
     * The value is sent exactly as given, so pass the two-character code, for example "01", not a
     * number that would lose its leading zero.
     */
    public void setAuthType(String authType) {
        putParam(this.authType, authType);
    }

    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setCompanyName(String companyName) {
        putParam(this.companyName, companyName);
    }

    public void setCompanyContactNumber(String companyContactNumber) {
        putParam(this.companyContactNumber, companyContactNumber);
    }

    public void setCompanyEmail(String companyEmail) {
        putParam(this.companyEmail, companyEmail);
    }

    public void setProvince(String province) {
        putParam(this.province, province);
    }

    public void setCity(String city) {
        putParam(this.city, city);
    }

    public void setRegion(String region) {
        putParam(this.region, region);
    }

    public void setCompanyAddress(String companyAddress) {
        putParam(this.companyAddress, companyAddress);
    }

    public void setCompanyBusinesslicense(String companyBusinesslicense) {
        putParam(this.companyBusinesslicense, companyBusinesslicense);
    }

    /**
     * name and mobile describe the agent; the company's own contact details go through
     * setCompanyContactNumber and setCompanyEmail.
     */
    public void setName(String name) {
        putParam(this.name, name);
    }

    public void setMobile(String mobile) {
        putParam(this.mobile, mobile);
    }

    /**
     * The two sides of the ID card go as two separate parameters, identityCard_1 and
     * identityCard_2.
     */
    public void setIdentityCard_1(String identityCard_1) {
        putParam(this.identityCard_1, identityCard_1);
    }

    public void setIdentityCard_2(String identityCard_2) {
        putParam(this.identityCard_2, identityCard_2);
    }

    /**
     * The JSON array is passed as one string value and is neither built nor checked here, so the
     * caller must serialize it in the format the field comment shows.
     */
    public void setAgentPersonCertificate(String agentPersonCertificate) {
        putParam(this.agentPersonCertificate, agentPersonCertificate);
    }
}
