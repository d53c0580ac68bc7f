/* Stand-in for Umeng's MobclickAgent (Umeng's SDK is not served by any Maven registry). Nothing is
 * sent anywhere: reported errors go to android.util.Log, and the page mode is only kept. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    public enum PageMode { AUTO }

    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode;

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError: " + error);
    }
}
