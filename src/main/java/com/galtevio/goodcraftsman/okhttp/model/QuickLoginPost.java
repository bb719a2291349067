/*
 * Collects the fields of a code-based login: mobile, code, device type, device number and role.
 * Each setter forwards a fixed key string, matching its field name, and the caller's value to the
 * inherited putParam.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class QuickLoginPost extends BasePost {
    private String mobile = "mobile";
    private String code = "code";
    private String deviceType = "deviceType";
    private String deviceNumber = "deviceNumber";
    private String role = "role";

    public void setRole(String m){
        putParam(this.role, m);
    }

    public void setMobile(String m){
        putParam(this.mobile, m);
    }
    public void setCode(String m){
       putParam(this.code, m);
    }

    public void setDeviceType(String m){
        putParam(this.deviceType, m);
    }

    public void setDeviceNumber(String m){
        putParam(this.deviceNumber, m);
    }
}
