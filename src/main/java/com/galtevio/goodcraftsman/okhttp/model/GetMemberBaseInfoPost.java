/*
 * Builds a request with one parameter: setUid passes the member value to putParam under the key
 * "uid".
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class GetMemberBaseInfoPost extends BasePost {
    private String uid = "uid";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }

}
