/*
 * Plain holder for one evaluation record with five string fields and no defaults, so any field
 * that is not set reads as null.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:客户对服务的评价
 */
public class GetCustomerEvaluationData {

    /**
     * Field names follow the data keys, while some accessor names differ from them; for example
     * getStarLevel returns starleve.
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

    /**
     * createtime is stored as given; no date format is parsed or checked.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * The accessor names use EvaluateName while the field stays evaluatename, and setEvaluateName
     * writes that same field.
     */
    public String getEvaluateName() {
        return evaluatename;
    }

    public void setEvaluateName(String evaluateName) {
        this.evaluatename = evaluateName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
