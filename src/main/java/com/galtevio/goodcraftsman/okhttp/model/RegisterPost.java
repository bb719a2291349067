/*
 * Gathers the registration fields: mobile, password, code, device type, device number and role.
 * Each setter passes its key string, spelled as the field name, together with the value to the
 * inherited putParam. The key strings live in private fields and are never reassigned.
 */
package com.galtevio.goodcraftsman.okhttp.model;

public class RegisterPost extends BasePost{
    private String mobile = "mobile";
    private String password = "password";
    private String code = "code";
    private String deviceType = "deviceType";
    private String deviceNumber = "deviceNumber";
    private String role = "role";

    public void setRole(String mRole){
        putParam(this.role, mRole);
    }

    public void setMobile(String mMobile){
        putParam(this.mobile, mMobile);
    }
    /**
     * The password goes to putParam exactly as given; this class does not change it.
     */
    public void setPassword(String mPassword){
        putParam(this.password, mPassword);
    }
    public void setCode(String mCode){
        putParam(this.code, mCode);
    }
    public void setDeviceType(String mDeviceType){
        putParam(this.deviceType, mDeviceType);
    }

    public void setDeviceNumber(String mDeviceNumber){
        putParam(this.deviceNumber, mDeviceNumber);
    }
}
