/*
 * Holds a project's base details as strings with plain getters and setters. The list item, the
 * business case and the release form all reuse them by extending this class. Only the three switch
 * fields start with a value, "0"; every other field starts as null.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:项目的基本信息；三个开关（住户、电梯、噪音）以 "1"/"0" 表示，默认 "0"
 */
public class GetProjectListContent {

    private String projectMainPicture;
    private String projectName;
    /**
     * Province, city and region are stored separately, and nothing here joins them into one place
     * text.
     */
    private String province;
    private String city;
    private String region;
    private String address;
    private String projectType;
    /**
     * Both dates are plain text; nothing here parses them or checks that startDate comes before
     * endDate.
     */
    private String startDate;
    private String endDate;
    private String remark;
    /**
     * Because of these defaults an unset switch reads as off instead of null. The setters accept
     * any string, including null, and setting null would undo that.
     */
    private String hospice = "0";
    private String elevator = "0";
    private String noise = "0";

    public String getProjectMainPicture() {
        return projectMainPicture;
    }

    public void setProjectMainPicture(String projectMainPicture) {
        this.projectMainPicture = projectMainPicture;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHospice() {
        return hospice;
    }

    public void setHospice(String hospice) {
        this.hospice = hospice;
    }

    public String getElevator() {
        return elevator;
    }

    public void setElevator(String elevator) {
        this.elevator = elevator;
    }

    public String getNoise() {
        return noise;
    }

    public void setNoise(String noise) {
        this.noise = noise;
    }
}
