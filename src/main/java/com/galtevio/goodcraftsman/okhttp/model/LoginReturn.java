/*
 * Holds a login response whose payload is one LoginReturnData object, preset to a new instance.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.LoginReturnData;

public class LoginReturn extends BaseReturn {
    /**
     * Declared without an access modifier, so classes in this package can reach it directly as
     * well as through the accessors.
     */
    LoginReturnData data=new LoginReturnData();

    public LoginReturnData getData() {
        return data;
    }

    public void setData(LoginReturnData data) {
        this.data = data;
    }


}
