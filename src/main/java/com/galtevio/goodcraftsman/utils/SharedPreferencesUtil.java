/*
 * Forwards typed reads and writes to one SharedPreferencesSettings held in a static field. Every
 * getter and saver goes through that field, so calling any of them before init throws a
 * NullPointerException.
 */
package com.galtevio.goodcraftsman.utils;

import android.content.Context;

/**
 * Static access to the app's default preference file; init must run first (the application
 * does it in onCreate).
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesSettings sSettings;

    public static void init(Context context) {
        // Only the application context is stored, so the static field never holds on to an
        // activity passed in.
        sSettings = new SharedPreferencesSettings(context.getApplicationContext());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // The overload of getPreferenceValue is chosen by the static type of defValue: boolean
        // here, String and long below.
        return sSettings.getPreferenceValue(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sSettings.setPreferenceValue(key, value);
    }

    public static String getString(String key, String defValue) {
        return sSettings.getPreferenceValue(key, defValue);
    }

    public static void saveString(String key, String value) {
        sSettings.setPreferenceValue(key, value);
    }

    public static long getLong(String key, long defValue) {
        return sSettings.getPreferenceValue(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sSettings.setPreferenceValue(key, value);
    }
}
