/*
 * Warm-up screen for level four: it loads the intro clip into the base player, starts a background
 * track alongside it, and action opens the level-four study screen with level 3 in the bundle.
 * player2 follows the lifecycle: paused in onPause, started again in onResume, stopped and
 * released in onDestroy.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourWramUp1 extends WarmFragment {
    MediaPlayer player2;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_four_wram_up1;
    }

    @Override
    public void setElements() {
        player=MediaPlayer.create(getContext(), R.raw.level4_showing);
        player2=MediaPlayer.create(getContext(),R.raw.level4_812_warm);
        // The background track plays at 20% on both channels so the intro clip stays audible.
        player2.setVolume(0.2f,0.2f);
        player2.start();

        superTextView=getView().findViewById(R.id.level4_talkiing);
    }

    @Override
    public void action() {
        Bundle bundle=new Bundle();
        bundle.putInt("level",3);
        navController.navigate(R.id.action_fourWramUp1_to_charpterFourStudy,bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped and released here; player2 must not be used after this.
        player2.stop();
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        // Seeking to the end finishes the background track when the user flings left.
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
