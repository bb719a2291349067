/*
 * Holds a member's profile details as strings plus one nested GetMemberBaseInfoAddress; apart from
 * address, every field starts as null.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述: 注册时间、访问量、联系人电话、工班数量、法人简介、联系人、地址
 */
public class GetMemberBaseInfoData {

    private String registrationTime;
    /**
     * projectCount and workerCount are strings, so callers must parse them before any arithmetic;
     * no format is checked here.
     */
    private String projectCount;
    /**
     * Names such as iphone, companypProfile and userAvator are used as they stand in both fields
     * and accessors; renaming one changes the accessor names that callers use.
     */
    private String iphone;
    private String workerCount;
    private String companypProfile;
    private String contacts;  //  联系人
    /**
     * Created empty so that getAddress().getTreePathCh() returns null instead of throwing, unless
     * setAddress(null) has replaced it.
     */
    private GetMemberBaseInfoAddress address=new GetMemberBaseInfoAddress();
    private String userAvator;
    private String userId;
    private String userName;

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public void setProjectCount(String projectCount) {
        this.projectCount = projectCount;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getWorkerCount() {
        return workerCount;
    }

    public void setWorkerCount(String workerCount) {
        this.workerCount = workerCount;
    }

    public String getCompanypProfile() {
        return companypProfile;
    }

    public void setCompanypProfile(String companypProfile) {
        this.companypProfile = companypProfile;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public GetMemberBaseInfoAddress getAddress() {
        return address;
    }

    /**
     * Keeps the passed reference; a null argument removes the empty default set at construction.
     */
    public void setAddress(GetMemberBaseInfoAddress address) {
        this.address = address;
    }

    public String getUserAvator() {
        return userAvator;
    }

    public void setUserAvator(String userAvator) {
        this.userAvator = userAvator;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
