/*
 * Runs the launch path twice under Robolectric. The first run starts the splash, moves time
 * forward, follows to the next activity and agrees to the consent alert if one shows. The second
 * run, after that home screen is finished and the dialog record is cleared, starts again, so its
 * output shows the screens after consent. Each step prints the view tree and writes a screenshot
 * through Host.
 */
package com.fenritec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.splash.activities.SplashWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: the manifest's Application, then the launcher activity. Prints
 * each screen's views and writes target/screenshots/*.png. First start (consent dialog), agree,
 * then a second start. Run: mvn -q test -Dtest=LaunchApp -DfailIfNoTests=false
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity home = start("1");
        Dialog consent = ShadowDialog.getLatestDialog();
        // Only a showing AlertDialog counts as the consent; if none shows, the run goes on without
        // clicking.
        if (consent instanceof AlertDialog && consent.isShowing()) {
            System.out.println("== consent dialog: agree");
            ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the click's posted work before the second start.
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.finish();
        // Clearing the latest dialog keeps the second run's show from dumping the first run's
        // alert.
        ShadowDialog.reset();
        start("2");
    }

    private static Activity start(String run) throws Exception {
        Activity splash = Host.visible(Robolectric.buildActivity(SplashWordActivity.class).setup().get());
        show(splash, run + "-splash");
        // Time is moved forward before the next started activity is followed and built.
        Host.idleFor(1100);
        Activity next = Host.followStartedActivity();
        show(next, run + "-home");
        return next;
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getName());
        Host.dump(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is dumped only while it shows, so a dismissed consent alert is left out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog on top:");
            Host.dump(dialog.getWindow().getDecorView(), "    ");
        }
        System.out.println("  screenshot: " + Host.screenshot(activity, name).getPath());
    }
}
