/*
 * First chapter-one warm-up: WarmFragment plays the narration set in player, while a wind sound
 * runs in player2 alongside it. player2 starts in setElements, pauses and restarts with the
 * lifecycle, jumps to its end on a left fling and is released on destroy. action moves on to the
 * second warm-up with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneWarmUp1 extends WarmFragment {

    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level1_warm1);
        player2 = MediaPlayer.create(getContext(), R.raw.level1_wind);
        player2.start();
        superTextView = getView().findViewById(R.id.level1_warm_text1);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_oneWarmUp1_to_oneWarmUp2, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player2.stop();
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        player2.seekTo(player2.getDuration());
    }

    @Override
    public void onPause() {
        super.onPause();
        player2.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player2.start();
    }
}
