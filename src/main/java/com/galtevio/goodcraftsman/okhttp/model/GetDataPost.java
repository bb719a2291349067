/*
 * Request carrying one parameter, code, appended by setCode.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetDataPost extends BasePost {
    private String code = "code";

    public void setCode(String code) {
        putParam(this.code, code);
    }

}
