/*
 * Gathers the profile fields of a member: uid, userName, iphone, province, city, region and
 * companyProfile. Each setter forwards its fixed key string and the value to putParam, so only
 * fields whose setter is called are handed over.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UpdateMemberBaseInfoPost extends BasePost {
    private String uid = "uid";
    private String userName = "userName";
    private String iphone = "iphone";
    private String province = "province";
    private String city = "city";
    private String region = "region";
    private String companyProfile = "companyProfile";

    public void setUid(String mUid) {
        putParam(this.uid, mUid);
    }

    public void setUserName(String mUserName) {
        putParam(this.userName, mUserName);
    }

    /**
     * The key is the literal iphone, matching the field name; putParam receives it unchanged.
     */
    public void setIphone(String mIphone) {
        putParam(this.iphone, mIphone);
    }

    public void setProvince(String mProvince) {
        putParam(this.province, mProvince);
    }

    public void setCity(String mCity) {
        putParam(this.city, mCity);
    }

    public void setRegion(String mRegion) {
        putParam(this.region, mRegion);
    }

    public void setCompanyProfile(String mCompanyProfile) {
        putParam(this.companyProfile, mCompanyProfile);
    }

}
