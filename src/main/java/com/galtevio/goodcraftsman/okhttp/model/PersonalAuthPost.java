/*
 * Builds a personal real-name authentication request from six string parameters: member number,
 * name, phone, identity-card number and two identity-card images. Each setter hands putParam the
 * key held in its field along with the caller's value, so only the parameters whose setters are
 * called are added. The fields keep key names only and never the values. No setter validates its
 * input, and call order is free.
 */
package com.galtevio.goodcraftsman.okhttp.model;

//-------------------------------------------------------------------------------------------------------------
// （个人）实名认证
//-------------------------------------------------------------------------------------------------------------
public class PersonalAuthPost extends BasePost {
    /*个人认证会需要uid:会员编号
        name:用户登录姓名
        phone:会员登录手机号
        identityCard_number:身份证号
        identityCard_1:身份证正面照片
        identityCard_2:身份证反面照片*/
    private String uid = "uid";
    private String name = "name";
    private String phone = "phone";
    /**
     * The key keeps its underscore form "identityCard_number", which differs in style from the
     * camel-case keys beside it.
     */
    private String identityCard_number = "identityCard_number";
    private String identityCard_1 = "identityCard_1";
    private String identityCard_2 = "identityCard_2";

    public void setUid(String uid) {
        putParam(this.uid,uid);
    }
    public void setName(String name) {
        putParam(this.name,name);
    }
    public void setPhone(String phone) {
        putParam(this.phone,phone);
    }
    public void setIdentityCard_number(String identityCard_number) {
        putParam(this.identityCard_number,identityCard_number);
    }
    /**
     * Both image setters take their value as a string and pass it on as is; preparing the image
     * content is left to the caller.
     */
    public void setIdentityCard_1(String identityCard_1) {
        putParam(this.identityCard_1,identityCard_1);
    }
    public void setIdentityCard_2(String identityCard_2) {
        putParam(this.identityCard_2,identityCard_2);
    }

}
