/*
 * Null-tolerant checks: null counts as empty and has length 0.
 */
package com.ixnevik.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static int length(CharSequence str) {
		return str == null ? 0 : str.length();
	}
}
