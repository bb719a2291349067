/*
 * Builds a login request from five string parameters. Each setter passes putParam the key held in
 * its field together with the caller's value, and the setters may be called in any order.
 */
package com.galtevio.goodcraftsman.okhttp.model;

/**
 * mobile:手机号
 * password:密码
 * deviceType:设备类型
 * deviceNumber:设备号
 * role:会员角色
 */
public class LoginPost extends BasePost {
    private String mobile = "mobile";
    private String password = "password";
    private String deviceType = "deviceType";
    private String deviceNumber = "deviceNumber";
    private String role = "role";

    /**
     * setRole is placed before the others here, but each setter makes its own putParam call, so
     * their order does not matter.
     */
    public void setRole(String role) {
        putParam(this.role,role);
    }
    public void setMobile(String mobile) {
        putParam(this.mobile,mobile);
    }
    public void setPassword(String password) {
        putParam(this.password,password);
    }
    public void setDeviceType(String deviceType) {
        putParam(this.deviceType,deviceType);
    }
    public void setDeviceNumber(String deviceNumber) {
        putParam(this.deviceNumber,deviceNumber);
    }


}
