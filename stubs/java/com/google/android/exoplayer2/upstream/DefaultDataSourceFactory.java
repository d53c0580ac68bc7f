/* Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory (no served ExoPlayer version has this API):
 * knows how to read a URI, and hands it to a MediaPlayer: rawresource:///<id> as the app's
 * android.resource URI of that id, http(s) with the user agent, anything else as it is. */
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public final class DefaultDataSourceFactory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.userAgent = userAgent;
    }

    public void setDataSource(MediaPlayer player, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (RawResourceDataSource.RAW_RESOURCE_SCHEME.equals(scheme)) {
            Uri resource = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName())
                    .appendPath(String.valueOf(RawResourceDataSource.resourceIdOf(uri)))
                    .build();
            player.setDataSource(context, resource);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            player.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
        } else {
            player.setDataSource(context, uri);
        }
    }
}
