/*
 * Starts the app from SplashWordActivity and follows it to the home screen, checking the consent
 * dialog that a first start shows. start() clears dialogs and launches the splash. It then checks
 * that nothing is started before a second has passed and returns what starts after that. Agreeing
 * stores has_show_private, rule and a device id, and stops the dialog on the next start. Declining
 * stores none of them, and the dialog returns.
 */
package com.fenritec.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.SchoolActivity;
import com.fenritec.splash.activities.SplashWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class StartTest {
    private static Activity start() throws Exception {
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashWordActivity.class).setup();
        // Runs what the launch posted, so the assert below would see any activity that was started
        // straight away.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the splash stays a second", Host.followStartedActivity());
        Host.idleFor(1000);
        return Host.followStartedActivity();
    }

    private static AlertDialog consentDialog() {
        // Gives null unless the latest dialog is an AlertDialog that is still showing, so a
        // dismissed dialog or one of another type counts as none.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void startReachesHomeAndRemembersConsent() throws Exception {
        Activity home = start();
        assertTrue(home instanceof SchoolActivity);
        // A fresh install shows this start label, 0 in the peach view and 0/75 progress.
        assertEquals("开始学习一上", ((TextView) home.findViewById(R.id.home_main_start)).getText().toString());
        assertEquals("0", ((TextView) home.findViewById(R.id.peach)).getText().toString());
        assertEquals("0/75", ((TextView) home.findViewById(R.id.home_main_studyprogress)).getText().toString());

        AlertDialog consent = consentDialog();
        assertNotNull("first start asks for consent", consent);
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so that the work the button posts runs before the prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPUtils.getInstance().getBoolean("has_show_private"));
        assertTrue(SPUtils.getInstance().getBoolean("rule"));
        assertFalse("the consented setup made the device id", SPUtils.getInstance().getString("device_id").isEmpty());

        home.finish();
        start();
        assertNull("no dialog after agreeing", consentDialog());
    }

    @Test
    public void decliningRunsNoSetupAndAsksAgain() throws Exception {
        start();
        // A missing dialog makes this line throw, which fails the test.
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SPUtils.getInstance().getBoolean("has_show_private"));
        assertTrue(SPUtils.getInstance().getString("device_id").isEmpty());
        start();
        assertNotNull("asked again", consentDialog());
    }
}
