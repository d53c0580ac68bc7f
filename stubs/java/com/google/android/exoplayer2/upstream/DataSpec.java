/* Stand-in for ExoPlayer 2.11's DataSpec (no served ExoPlayer version has this API): the URI a data
 * source is asked to open. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
