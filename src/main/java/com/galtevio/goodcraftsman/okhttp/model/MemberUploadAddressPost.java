/*
 * Builds an address-update request from uid, role, province and city, each setter passing its key
 * and value to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

/**
 * uid:会员编号
 * role:会员角色
 * province:省
 * city:市
 */
public class MemberUploadAddressPost extends BasePost {
    private String uid = "uid";
    private String role = "role";
    private String province = "province";
    private String city = "city";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    /**
     * Like the other setters, this forwards the string unchanged; the key field role is never
     * reassigned.
     */
    public void setRole(String role) {
        putParam(this.role,role);
    }
    public void setProvince(String province) {
        putParam(this.province,province);
    }
    public void setCity(String city) {
        putParam(this.city,city);
    }


}
