package com.galtevio.goodcraftsman.utils;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * Formats a time given as milliseconds in text, for example ("0", "yyyy/MM") in UTC+8 gives
     * "1970/01".
     */
    public static String getDateFormat(String time, String pattern) {
        // Non-numeric or null text throws NumberFormatException from Long.parseLong.
        return DateFormatUtil.customDateTime(pattern, Long.parseLong(time));
    }
}
