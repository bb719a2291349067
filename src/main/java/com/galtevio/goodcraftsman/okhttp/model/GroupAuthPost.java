/*
 * Builds a group real-name authentication request of twelve string parameters covering
 * authentication state, group name, member, worker identity and contact details, location,
 * interest area and skill. Each setter calls putParam with the key held in its field and the
 * caller's value, so a parameter is added only when its setter is called. The fields keep only key
 * names; values are never stored on this object. The setters do not depend on each other, so call
 * order is free.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GroupAuthPost extends BasePost {
    private String authType = "authType";
    private String groupName = "groupName";
    private String uid = "uid";
    private String workerName = "workerName";
    private String workerMobile = "workerMobile";
    /**
     * The two identity-card keys carry numbered suffixes, _1 and _2, which stay part of the key
     * text passed to putParam.
     */
    private String workerIdentityCard_1 = "workerIdentityCard_1";
    private String workerIdentityCard_2 = "workerIdentityCard_2";
    private String province = "province";
    private String city = "city";
    private String region = "region";
    private String workerInterestArea = "workerInterestArea";
    private String workerSkill ="workerSkill";


    /**
     * @param authType:实名认证状态
     */
    public void setAuthType(String authType) {
        putParam(this.authType,authType);
    }

    //团体申请类
    public void setGroupName(String groupName) {
        putParam(this.groupName,groupName);
    }

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }

    public void setWorkerName(String workerName) {
        putParam(this.workerName,workerName);
    }

    public void setWorkerMobile(String workerMobile) {
        putParam(this.workerMobile,workerMobile);
    }

    /**
     * Takes the identity-card value as a string and passes it on unchanged; this class applies no
     * encoding or validation to it.
     */
    public void setWorkerIdentityCard_1(String workerIdentityCard_1) {
        putParam(this.workerIdentityCard_1,workerIdentityCard_1);
    }

    public void setWorkerIdentityCard_2(String workerIdentityCard_2) {
        putParam(this.workerIdentityCard_2,workerIdentityCard_2);
    }

    public void setProvince(String province) {
        putParam(this.province,province);
    }

    public void setCity(String city) {
        putParam(this.city,city);
    }

    public void setRegion(String region) {
        putParam(this.region,region);
    }

    /**
     * Like the other setters, this passes the string as is; any list format inside it is left to
     * the caller.
     */
    public void setWorkerInterestArea(String workerInterestArea) {
        putParam(this.workerInterestArea,workerInterestArea);
    }

    public void setWorkerSkill(String workerSkill) {
        putParam(this.workerSkill,workerSkill);
    }


}
