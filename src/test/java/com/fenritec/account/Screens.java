package com.fenritec.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.splash.activities.SplashWordActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account and purchase tests do as a user: start, find and click by text, type, await toasts. */
public final class Screens {
    private Screens() {
    }

    /** From the start (splash) to the home screen, a first start's consent dialog still showing. */
    public static Activity start() throws Exception {
        Robolectric.buildActivity(SplashWordActivity.class).setup();
        Host.idleFor(1000);
        return Host.followStartedActivity();
    }

    /** From the start (splash) to the home screen, agreeing to the first start's consent dialog. */
    public static Activity home() throws Exception {
        Activity home = start();
        // Only a showing AlertDialog counts; without one, home is returned as is.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return home;
    }

    /** The showing dialog's views when one shows, else the activity's. */
    public static View root(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog covers the activity, so it is searched first; a dismissed one falls
        // back to the activity.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    }

    public static View find(View v, String text) {
        // isShown skips hidden views, so text on a screen behind doesn't match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        // Depth-first search in child order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text (or the row holding it), as a finger would. */
    public static void click(Activity a, String text) {
        View v = find(root(a), text);
        assertNotNull("no view shows " + text, v);
        // Climbs to the nearest ancestor with a click listener, as a tap inside a row would.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    public static void click(View v) {
        v.performClick();
        // Idles the main looper so work posted by the click has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits (the server answers on its own threads) for the toast, then forgets it. */
    public static void awaitToast(String text) throws Exception {
        // Waits up to 60000 ms for the server's reply.
        Host.loopUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 60000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // The reset keeps the next wait from matching this toast, such as two 登陆成功！ in a row.
        ShadowToast.reset();
    }

    /** On the registry screen: fills it in, agrees and registers. */
    public static void register(Activity a, String phone, String pwd, String confirm) {
        type(a, R.id.account_phone, phone);
        type(a, R.id.account_pwd, pwd);
        type(a, R.id.account_confirm, confirm);
        // A click toggles the box, so this expects it unchecked beforehand.
        click(a.findViewById(R.id.checkBox));
        click(a.findViewById(R.id.regButton));
    }

    /** On the login screen: fills it in, agrees and logs in. */
    public static void login(Activity a, String phone, String pwd) {
        type(a, R.id.account_phone, phone);
        type(a, R.id.account_pwd, pwd);
        // A click toggles the box, so this expects it unchecked beforehand.
        click(a.findViewById(R.id.checkBox));
        click(a.findViewById(R.id.logButton));
    }

    /** A new account made from home → person → 注册, back on the hub logged in with it. */
    public static Activity registered(String phone) throws Exception {
        Activity a = home();
        click(a.findViewById(R.id.field_person));
        click(a, "注册");
        // The password is "pw" plus the phone, such as pw13900000001, which the login steps reuse.
        register(a, phone, "pw" + phone, "pw" + phone);
        awaitToast("注册成功！");
        assertEquals(phone, text(a, R.id.person_name));
        return a;
    }
}
