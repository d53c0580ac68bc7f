/* Stand-in for ExoPlayer 2.11's MediaSource (no served ExoPlayer version has this API): the media a
 * player plays. The stand-in player hands its MediaPlayer to open(), which sets the data source. */
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {
    void open(MediaPlayer player) throws IOException;
}
