/*
 * Pairs a kindOfWork string and a workType string, both defaulting to empty strings rather than
 * null, so unset values read as empty.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:用来上传workServiceList
 */
public class CurWorkServiceList {

    private String kindOfWork= "";
    private String workType= "";

    public String getKindOfWork() {
        return kindOfWork;
    }

    public void setKindOfWork(String kindOfWork) {
        this.kindOfWork = kindOfWork;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
