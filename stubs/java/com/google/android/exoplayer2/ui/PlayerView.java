/* Stand-in for ExoPlayer 2.11's PlayerView (no served ExoPlayer version has this API): a FrameLayout
 * with a SurfaceView that the player set with setPlayer draws its video on while the surface exists. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Draws the set player's video on one full-size SurfaceView and nothing more: unlike ExoPlayer's
 * PlayerView, this stub shows no playback controls, and only a SimpleExoPlayer is given the
 * surface.
 */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                attach(player, holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                attach(player, null);
            }
        });
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player newPlayer) {
        if (player == newPlayer) return;
        attach(player, null);
        player = newPlayer;
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) attach(newPlayer, holder);
    }

    private static void attach(Player player, SurfaceHolder holder) {
        if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).setVideoSurfaceHolder(holder);
    }
}
