/*
 * Plain holder for one check record of eleven string fields, none with a default, each exposed
 * through a getter and setter that store and return the value unchanged.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:验收
 */
public class ProjectNeedCheckList {

    private String id;
    private String createDate;
    private String modifyDate;
    /**
     * checkStatus is free text here; this class enforces no set of allowed values.
     */
    private String checkStatus;
    private String needRemark;
    private String evaluate;
    /**
     * percentage and money are strings, so "50" and "50.0" are different values to equals, and any
     * arithmetic needs parsing first.
     */
    private String percentage;
    private String money;
    /**
     * wenming, sigongzhiliang and fuwutaidu share their names with the last three parameters of
     * MyDialogClickInterfaceAgreeInspec.onClick, and money shares its name with a parameter of
     * MyDialogClickInterfaceInspec.onClick; nothing here links them.
     */
    private String wenming;
    private String sigongzhiliang;
    private String fuwutaidu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getNeedRemark() {
        return needRemark;
    }

    public void setNeedRemark(String needRemark) {
        this.needRemark = needRemark;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getWenming() {
        return wenming;
    }

    public void setWenming(String wenming) {
        this.wenming = wenming;
    }

    public String getSigongzhiliang() {
        return sigongzhiliang;
    }

    public void setSigongzhiliang(String sigongzhiliang) {
        this.sigongzhiliang = sigongzhiliang;
    }

    public String getFuwutaidu() {
        return fuwutaidu;
    }

    public void setFuwutaidu(String fuwutaidu) {
        this.fuwutaidu = fuwutaidu;
    }

}
