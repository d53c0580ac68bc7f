/*
 * Reads facts about this app from its own package: whether it is debuggable, plus its version code
 * and version name. When the package info cannot be read, the version code is -1 and the version
 * name is empty.
 */
package com.fenritec.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Facts about this app from the package manager. */
public class AppUtils {
    public static boolean isAppDebug() {
        // The bit is set when the manifest or build marks the app debuggable.
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package name; on failure, null makes the callers fall back
            // to -1 or "".
            return null;
        }
    }
}
