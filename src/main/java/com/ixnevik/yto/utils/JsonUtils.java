/*
 * Wraps the shared Gson from com.ixnevik.utils.JsonUtils, passing strings through and turning
 * parse failures into null.
 */
package com.ixnevik.yto.utils;

import com.google.gson.JsonParseException;

/**
 * JSON工具类：字段名即报文键名
 */
public class JsonUtils {

	/**
	 * 转换成JSON字符串（忽略空值）；字符串本身已是JSON，原样返回
	 */
	public static String toJsonIgnoreNull(Object obj) {
		if (obj instanceof String) {
			// Any String is returned as it is, without quoting or checking.
			return (String) obj;
		}
		// The shared Gson is built without serializeNulls, so null fields are left out.
		return com.ixnevik.utils.JsonUtils.toJson(obj);
	}

	/**
	 * 解析JSON，无法解析时返回null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return com.ixnevik.utils.JsonUtils.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
