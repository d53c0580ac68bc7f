/*
 * Makes each SoundPool load report itself finished on a later main-looper turn, after load has
 * returned its id to the caller.
 */
package com.fenritec.host;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** A SoundPool whose loads finish on the next main-looper turn, as a device's would. */
@Implements(SoundPool.class)
public class AutoLoadSoundPool extends ShadowSoundPool {
    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int id = super.load(context, resId, priority);
        // Posting rather than notifying here lets the caller keep the returned id before its
        // load-complete listener runs; the notice comes only when a test idles the main looper.
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return id;
    }

    @Implementation
    @Override
    protected int load(String path, int priority) {
        int id = super.load(path, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
        return id;
    }
}
