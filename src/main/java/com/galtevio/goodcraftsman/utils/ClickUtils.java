/*
 * Debounces taps with one process-wide timestamp, so a tap less than 800 ms after the last
 * accepted tap is reported as a repeat.
 */
package com.galtevio.goodcraftsman.utils;

import android.util.Log;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();

        Log.e("ClickUtils",
                "time = " + time + " lastClickTime = " + lastClickTime + " intervel = " + (time - lastClickTime));


        // If the clock has moved backwards, the stored time is reset so the next tap is accepted
        // instead of being blocked.
        if (time < lastClickTime) {
            lastClickTime = 0;
        }

        // Rejected taps do not update the stored time: accepted at 1000, a tap at 1500 is a
        // repeat, and one at 1900 is accepted.
        if (time - lastClickTime < 800) {
            return true;

        }
        lastClickTime = time;
        return false;
    }
}
