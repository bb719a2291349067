package com.galtevio.goodcraftsman.model;

/**
 * 描述:客户对服务的评价
 */
public class GetCustomerEvaluationData {

    /**
     * Field names follow the data keys, while the accessor names differ from them; for example
     * getCorporateName returns content.
     */
    private String starleve;
    private String createtime;
    private String evaluatename;
    private String projectName;
    private String content;

    public String getStarLevel() {
        return starleve;
    }

    public void setStarLevel(String starLevel) {
        this.starleve = starLevel;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Reads evaluatename.
     */
    public String getEvaluate() {
        return evaluatename;
    }

    public void setEvaluate(String evaluate) {
        this.evaluatename = evaluate;
    }

    public String getProjectNamne() {
        return projectName;
    }

    public void setProjectNamne(String projectNamne) {
        this.projectName = projectNamne;
    }

    /**
     * Returns the content field.
     */
    public String getCorporateName() {
        return content;
    }

    public void setCorporateName(String corporateName) {
        this.content = corporateName;
    }
}
