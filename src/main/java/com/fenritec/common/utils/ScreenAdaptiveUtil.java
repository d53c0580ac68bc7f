/*
 * Rescales the display density of each new activity so a 360 dp layout spans the screen's shorter
 * side. adaptive() has to be called once, before the first activity is created, because it only
 * affects activities created after it registers its lifecycle callback.
 */
package com.fenritec.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Scales the density of every activity so the layouts, written for a 360 dp wide portrait
 * screen, fill the screen's shorter side.
 */
public class ScreenAdaptiveUtil {
    private static final float DESIGN_WIDTH_DP = 360f;

    public static void adaptive(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Screen size and font scale come from the application's metrics; only the
                // activity's metrics are changed.
                DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // Example: a 1080 px shorter side gives 1080 / 360 = 3.0, so 360 dp covers the
                // full 1080 px, in portrait or landscape.
                float density = Math.min(app.widthPixels, app.heightPixels) / DESIGN_WIDTH_DP;
                metrics.density = density;
                // Keeps the user's font scale: with a scale of 1.15 and density 3.0, scaledDensity
                // becomes 3.45.
                metrics.scaledDensity = density * (app.scaledDensity / app.density);
                // Density 3.0 becomes 480 dpi, because 160 dpi is density 1.0.
                metrics.densityDpi = (int) (density * 160);
            }

            // The interface requires every callback; only creation does any work.
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }
}
