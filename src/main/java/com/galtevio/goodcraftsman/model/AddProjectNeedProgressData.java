/*
 * Carries only the id of a newly added progress report, with no setter here.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:新增的进度汇报
 */
public class AddProjectNeedProgressData {

    private String id;

    public String getId() {
        return id;
    }
}
