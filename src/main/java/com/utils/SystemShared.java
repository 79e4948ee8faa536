/*
 * Typed read and write helpers for one SharedPreferences file named after the package name that
 * Utils.getPackageName returns. Every overload first checks the context and that name; if either
 * is null, saves do nothing and reads return the caller's default. Writes use commit, so each save
 * is stored before the method returns, on the calling thread. Reading a key with a different type
 * than it was saved with makes SharedPreferences throw ClassCastException.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemShared {
	/**
	 * Saving a key already held with another type replaces it with the new type.
	 */
	public static void saveValue(Context context, String key, int values) {
		if (context == null) {
			return;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putInt(key, values);
		// commit blocks until the write is stored; its boolean result is not passed back to the
		// caller.
		edit.commit();
	}

	public static void saveValue(Context context, String key, long values) {
		if (context == null) {
			return;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putLong(key, values);
		edit.commit();
	}

	public static void saveValue(Context context, String key, float values) {
		if (context == null) {
			return;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putFloat(key, values);
		edit.commit();
	}

	public static void saveValue(Context context, String key, String values) {
		if (context == null) {
			return;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(key, values);
		edit.commit();
	}

	public static void saveValue(Context context, String key, boolean values) {
		if (context == null) {
			return;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pre.edit();
		edit.putBoolean(key, values);
		edit.commit();
	}

	/**
	 * Returns defValue when the context or package name is null or the key is absent. Example:
	 * getValue(ctx, "k", 5) before any int was saved for "k" returns 5.
	 */
	public static int getValue(Context context, String key, int defValue) {
		int values = defValue;
		if (context == null) {
			return values;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return values;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		values = pre.getInt(key, defValue);

		return values;
	}

	public static long getValue(Context context, String key, long defValue) {
		long values = defValue;
		if (context == null) {
			return values;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return values;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		values = pre.getLong(key, defValue);

		return values;
	}

	public static float getValue(Context context, String key, float defValue) {
		float values = defValue;
		if (context == null) {
			return values;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return values;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		values = pre.getFloat(key, defValue);

		return values;
	}

	public static String getValue(Context context, String key, String defValue) {
		String values = defValue;
		if (context == null) {
			return values;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return values;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		// Saving a null string removes the key, so a later read returns defValue.
		values = pre.getString(key, defValue);

		return values;
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		boolean values = defValue;
		if (context == null) {
			return values;
		}

		String packageName = Utils.getPackageName(context);
		if (packageName == null) {
			return values;
		}

		SharedPreferences pre = context.getSharedPreferences(packageName,
				Context.MODE_PRIVATE);
		values = pre.getBoolean(key, defValue);

		return values;
	}
}
