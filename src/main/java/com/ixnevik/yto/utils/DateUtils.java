/*
 * Parses text to epoch milliseconds and formats dates, with a new SimpleDateFormat on each call.
 */
package com.ixnevik.yto.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 按格式解析时间，返回毫秒数；无法解析时返回0
	 */
	public static long parseDateTime(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			// 0 is also the value of the epoch instant itself.
			return 0;
		}
	}

	/**
	 * 按格式输出时间
	 */
	public static String transDateTime(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
