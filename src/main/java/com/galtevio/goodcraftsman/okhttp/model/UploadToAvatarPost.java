/*
 * Carries an avatar value and a uid, each forwarded with its key string to putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class UploadToAvatarPost extends BasePost{
    private String avatar = "avatar";
    private String uid = "uid";

    public void setAvatar(String m){
        putParam(this.avatar, m);
    }

    public void setUid(String m){
        putParam(this.uid, m);
    }
}
