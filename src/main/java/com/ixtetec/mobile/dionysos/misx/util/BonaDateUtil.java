package com.ixtetec.mobile.dionysos.misx.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are yyyyMMdd strings; arithmetic goes through Calendar.
 */
public class BonaDateUtil {

	/**
	 * Current local time as yyyyMMddHHmmss. Callers cut the first 8 (date) or 6 (month) characters.
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
	}

	/**
	 * Display form: yyyyMM gives "yyyy-MM", yyyyMMdd "yyyy-MM-dd", yyyyMMddHHmm "yyyy-MM-dd HH:mm"
	 * and yyyyMMddHHmmss "yyyy-MM-dd HH:mm:ss". Any other length comes back unchanged.
	 */
	public static String stringToFormatDate(String date) {
		switch (date.length()) {
		case 6:
			return date.substring(0, 4) + "-" + date.substring(4, 6);
		case 8:
			return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
		case 12:
			return stringToFormatDate(date.substring(0, 8)) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
		case 14:
			return stringToFormatDate(date.substring(0, 12)) + ":" + date.substring(12, 14);
		default:
			return date;
		}
	}

	/**
	 * Adds months to a yyyyMMdd date; a day past the new month's end becomes its last day
	 * ("20240131" + 1 gives "20240229").
	 */
	public static String addMonth(String date, int months) {
		Calendar cal = toCalendar(date);
		cal.add(Calendar.MONTH, months);
		return toString(cal);
	}

	/**
	 * Adds days to a yyyyMMdd date.
	 */
	public static String addDate(String date, int days) {
		Calendar cal = toCalendar(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return toString(cal);
	}

	private static Calendar toCalendar(String date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
		return cal;
	}

	private static String toString(Calendar cal) {
		return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(cal.getTime());
	}
}
