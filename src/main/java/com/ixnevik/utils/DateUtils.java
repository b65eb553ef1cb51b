/*
 * Formats the current time by a pattern; each call makes a new SimpleDateFormat with the default
 * locale, so no formatter is shared between threads.
 */
package com.ixnevik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 当前日期，如 2014-05-21
	 */
	public static String getCurrentSimpleDate() {
		return getCurrentDate("yyyy-MM-dd");
	}

	/**
	 * 按格式返回当前时间
	 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
