/*
 * Static helpers for debug logging under a default or given tag, an empty-text check and the
 * context's package name.
 */
package com.utils;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * True for null or "", but false for whitespace such as " ".
	 */
	public static boolean isNull(String value) {
		return value == null || value.length() == 0;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
}
