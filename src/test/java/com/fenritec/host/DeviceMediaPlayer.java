package com.fenritec.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A MediaPlayer that answers start() with no data source (Idle) as a device does, with error -38
 * and the Error state; Robolectric's silent default would go on and fail on the missing media.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void start() {
        boolean idle = getState() == State.IDLE;
        // EMULATE only for an Idle start(): other invalid calls keep the silent default.
        if (idle) setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        super.start();
        // Not reached if super.start() throws, and then EMULATE stays set.
        if (idle) setInvalidStateBehavior(InvalidStateBehavior.SILENT);
    }
}
