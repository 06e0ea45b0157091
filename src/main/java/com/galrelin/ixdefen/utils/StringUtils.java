/*
 * String checks, plus today-relative dates formatted as yyyy-MM-dd.
 */
package com.galrelin.ixdefen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtils {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	/** 超过max个字时只保留前keep个字并加"..."；null原样返回 */
	public static String getEllipsizeString(String value, int max, int keep) {
		if (value == null || value.length() <= max) {
			return value;
		}
		// With max 10 and keep 8, a 12-character string becomes its first 8 characters plus "...".
		return value.substring(0, keep) + "...";
	}

	/** 是否全是数字(空串为false) */
	public static boolean isNumeric(String value) {
		// Java's \d matches only ASCII 0-9, so full-width digits fail.
		return value != null && value.matches("\\d+");
	}

	/** 今天，yyyy-MM-dd */
	public static String getTime() {
		return getDateAfter(0);
	}

	/** days天之后的日期，yyyy-MM-dd */
	public static String getDateAfter(int days) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add carries into month and year: one day after 31 January is 1 February;
		// negative days go backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
	}
}
