package com.galtevio.goodcraftsman.okhttp.model;

/**
 * Group real-name application; it carries the group name, the lead worker's identity, the location
 * and the skills.
 */
public class GroupAuthPost extends BasePost {
    private String authType = "authType";
    private String groupName = "groupName";
    private String uid = "uid";
    private String workerName = "workerName";
    private String workerMobile = "workerMobile";
    /**
     * The _1 and _2 keys hold the two ID card images, named to match the card fields in
     * PersonalAuthPost.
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

    /**
     * The argument is named groupName, but the value is stored under the key uid.
     */
    public void setUid(String groupName) {
        putParam(this.uid,groupName);
    }

    /**
     * As in the setters that follow, the value goes under this method's own key whatever the
     * argument is called.
     */
    public void setWorkerName(String groupName) {
        putParam(this.workerName,groupName);
    }

    public void setWorkerMobile(String groupName) {
        putParam(this.workerMobile,groupName);
    }

    /**
     * Stored under the key workerIdentityCard_1.
     */
    public void setWorkerIdentityCard_1(String groupName) {
        putParam(this.workerIdentityCard_1,groupName);
    }

    /**
     * Stored under the key workerIdentityCard_2.
     */
    public void setWorkerIdentityCard_2(String groupName) {
        putParam(this.workerIdentityCard_2,groupName);
    }

    public void setProvince(String groupName) {
        putParam(this.province,groupName);
    }

    public void setCity(String groupName) {
        putParam(this.city,groupName);
    }

    public void setRegion(String groupName) {
        putParam(this.region,groupName);
    }

    public void setWorkerInterestArea(String groupName) {
        putParam(this.workerInterestArea,groupName);
    }

    public void setWorkerSkill(String groupName) {
        putParam(this.workerSkill,groupName);
    }


}
