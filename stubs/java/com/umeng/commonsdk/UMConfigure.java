/* Stand-in for Umeng's UMConfigure (Umeng's SDK is not served by any Maven registry). It sends
 * nothing anywhere: preInit and init only record their arguments, and log them when logging is on. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Unlike Umeng's SDK, init here starts no analytics and sends nothing: each call only stores its
 * arguments, pushSecret is ignored, and output goes to Log only if setLogEnabled(true) came first.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static boolean encryptEnabled;
    private static boolean processEvent;
    private static Context context;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static boolean initialized;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    public static void preInit(Context ctx, String key, String channelName) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        if (logEnabled) Log.i(TAG, "preInit appkey=" + key + " channel=" + channelName);
    }

    public static void init(Context ctx, String key, String channelName, int type, String pushSecret) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
        initialized = true;
        if (logEnabled) {
            Log.i(TAG, "init appkey=" + key + " channel=" + channelName + " deviceType=" + type
                    + " encrypt=" + encryptEnabled + " processEvent=" + processEvent);
        }
    }
}
