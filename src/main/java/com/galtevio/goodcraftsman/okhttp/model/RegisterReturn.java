/*
 * Holds the RegisterData of a reply, created eagerly, so getData gives non-null until setData
 * stores null.
 */
package com.galtevio.goodcraftsman.okhttp.model;

import com.galtevio.goodcraftsman.model.RegisterData;

public class RegisterReturn extends BaseReturn {
    private RegisterData data = new RegisterData();

    public RegisterData getData() {
        return data;
    }

    public void setData(RegisterData data) {
        this.data = data;
    }
}
