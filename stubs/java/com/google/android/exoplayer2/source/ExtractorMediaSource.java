/* Stand-in for ExoPlayer 2.11's ExtractorMediaSource (no served ExoPlayer version has this API): the
 * older name for a single media file at a URI; its factory makes a ProgressiveMediaSource. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource {
    public static final class Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            return progressive.createMediaSource(uri);
        }
    }

    private ExtractorMediaSource() {
    }
}
