/*
 * Adds a read-only id to the inherited progress report fields.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:需求的一条进度汇报（列表中），另带编号
 */
public class GetProjectNeedProgressListData extends GetProjectNeedProgressDetailData {

    private String id;

    public String getId() {
        return id;
    }
}
