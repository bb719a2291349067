/*
 * Adds the project id and total price, both read-only strings, to the inherited base fields.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:项目列表中的一个项目：基本信息加编号和总价
 */
public class GetProjectListData extends GetProjectListContent {

    private String id;
    private String sumPrice;

    public String getId() {
        return id;
    }

    public String getSumPrice() {
        return sumPrice;
    }
}
