/*
 * Turns millisecond timestamps into Chinese relative labels for lists. Both public methods test
 * elapsed time first and calendar days second, with days counted back from local midnight.
 */
package com.galrelin.ixdefen.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/** 刚刚 / x分钟前 / x小时前 / 昨天 / x天前(一周内) / yyyy-MM-dd */
	public static String getDescriptionTimeFromTimestamp(long timestamp) {
		long diff = System.currentTimeMillis() - timestamp;
		int days = daysBeforeToday(timestamp);
		// A timestamp in the future gives a negative diff and lands here.
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			// Minutes win across midnight: 23:50 seen at 00:10 shows "20分钟前", not "昨天".
			return diff / MINUTE + "分钟前";
		} else if (days == 0) {
			return diff / HOUR + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days < 7) {
			return days + "天前";
		}
		return format("yyyy-MM-dd", timestamp);
	}

	/** 消息列表用：刚刚 / x分钟前 / HH:mm(今天) / 昨天 HH:mm / yyyy-MM-dd HH:mm */
	public static String getMSGDescriptionTimeFromTimestamp(long timestamp) {
		long diff = System.currentTimeMillis() - timestamp;
		int days = daysBeforeToday(timestamp);
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (days == 0) {
			return format("HH:mm", timestamp);
		} else if (days == 1) {
			return "昨天 " + format("HH:mm", timestamp);
		}
		return format("yyyy-MM-dd HH:mm", timestamp);
	}

	/** 与今天相差的自然天数 */
	private static int daysBeforeToday(long timestamp) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long start = today.getTimeInMillis();
		if (timestamp >= start) {
			return 0;
		}
		// Counts back from today's midnight: 1 ms before it gives 1, exactly 24 hours before it
		// also gives 1, and one millisecond earlier gives 2.
		return (int) ((start - timestamp - 1) / (24 * HOUR)) + 1;
	}

	private static String format(String pattern, long timestamp) {
		// A new formatter on each call, so calls from different threads never share one.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
	}
}
