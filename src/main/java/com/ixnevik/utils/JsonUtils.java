/*
 * Holds one Gson, built once with an exclusion strategy, for all conversions, so every caller gets
 * the same rules.
 */
package com.ixnevik.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnevik.common.annotation.Exclude;

/**
 * JSON工具类，忽略带{@link Exclude}注解的字段
 */
public class JsonUtils {

	private static final ExclusionStrategy EXCLUDE = new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			// A field is skipped when it carries the annotation itself.
			return f.getAnnotation(Exclude.class) != null;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// A field whose class carries the annotation is skipped whatever its own annotations.
			return clazz.getAnnotation(Exclude.class) != null;
		}
	};

	/**
	 * Gson instances are thread-safe, so one shared instance serves all callers.
	 */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(EXCLUDE).create();

	public static <T> String toJson(T obj) {
		return GSON.toJson(obj);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
