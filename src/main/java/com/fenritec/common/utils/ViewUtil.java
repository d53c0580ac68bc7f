/*
 * Inflates a layout against a parent without attaching it to that parent. The parent supplies
 * layout params, and the caller must add the view itself. The two-argument form takes its Context
 * from the parent.
 */
package com.fenritec.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {


    public static View inflateView(Context context, ViewGroup parent, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, parent, false);
    }

    public static View inflateView(ViewGroup parent, int layoutId) {
        return inflateView(parent.getContext(), parent, layoutId);
    }

}
