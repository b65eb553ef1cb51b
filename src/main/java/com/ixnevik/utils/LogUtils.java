/*
 * Thin wrappers over android.util.Log that turn a null tag or message into the text "null" before
 * logging.
 */
package com.ixnevik.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		// The throwable's toString becomes the message, and the stack trace is logged as well.
		Log.e(String.valueOf(tag), String.valueOf(t), t);
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(String.valueOf(tag), String.valueOf(msg), t);
	}
}
