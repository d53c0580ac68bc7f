/* Stand-in for Umeng's ShareAction (Umeng's SDK is not served by any Maven registry). There is no
 * share board: open() shares to the first platform of the display list. Without that platform's app
 * the listener gets onError; otherwise the text and link go to the app as an ACTION_SEND intent. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        if (displayList.length == 0) return;
        SHARE_MEDIA platform = displayList[0];
        if (callback != null) callback.onStart(platform);
        String pkg = UMShareAPI.packageOf(platform);
        if (!UMShareAPI.isInstalled(activity, platform)) {
            if (callback != null) callback.onError(platform, new IllegalStateException(pkg + " is not installed"));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                .putExtra(Intent.EXTRA_TEXT, message());
        if (web != null && web.getTitle() != null) send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        try {
            activity.startActivity(send);
            if (callback != null) callback.onResult(platform);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onError(platform, e);
        }
    }

    private String message() {
        StringBuilder sb = new StringBuilder();
        if (text != null) sb.append(text);
        if (web != null) {
            if (web.getDescription() != null) sb.append(sb.length() > 0 ? "\n" : "").append(web.getDescription());
            sb.append(sb.length() > 0 ? "\n" : "").append(web.toUrl());
        }
        return sb.toString();
    }
}
