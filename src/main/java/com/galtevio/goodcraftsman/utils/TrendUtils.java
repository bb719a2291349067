/*
 * Builds text labels for trend charts. One routine reformats a list of time strings with a pattern
 * chosen by chart type. Another produces twelve Monday-first week-range labels ending with the
 * current week, using the two calendar helpers below, which map an instant to a date in the same
 * week.
 */
package com.galtevio.goodcraftsman.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TrendUtils {
	public static final int TOTAL_WEEK = 12;
	private static final String FORMAT_STRING_TIME = "MM/dd HH:mm";
	private static final String FORMAT_STRING_DAY = "MM/dd";
	private static final String FORMAT_STRING_MONTH = "yyyy/MM";
	private static final String FORMAT_STRING_WEEK = "MM/dd HH:mm";

	/**
	 * Types 0 and 2 share one pattern, 1 gives month and day, and 3 gives year and month. Any
	 * other type returns an empty list. Output keeps the input order, one entry per input time.
	 */
	public static ArrayList<String> getDays(ArrayList<String> timeList, int type) {
		ArrayList<String> timeTextList = new ArrayList<>();
		switch (type) {
			case 0:
				for (String time : timeList) {
					timeTextList
							.add(TimeUtil.getDateFormat(time, FORMAT_STRING_TIME));
				}
				break;
			case 1:
				for (String time : timeList) {
					timeTextList
							.add(TimeUtil.getDateFormat(time, FORMAT_STRING_DAY));
				}
				break;
			case 2:
				for (String time : timeList) {
					timeTextList
							.add(TimeUtil.getDateFormat(time, FORMAT_STRING_WEEK));
				}
				break;
			case 3:
				for (String time : timeList) {
					timeTextList.add(TimeUtil.getDateFormat(time, FORMAT_STRING_MONTH));
				}
				break;
		}
		return timeTextList;
	}

	public static ArrayList<String> getWeeksAllData() {
		ArrayList<String> date = new ArrayList<>();
		SimpleDateFormat monthFormat = new SimpleDateFormat("M月");
		SimpleDateFormat dayFormat = new SimpleDateFormat("d");
		long time = System.currentTimeMillis();
		boolean isNext;
		// Counting down from eleven weeks back to zero makes the list end with the current week.
		for (int i = (TOTAL_WEEK - 1); i >= 0; i--) {
			long weekTime = time - i * ONE_WEEK_TIME;
			Date last = getLastDayOfWeek(weekTime);
			Date first = getFirstDayOfWeek(weekTime);
			String firstDay = dayFormat.format(first);
			String lastDay = dayFormat.format(last);
			String value = firstDay + "-" + lastDay;
			// A week starting on the 1st gets the last day's month appended after a comma. So does
			// one whose first day number exceeds its last, e.g. 28 and 3.
			if ("1".equals(firstDay)) {
				String month = monthFormat.format(last);
				value = value + "," + month;
			}else{
				if (Integer.valueOf(firstDay)>Integer.valueOf(lastDay)) {
					isNext=true;
				}else {
					isNext=false;
				}
				if (isNext&&(i >= 0)) {
					String month = monthFormat.format(last);
					value = value + "," + month;
				}
			}
			date.add(value);
		}
		return date;
	}

	public static long ONE_WEEK_TIME = 7 * 24 * 60 * 60 * 1000L;

	/*取得当前日期所在周的第一天*/
	public static Date getFirstDayOfWeek(long time) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTimeInMillis(time);
		// Setting Monday as the first day before setting the time makes a Sunday resolve to the
		// Monday before it. The time of day is kept.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return c.getTime();
	}

	/*取得当前日期所在周的最后一天*/
	public static Date getLastDayOfWeek(long time) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTimeInMillis(time);
		// MONDAY is 2, so this sets DAY_OF_WEEK to 8, beyond SATURDAY's 7. The default lenient
		// calendar rolls that over instead of throwing.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6);
		return c.getTime();
	}

}
