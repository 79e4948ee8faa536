/*
 * Each purchase call overwrites the single value under its key, so only the latest event and the
 * latest result survive, while visit adds one to the stored count. Every write is also logged
 * through Utils.
 */
package com.utils;

import android.content.Context;

/**
 * Keeps what the game reports in the shared values of the app: the number of launches under
 * "visit", and the last event and the last purchase result as text under "event" and "fb".
 */
public class Common {
	private static final String KEY_VISIT = "visit";
	private static final String KEY_EVENT = "event";
	private static final String KEY_FB = "fb";

	public static void visit(Context context) {
		// A missing count reads as 0, so the first launch stores 1.
		int count = SystemShared.getValue(context, KEY_VISIT, 0) + 1;
		SystemShared.saveValue(context, KEY_VISIT, count);
		Utils.log("visit = " + count);
	}

	/** Pay point, price in yuan and state of a purchase request. */
	public static void event(Context context, int payId, double price, int state) {
		// For example, pay point 1, 10.0 yuan and state -1 give "1,10.0,-1".
		keep(context, KEY_EVENT, payId + "," + price + "," + state);
	}

	/** Item, price in fen and result of a purchase. */
	public static void fb(Context context, int index, int price, int result) {
		// For example, item 13, 1000 fen and result 1 give "13,1000,1".
		keep(context, KEY_FB, index + "," + price + "," + result);
	}

	private static void keep(Context context, String key, String value) {
		SystemShared.saveValue(context, key, value);
		Utils.log(key + " = " + value);
	}
}
