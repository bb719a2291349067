package com.galtevio.goodcraftsman.utils;

import java.util.Calendar;

/**
 * 日期计算
 */
public class DateUtil {

    /**
     * Days in the month, month from 1 to 12; for example (2024, 2) gives 29.
     */
    public static int GetDayNumofMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clears the current time's fields so only year, month and day 1 are set; Calendar months
        // are zero-based, hence month - 1.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when both times fall on the same calendar day in the default time zone.
     */
    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        // Year plus day of year identifies the day; day of year alone would match dates a year
        // apart.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
