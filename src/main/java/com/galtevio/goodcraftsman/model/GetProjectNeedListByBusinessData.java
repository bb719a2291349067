/*
 * Holds the same eight string fields as GetProjectNeedListByBusinessContent, with no defaults;
 * every accessor reads or writes its field directly, so unset values come back null.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:项目列表
 */
public class GetProjectNeedListByBusinessData {

    /**
     * Neither class extends or refers to the other, so a field added here has to be added there
     * separately if both should carry it.
     */
    private String projectId;
    private String day;
    private String id;
    private String needRemark;
    private String needTitle;
    private String projectNeedName;
    private String projectNeedStatus;
    /**
     * Prices and the day value stay as text: "100.5" is returned exactly as stored, and any number
     * formatting or arithmetic is left to the caller.
     */
    private String sumPrice;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectNeedStatus() {
        return projectNeedStatus;
    }

    public void setProjectNeedStatus(String projectNeedStatus) {
        this.projectNeedStatus = projectNeedStatus;
    }

    public String getProjectNeedName() {
        return projectNeedName;
    }

    public void setProjectNeedName(String projectNeedName) {
        this.projectNeedName = projectNeedName;
    }

    public String getNeedTitle() {
        return needTitle;
    }

    public void setNeedTitle(String needTitle) {
        this.needTitle = needTitle;
    }

    public String getNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(String needRemark) {
        this.needRemark = needRemark;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }
}
