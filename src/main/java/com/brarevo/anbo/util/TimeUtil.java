/*
 * Formats timestamps either with a caller-supplied SimpleDateFormat pattern in Locale.CHINA or as
 * a relative Chinese phrase such as minutes or days ago. The overloads funnel into
 * getFormatTime(Date, String) or getFormatTime(long), and each pattern call builds a new
 * SimpleDateFormat stored in the shared static field before using it.
 */
package com.brarevo.anbo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间相关的工具
 */
public class TimeUtil {
	private static SimpleDateFormat format;

	/**
	 * 获取当前时间
	 */
	public static String getCurTime(String pattern) {
		long time = System.currentTimeMillis();
		return getFormatTime(time, pattern);
	}

	/**
	 * 根据时间戳和占位符获取相应的时间
	 *
	 * @param milliseconds 时间戳
	 * @param pattern 占位符
	 * @return
	 */
	public static String getFormatTime(long milliseconds, String pattern) {
		Date date = new Date(milliseconds);
		return getFormatTime(date, pattern);
	}

	/**
	 * 获取相应格式的时间
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String getFormatTime(Date date, String pattern) {
		format = new SimpleDateFormat(pattern, Locale.CHINA);
		return format.format(date);
	}

	/**
	 * 格式化成xx分钟前的格式
	 *
	 * @param date
	 * @return
	 */
	public static String getFormatTime(Date date) {
		return getFormatTime(date.getTime());
	}

	/**
	 * 格式化成xx分钟前的格式
	 *
	 * @param milliseconds
	 * @return
	 */
	public static String getFormatTime(long milliseconds) {
		// Comparisons are strict and divisions truncate: 90 minutes is 5400000 ms, over one hour,
		// and 5400000/60000/60 = 1 hour; up to exactly 60000 ms, or a future time, gives "刚刚", and
		// beyond ten days the absolute date is returned.
		long time = System.currentTimeMillis() - milliseconds;
		long minute = 1000 * 60;
		if (time > minute * 60 * 24 * 10) {
			return getFormatTime(milliseconds, "yyyy-MM-dd HH:mm");
		} else if (time > minute * 60 * 24) {
			return time / minute / 60 / 24 + "天前";
		} else if (time > minute * 60) {
			return time / minute / 60 + "小时前";
		} else if (time > minute) {
			return time / minute + "分钟前";
		}
		return "刚刚";
	}
}
