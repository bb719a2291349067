/*
 * A pair of header name and value, set only in the constructor and read back through getters.
 */
package com.galtevio.goodcraftsman.okhttp;

/**
 * 请求头：名称与值
 */
public class Header {
    private String name;
    private String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
