/*
 * Formats and parses dates through static helpers. Each helper takes the current time, a Date or
 * epoch milliseconds, and the Date and no-argument overloads delegate to the millisecond one.
 * Custom and full formats use SimpleDateFormat with Locale.CHINA. The long date and date-time
 * forms use Android's DateFormat, and parsing returns null when the text does not fit the pattern.
 */
package com.galtevio.goodcraftsman.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static final String FORMAT_LONG_DATE = "yyyy-MM-dd";
    public static final String FORMAT_LONG_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_FULL_DATE_TIME = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * One instance is shared by every fullDateTime call, whereas customDateTime and
     * stringToDateTime build a new formatter on each call.
     */
    private static DateFormat mFullDateFormat = new SimpleDateFormat(FORMAT_FULL_DATE_TIME, Locale.CHINA);

    public static String customDateTime(String pattern) {
        return customDateTime(pattern, System.currentTimeMillis());
    }

    public static String customDateTime(String pattern, Date date) {
        return customDateTime(pattern, date.getTime());
    }

    /**
     * The pattern uses SimpleDateFormat letters; e.g. "yyyy/MM" gives the year and month separated
     * by a slash.
     */
    public static String customDateTime(String pattern, long date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String fullDateTime() {
        return fullDateTime(System.currentTimeMillis());
    }

    public static String fullDateTime(Date date) {
        return fullDateTime(date.getTime());
    }

    public static String fullDateTime(long date) {
        // Adds milliseconds to the date-time form, e.g. "2020-01-02 03:04:05.006".
        return mFullDateFormat.format(date);
    }

    public static String longDateTime() {
        return longDateTime(System.currentTimeMillis());
    }

    public static String longDateTime(Date date) {
        return longDateTime(date.getTime());
    }

    public static String longDateTime(long date) {
        // This goes through android.text.format.DateFormat rather than SimpleDateFormat, producing
        // "yyyy-MM-dd HH:mm:ss" text.
        return android.text.format.DateFormat.format(FORMAT_LONG_DATE_TIME, date).toString();
    }

    public static String longDate() {
        return longDate(System.currentTimeMillis());
    }

    public static String longDate(Date date) {
        return longDate(date.getTime());
    }

    public static String longDate(long date) {
        return android.text.format.DateFormat.format(FORMAT_LONG_DATE, date).toString();
    }

    public static Date stringToDateTime(String dateStr) {
        return stringToDateTime(FORMAT_LONG_DATE_TIME, dateStr);
    }

    /**
     * When dateStr does not match the pattern, the ParseException is printed and null is returned,
     * so callers must check the result.
     */
    public static Date stringToDateTime(String pattern, String dateStr) {
        Date date = null;
        try {
            date = new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
