/* Stand-in for ExoPlayer 2.11's ExoPlayerFactory (no served ExoPlayer version has this API). */
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** The context is not needed: the stand-in player plays through android.media.MediaPlayer. */
    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
