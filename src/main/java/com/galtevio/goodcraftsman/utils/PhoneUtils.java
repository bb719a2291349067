package com.galtevio.goodcraftsman.utils;

import com.galtevio.goodcraftsman.CraftsmanApplication;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /**
     * True for an 11-digit mainland mobile number matching CraftsmanApplication.phoneFormat.
     */
    public static boolean isPhone(String phone) {
        // The null check keeps matches from being called on null; null gives false.
        return phone != null && phone.matches(CraftsmanApplication.phoneFormat);
    }
}
