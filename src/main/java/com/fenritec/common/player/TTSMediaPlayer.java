/*
 * Plays audio through one MediaPlayer that is shared across the app: a single URL, raw resource id
 * or Uri, or a list of URLs or Uris in sequence. Each start call stops and resets the player, sets
 * the source, and prepares asynchronously; onPrepared then starts playback. onCompletion moves a
 * list forward by replaying its remaining tail. Each play call clears both lists and they share
 * mCurrentIndex, so at most one list is active.
 */
package com.fenritec.common.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.fenritec.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class TTSMediaPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * The single shared instance, created on the first getIntance call.
     */
    private static TTSMediaPlayer gMusicPlayer;
    private ArrayList<String> mPlayerList = new ArrayList<>();
    private ArrayList<Uri> mUriPlayerList = new ArrayList<>();
    /**
     * Each list call resets this to 0, and onCompletion raises it to 1 before it slices off the
     * tail.
     */
    private int mCurrentIndex = 0;
    private MediaPlayer mMediaPlayer;

    private TTSMediaPlayer () {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);

    }

    /**
     * The first call creates the player and registers all its listeners; later calls return the
     * same object.
     */
    public static TTSMediaPlayer getIntance() {
        if (gMusicPlayer == null) {
            gMusicPlayer = new TTSMediaPlayer();
        }
        return gMusicPlayer;
    }

    public  void	play(String url) {
        mPlayerList.clear();
        mUriPlayerList.clear();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // reset puts the player back in its idle state, where MediaPlayer allows setDataSource
        // again.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
            // Returns at once; playback begins in onPrepared. Errors from setDataSource are caught
            // and printed, so the caller sees no failure.
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  void	play(int resId) {
        // The resource Uri uses a fixed package name, so resId is looked up in that package.
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + resId);
        mPlayerList.clear();
        mUriPlayerList.clear();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(BaseApplication.getContext(), uri);
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void play(Uri url) {
        mPlayerList.clear();
        mUriPlayerList.clear();
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(BaseApplication.getContext(), url);
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public  void Stop() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // After reset the player is idle and needs a new source before it can play again.
        mMediaPlayer.reset();
    }

    public  void resume() {
        // Continues from the paused position.
        mMediaPlayer.start();
    }

    public  void pause() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * The given list is copied, and its first entry is loaded. With an empty list, get(0) throws
     * and the exception is printed, so nothing plays.
     */
    public  void playList(List<String> urlList)
    {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        mCurrentIndex = 0;
        try {
            mPlayerList.clear();
            mUriPlayerList.clear();
            mPlayerList.addAll(urlList);
            mMediaPlayer.setDataSource(mPlayerList.get(0));
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public  void playUriList(List<Uri> urlList)
    {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        mMediaPlayer.reset();
        mCurrentIndex = 0;
        try {
            mPlayerList.clear();
            mUriPlayerList.clear();
            mUriPlayerList.addAll(urlList);
            mMediaPlayer.setDataSource(BaseApplication.getContext(), mUriPlayerList.get(0));
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void seek(int times)
    {
        // Seeks, in milliseconds, only while playing; a paused player ignores the call.
        if(mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.seekTo(times);
        }
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Single plays also reach this method, but they clear both lists, so the increment has no
        // effect there. A list goes on as the list of its remaining tracks.
        mCurrentIndex++;
        // Example with [a, b, c]: a ends, the index becomes 1, and [b, c] is replayed from index
        // 0; then [c]; when c ends, the index is 1 and the size is 1, so playback stops.
        if(mPlayerList != null && mPlayerList.size() > 0 && mCurrentIndex < mPlayerList.size())
        {
            playList(new ArrayList<>(mPlayerList.subList(mCurrentIndex, mPlayerList.size())));
        }
        if(mUriPlayerList != null && mUriPlayerList.size() > 0 && mCurrentIndex < mUriPlayerList.size())
        {
            playUriList(new ArrayList<>(mUriPlayerList.subList(mCurrentIndex, mUriPlayerList.size())));
        }

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    }


    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts once asynchronous preparation has finished.
        mMediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false lets MediaPlayer go on to call onCompletion, so a failed track in a list
        // moves on to the next one.
        return false;
    }

}
