/*
 * Holds the area name nested inside a member address; read-only here.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:会员所在地区
 */
public class GetMemberAddressArea {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
