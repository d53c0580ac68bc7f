package com.fenritec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritec.standin.StandInServer;
import com.liulishuo.filedownloader.FileDownloadMessageStation;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/**
 * What the host (Android, here Robolectric) does for the app, in one place for the launcher and
 * the tests: media that plays, free disk space, the stand-in server, started activities and
 * services, window visibility, and screenshots.
 */
public final class Host {
    private Host() {
    }

    public static void apply() {
        // every sound and video that can be had lasts one second; others fail as on a device
        ShadowMediaPlayer.setMediaInfoProvider(ds -> exists(ds) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        // 1 << 20 = 1,048,576 blocks in total, all free and all available, so free space is never
        // short.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        StandInServer.get();
    }

    /** False for an http(s) address the stand-in server does not serve, a missing file and a raw resource id that is missing. */
    private static boolean exists(DataSource ds) {
        try {
            // DataSource keeps its string in a private field. If Robolectric renames it, every
            // media check ends in IllegalStateException.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            String source = (String) f.get(ds);
            if (source.startsWith("http")) {
                // toASCIIString percent-encodes non-ASCII characters in the path so URL can open
                // it.
                HttpURLConnection c = (HttpURLConnection) new URL(new URI(source).toASCIIString()).openConnection();
                c.setRequestMethod("HEAD");
                // HEAD asks only for the status. Any 2xx counts as present: 200 / 100 = 2, but 404
                // / 100 = 4.
                return c.getResponseCode() / 100 == 2;
            }
            if (source.startsWith("/")) {
                return new File(source).exists();
            }
            // Only an android.resource: URI that ends in a numeric id is checked. Other sources
            // count as present.
            String id = Uri.parse(source).getLastPathSegment();
            if (source.startsWith("android.resource:") && id != null && id.matches("\\d+")) {
                // Called for its throw: an unknown id raises NotFoundException, which reads as
                // missing.
                RuntimeEnvironment.getApplication().getResources().getResourceTypeName(Integer.parseInt(id));
            }
            return true;
        } catch (IOException | URISyntaxException | Resources.NotFoundException e) {
            // An unreachable server, a bad URI or an unknown resource all read as missing, so the
            // player fails as on a device.
            return false;
        } catch (ReflectiveOperationException e) {
            // A reflection failure is a broken test setup, not missing media.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's static state outlives a test in Robolectric's sandbox, as a process would not.
     * ARouter initialises once a process: forget that, so the next test's Application starts it
     * again with its own context. The WeChat SDK keeps the pay entry it read from WeChat's package
     * for the process: forget that too, so a test without WeChat finds none. FileDownloader keeps
     * its service (with that test's database and downloads) for the process, and its message
     * station waits for a batch of callbacks that the ended test's looper will never deliver: stop
     * the one and empty the other, so the next test's app starts its own and hears its downloads.
     */
    public static void endProcess() {
        // Paused first, while the service is still bound.
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().unBindService();
        try {
            Field disposing = FileDownloadMessageStation.class.getDeclaredField("disposingList");
            disposing.setAccessible(true);
            ((List<?>) disposing.get(FileDownloadMessageStation.getImpl())).clear();
            // Warehouse is cleared and both hasInit flags are set to false, so the next
            // initialisation runs in full.
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Method clear = warehouse.getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // Both classes keep their own static hasInit, and both are reset.
            for (String cls : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(cls).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            Field payEntry = Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10").getDeclaredField("wxappPayEntryClassname");
            payEntry.setAccessible(true);
            // Static field: the target is null, and the stored value becomes null.
            payEntry.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the activity another one started, as Android would; null when none was started. */
    public static Activity followStartedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each call takes the next started intent off the queue, so it is followed only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // An intent without a component gives a NullPointerException here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume before the window is made visible.
        return visible(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /** Robolectric leaves activity windows GONE; animations (Lottie) need them visible. */
    public static <A extends Activity> A visible(A activity) {
        // The idle that follows runs the layout and frames this visibility change posts.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Creates and starts the services the app started (FileDownloader's), in this process. */
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drains the queue, so services started by another service's start are run in the same
        // loop.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and start id 1, as for a first start.
            Robolectric.buildService(cls, i).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper 20 ms at a time, letting background threads work, until done or the real timeout. */
    public static boolean loopUntil(BooleanSupplier done, long realTimeoutMs) throws Exception {
        // Wall-clock time, because idleFor below only moves Robolectric's clock.
        long end = System.currentTimeMillis() + realTimeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Services the app starts while waiting are run too, e.g. the download service.
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Real sleep, so background threads such as downloads make progress between looper
            // turns.
            Thread.sleep(5);
        }
        return true;
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap: down and up on the view's middle, so a disabled or unclickable view takes no click. */
    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Goes through dispatchTouchEvent rather than performClick, so the view's enabled and
        // clickable checks apply.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        // Same down time, with the up 50 ms later: a short tap, not a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /** The screen as the user sees it, with the dialog on top if one shows, in target/screenshots/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has not been laid out
        // (width or height 0).
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen. For example, a 1080x1920 root and an 800x600
            // dialog give an offset of (140, 660).
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        // Relative to the working directory the tests run in.
        File f = new File("target/screenshots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Prints the view tree with ids and texts. */
    public static void dump(View v, String indent) {
        // Only non-negative ids are named. Others, such as NO_ID (-1), print nothing.
        String id = v.getId() == View.NO_ID || v.getId() < 0 ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String shown = v.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + shown);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // An id set in code has no entry name, so it throws and the number is shown instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }
}
