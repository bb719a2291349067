/*
 * Carries only a mobile value, forwarded to putParam under the key mobile.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class SendCodePost extends BasePost{
    private String mobile = "mobile";

    public void setMobile(String m){
        putParam(this.mobile, m);
    }
}
