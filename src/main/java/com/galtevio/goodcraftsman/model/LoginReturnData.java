/*
 * Adds the read-only auth type text to the inherited member id.
 */
package com.galtevio.goodcraftsman.model;

/**
 * 描述:登录返回的会员，另带认证类型
 */
public class LoginReturnData extends RegisterData {

    private String authType;

    public String getAuthType() {
        return authType;
    }
}
