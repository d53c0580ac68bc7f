/* Stand-in for ExoPlayer 2.11's ExoPlaybackException (no served ExoPlayer version has this API):
 * the error a player reports when its media cannot be opened or played. */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Unlike ExoPlayer's class, this keeps no error type, only the cause.
 */
public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(IOException cause) {
        super(cause);
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
