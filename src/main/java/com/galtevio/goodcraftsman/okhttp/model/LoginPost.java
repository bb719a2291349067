package com.galtevio.goodcraftsman.okhttp.model;

/**
 * mobile:手机号
 * password:密码
 * deviceType:设备类型
 * deviceNumber:设备号
 * role:会员角色
 */
public class LoginPost extends BasePost {
    /**
     * Login request; each field holds its key name, and the values live in the parameter map.
     */
    private String mobile = "mobile";
    private String password = "password";
    private String deviceType = "deviceType";
    private String deviceNumber = "deviceNumber";
    private String role = "role";

    public void setRole(String role) {
        putParam(this.role,role);
    }
    public void setMobile(String mobile) {
        putParam(this.mobile,mobile);
    }
    /**
     * The argument is named mobile, but the value is stored under the key password.
     */
    public void setPassword(String mobile) {
        putParam(this.password,mobile);
    }
    /**
     * The argument is named password, but the value is stored under the key deviceType.
     */
    public void setDeviceType(String password) {
        putParam(this.deviceType,password);
    }
    /**
     * The argument is named password, but the value is stored under the key deviceNumber.
     */
    public void setDeviceNumber(String password) {
        putParam(this.deviceNumber,password);
    }


}
