package com.fenritec.common.api.interceptor;

import android.util.Log;

/** Client-side problems worth a report, written to the log under level and tag. */
public class ClientLogReporter {
    public static void report(String level, String tag, String msg) {
        // Any other level, null included, logs at INFO.
        int priority = "ERROR".equals(level) ? Log.ERROR : "WARN".equals(level) ? Log.WARN : Log.INFO;
        Log.println(priority, tag, msg);
    }
}
