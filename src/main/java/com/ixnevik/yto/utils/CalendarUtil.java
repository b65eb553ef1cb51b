/*
 * Shifts a Calendar by whole days in place; add carries into month and year, so Jan 30 plus 3 days
 * gives Feb 2.
 */
package com.ixnevik.yto.utils;

import java.util.Calendar;

/**
 * 日历工具类
 */
public class CalendarUtil {

	/**
	 * 把日历前后移动若干天（负数向前），返回同一个日历
	 */
	public static Calendar rollSomeDays(Calendar calendar, int days) {
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar;
	}
}
