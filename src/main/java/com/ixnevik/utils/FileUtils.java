package com.ixnevik.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件操作的工具类<br>
 * 
 * 提供在应用内部存储中存储JSON数据的方法
 *
 */
public class FileUtils {
	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * 读取文件<br>
	 * <b>不会清空filePath中的内容<b>
	 * 
	 * @param context
	 * @param charset 字符集，与写入时相同
	 * @return
	 */
	public static String readInternalFile(Context context, String fileName, String charset) {
		// The whole file is decoded in the given charset. Each line gets a trailing "\n", so
		// "a\nb" reads back as "a\nb\n".
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(
					context.openFileInput(fileName), charset));
			String s = null;
			while ((s = br.readLine()) != null) {
				sb.append(s).append("\n");
			}
		} catch (FileNotFoundException e) {
			LogUtils.e(TAG, e.toString());
		} catch (Exception e) {
			LogUtils.e(TAG, e.toString());
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					LogUtils.e(TAG, e.toString());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 写入文件。
	 * <b>Activity默认的模式为Context.MODE_PRIVATE。<b>
	 * @param context
	 * @param filename
	 * @param content
	 * @param mode
	 *            文件操作模式，包括MODE_APPEND，MODE_PRIVATE(default)，
	 *            MODE_WORLD_READABLE，MODE_WORLD_WRITEABLE
	 * @param charset 字符集
	 */
	public static void writeInternalFile(Context context, String filename,
			String content, int mode, String charset) {
		FileOutputStream fos = null;
		try {
			// MODE_APPEND adds to the existing file; other modes replace its contents.
			fos = context.openFileOutput(filename, mode);
			// An unknown charset throws UnsupportedEncodingException, an IOException, so it is
			// only logged and nothing is written. A null content is not caught.
			fos.write(content.getBytes(charset));
		} catch (IOException e) {
			LogUtils.e(TAG, e.toString());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					LogUtils.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * 删除指定的文件
	 * @param context
	 * @param filename 文件名
	 */
	public static void deleteInternalFile(Context context, String filename) {
		context.deleteFile(filename);
	}

	/**
	 * 把一个对象转换为Json字符串,并把字符串写到指定文件中<br>
	 * <b>Activity默认的模式为Context.MODE_PRIVATE。<b>
	 * 
	 * @param <T>
	 * @param context
	 * @param filename
	 * @param contentObj
	 * @param mode
	 * 			文件操作模式，包括MODE_APPEND，MODE_PRIVATE(default)，
	 *            MODE_WORLD_READABLE，MODE_WORLD_WRITEABLE
	 * @param charset 字符集
	 */
	public static <T> void writeJsonToInternalFile(Context context,
			T contentObj, String filename, String charset, int mode) {
		String content = JsonUtils.toJson(contentObj);
		writeInternalFile(context, filename, content, mode, charset);
	}

	/**
	 * 从文件中读取json字符串，并映射为一个对象<br>
	 * <b>Activity默认的模式为Context.MODE_PRIVATE。<b>
	 * 
	 * @param <T>
	 * @param context
	 * @param fileName
	 * @param cls
	 * @param charset 字符集，与写入时相同
	 * @return
	 */
	public static <T> T readJsonFromInternalFile(Context context,
			String fileName, Class<T> cls, String charset) {
		String content = readInternalFile(context, fileName, charset);
		// The content always ends with "\n" when the file is not empty, and is "" when it is
		// missing.
		return JsonUtils.fromJson(content, cls);
	}
}
