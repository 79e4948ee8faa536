/*
 * Writes a debug-level message to the Android log under the caller's tag.
 */
package com.cyraren.migu.util;

import android.util.Log;

public class LogUtil {
    public static void LogDebug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
