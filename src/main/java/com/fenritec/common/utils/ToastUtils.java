/*
 * Shows a long toast through the Application, so no activity is needed.
 */
package com.fenritec.common.utils;

import android.widget.Toast;

public class ToastUtils {
    public static void showLong(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG).show();
    }
}
