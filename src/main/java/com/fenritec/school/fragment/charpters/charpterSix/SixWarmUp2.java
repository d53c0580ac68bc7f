/*
 * Second warm-up page: besides the narration clip handed to WarmFragment, it plays its own
 * background clip. That clip starts during setup, pauses and restarts with the fragment's
 * lifecycle, and is released on destroy; the page then leads to the third warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp2 extends WarmFragment {

    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.level6_warm2);
        // player2 is kept apart from the inherited player and starts at once.
        player2 = MediaPlayer.create(getContext(),R.raw.level6_warm2_back);
        player2.start();
        superTextView = getView().findViewById(R.id.level6_warm_text2);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_sixWarmUp2_to_sixWarmUp3,bundle);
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
        // A left fling also jumps the background clip to its end.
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
