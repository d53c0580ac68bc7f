/*
 * Forwards to android.util.Log. String.valueOf turns a null message into the text "null", because
 * Log would throw on a null message.
 */
package com.fenritec.common.utils;

import android.util.Log;

/** The app's log: android.util.Log under the caller's tag. */
public class ZDLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Also writes the throwable's stack trace under the same tag.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
