/*
 * Builds a request with one parameter: setCode passes its value to putParam under the key "code".
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetManyDataPost extends BasePost {
    private String code = "code";

    public void setCode(String code) {
        putParam(this.code,code);
    }

}
