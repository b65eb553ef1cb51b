/*
 * Reads memory sizes from ActivityManager and /proc/meminfo, checks a recipient name, and formats
 * the time through com.ixnevik.utils.DateUtils.
 */
package com.ixnevik.yto.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 通用工具类（设备IMEI见com.ixnevik.utils.CommonUtils）
 */
public class CommonUtils {

	/**
	 * 系统可用内存（KB）
	 */
	public static long getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// availMem is in bytes; dividing by 1024 gives KB.
		return info.availMem / 1024;
	}

	/**
	 * 系统总内存（KB），读自/proc/meminfo的MemTotal
	 */
	public static long getmem_TOLAL() throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// Deleting every non-digit turns "MemTotal:  3805412 kB" into "3805412".
					return Long.parseLong(line.replaceAll("\\D+", ""));
				}
			}
		}
		// Reached only when no MemTotal line exists.
		return 0;
	}

	/**
	 * 收件人姓名是否有效：只含文字（汉字、字母）、空格或间隔号·
	 */
	public static boolean isValidReceipicent(String receipicent) {
		// The trim test rejects blank text; the pattern then covers the whole string, so "A B"
		// passes and "A1" fails.
		return receipicent.trim().length() > 0 && receipicent.matches("[\\p{L}\\s·]+");
	}

	/**
	 * 按格式返回当前时间
	 */
	public static String getFormatedDateTime(String pattern) {
		return com.ixnevik.utils.DateUtils.getCurrentDate(pattern);
	}
}
