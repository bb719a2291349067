/*
 * Holds the shared-preferences key string switch_heart_rate as a constant.
 */
package com.galtevio.goodcraftsman.utils;

public interface SharedPreferencesKeyDefine {
    String SWITCH_HEART_RATE = "switch_heart_rate";
}
