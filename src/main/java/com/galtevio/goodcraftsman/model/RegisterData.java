/*
 * Exposes only the member's id, read-only with no setter.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:注册返回的会员
 */
public class RegisterData {

    private String id;

    public String getId() {
        return id;
    }
}
