package com.fenritec.common.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Holds the Application for the other helpers. */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        // Must run before any helper that calls getApp(); until then getApp() returns null.
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }

    /** A meta-data value of the manifest's application, or null when it is not there. */
    public static String getAppMetaData(String key) {
        try {
            ApplicationInfo info = sApp.getPackageManager()
                    .getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A meta-data value that is not a string, e.g. an integer, also reads as null.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionInfo() {
        return AppUtils.getAppVersionName();
    }
}
