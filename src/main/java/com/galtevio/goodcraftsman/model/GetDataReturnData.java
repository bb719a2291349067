/*
 * One dictionary entry that exposes only its name, with no setter.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:字典数据（工种、等级、项目类型等的一项）
 */
public class GetDataReturnData {

    private String name;

    public String getName() {
        return name;
    }
}
