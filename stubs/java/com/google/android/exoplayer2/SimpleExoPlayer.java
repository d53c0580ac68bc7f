/* Stand-in for ExoPlayer 2.11's SimpleExoPlayer (no served ExoPlayer version has this API). It plays
 * through android.media.MediaPlayer and reports to its listeners, on the looper it was created on:
 * BUFFERING on prepare, READY once prepared, ENDED on completion, and onPlayerError (then IDLE) when
 * the media cannot be opened or played. */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int state = STATE_IDLE;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean released;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        if (released) return;
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            prepared = true;
            if (playWhenReady) mp.start();
            setState(STATE_READY);
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) setState(STATE_ENDED);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp != mediaPlayer) return false;
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) setState(STATE_BUFFERING);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) setState(STATE_READY);
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) fail(new IOException("MediaPlayer error what=" + what + " extra=" + extra));
            return true;
        });
        setState(STATE_BUFFERING);
        try {
            mediaSource.open(player);
            if (surfaceHolder != null) player.setDisplay(surfaceHolder);
            player.prepareAsync();
        } catch (IOException e) {
            fail(e);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            fail(new IOException(e));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (released || this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (prepared && state != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyState(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Where the video is drawn (PlayerView's surface); null detaches it. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        releaseMediaPlayer();
        state = STATE_IDLE;
    }

    private void fail(IOException cause) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        // Every failure is reported as a source error here, including errors during playback,
        // whereas ExoPlayer also reports renderer and unexpected errors.
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        handler.post(() -> {
            for (EventListener listener : listeners) listener.onPlayerError(error);
        });
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        notifyState(playWhenReady, newState);
    }

    // Delivered later on the handler, so listeners added right after prepare() still hear it.
    private void notifyState(boolean playWhenReady, int playbackState) {
        handler.post(() -> {
            for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
        });
    }

    private void releaseMediaPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }
}
