/*
 * Wraps one shared Gson configured to leave out Android framework types, for turning beans into
 * JSON and back.
 */
package com.galrelin.ixdefen.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	// Fields of android classes (a Context, a View) stay out of the JSON.
	private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return false;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// Matched by fully qualified name, so a field whose type is any class under android.
			// is skipped both when writing and when reading.
			return clazz.getName().startsWith("android.");
		}
	}).create();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
