/*
 * Debug logging to Logcat that is dropped whenever Env reports a release build.
 */
package com.galtevio.goodcraftsman.utils;

import android.util.Log;

import com.galtevio.goodcraftsman.Env;

/**
 * Debug logging, silent in the release environment.
 */
public class LogUtils {
    private static final String TAG = "GoodCraftsman";

    public static void logDebug(String msg) {
        logDebug(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (!Env.isRelease()) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
