package com.fenritec.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A MediaPlayer whose start() before any source is an error reported to onError, as on a device. */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void start() {
        if (getState() == State.IDLE) {
            setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        }
        super.start();
    }
}
