/*
 * Builds the consent alert from the given text, turning the two bracketed titles into links in the
 * given colour that call the listener's matching method. Back and outside taps can't close it.
 * Agree saves both flags through SPUtils, calls BaseApplication.initUmengForPrivte and then
 * rule(true); decline only calls rule(false). Links respond only once the dialog has shown,
 * because the movement method is set on the message view after show().
 */
package com.fenritec.school.fragment.policy;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenritec.common.base.BaseApplication;
import com.fenritec.common.utils.SPUtils;

/**
 * The consent dialog: a summary whose 《隐私政策》 and 《用户协议》 open those texts. Agreeing
 * records the consent (has_show_private, rule) and starts what waits for it; declining records
 * nothing, so the dialog comes again on the next start.
 */
public class Policy {
    /**
     * Created on the first getInstance call; the class holds no other state.
     */
    private static Policy instance;

    public interface RuleListener {
        /** 《隐私政策》 was tapped. */
        void privacyClick();

        /** 《用户协议》 was tapped. */
        void agreementClick();

        /**
         * Receives true after the flags are saved on agree, or false on decline.
         */
        void rule(boolean agree);
    }

    public static Policy getInstance() {
        if (instance == null) {
            instance = new Policy();
        }
        return instance;
    }

    public void showRuleDialog(Activity activity, String title, String text, int colorRes, RuleListener listener) {
        int color = ContextCompat.getColor(activity, colorRes);
        SpannableString message = new SpannableString(text);
        link(message, "《隐私政策》", color, listener::privacyClick);
        link(message, "《用户协议》", color, listener::agreementClick);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    SPUtils.getInstance().put("has_show_private", true);
                    SPUtils.getInstance().put("rule", true);
                    BaseApplication.initUmengForPrivte();
                    listener.rule(true);
                })
                .setNegativeButton("不同意", (d, which) -> listener.rule(false))
                .show();
        // The message TextView exists only after show() has built the dialog, hence this order;
        // without the movement method the spans are coloured but taps on them do nothing.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private static void link(SpannableString message, String name, int color, Runnable onClick) {
        // Only the first occurrence of the title becomes a link; if the text lacks it, no span is
        // added.
        int start = message.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overrides the default without calling super, so the link takes the given colour
                // and gets no underline.
                ds.setColor(color);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
