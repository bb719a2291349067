/*
 * Form parameters for a project-need check request. Each field holds a parameter name, and each
 * setter appends a (name, value) Param to BasePost's list in call order. Calling a setter twice
 * adds the name twice instead of replacing it.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class AddProjectNeedCheckPost extends BasePost {
    private String uid = "uid" ;
    private String projectNeedId = "projectNeedId" ;
    private String money = "money" ;
    private String percentage = "percentage" ;
    private String needRemark = "needRemark" ;
    public void setUid(String uid) {
        putParam(this.uid, uid);
    }

    public void setProjectNeedId(String projectNeedId) {
        putParam(this.projectNeedId, projectNeedId);
    }

    public void setMoney(String money) {
        putParam(this.money, money);
    }

    public void setPercentage(String percentage) {
        putParam(this.percentage, percentage);
    }

    public void setNeedRemark(String needRemark) {
        putParam(this.needRemark, needRemark);
    }
}
