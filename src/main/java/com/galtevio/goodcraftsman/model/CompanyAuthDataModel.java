/*
 * Carries the company details typed in at the first step: name, phone, email, address, detail
 * address and the licence image address. Each field is a string with a plain getter and setter and
 * no default, so each reads null until set. Because the class is Serializable, the whole object
 * can be passed on to the next screen as one value.
 */
package com.galtevio.goodcraftsman.model;

import java.io.Serializable;

/**
 * 描述:企业认证第一步填写的资料，传给法人/代理人认证页
 */
public class CompanyAuthDataModel implements Serializable {

    private String companyName;
    private String phone;
    private String email;
    private String address;
    /**
     * address and detailAddress are kept as two separate fields, and nothing here joins them into
     * one line of text.
     */
    private String detailAddress;
    private String zhizhao;  //  营业执照图片地址

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getZhizhao() {
        return zhizhao;
    }

    public void setZhizhao(String zhizhao) {
        this.zhizhao = zhizhao;
    }
}
