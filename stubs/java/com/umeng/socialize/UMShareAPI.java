/* Stand-in for Umeng's UMShareAPI (Umeng's SDK is not served by any Maven registry). isInstall asks
 * the real package manager whether the platform's app (WeChat: com.tencent.mm) is installed. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static UMShareAPI instance;
    private UMShareConfig config;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig shareConfig) {
        config = shareConfig;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return isInstalled(activity, platform);
    }

    static boolean isInstalled(Context context, SHARE_MEDIA platform) {
        try {
            context.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app that handles shares to the platform; both WeChat targets are the WeChat app. */
    static String packageOf(SHARE_MEDIA platform) {
        return WEIXIN_PACKAGE;
    }
}
