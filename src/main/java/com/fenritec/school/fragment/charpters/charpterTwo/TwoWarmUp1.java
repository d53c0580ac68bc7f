/*
 * First chapter-two warm-up page. It gives WarmFragment its narration player and text view, and
 * starts a second player for background audio that this class owns. That player pauses and resumes
 * with the page and is stopped and released on destroy. action opens the second page with the
 * inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwoWarmUp1 extends WarmFragment {
    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_two_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level2_warm1);
        player2 = MediaPlayer.create(getContext(), R.raw.level2_warm_back);
        player2.start();
        superTextView = getView().findViewById(R.id.level2_warm_text1);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_twoWarmUp1_to_twoWarmUp2, bundle);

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
        // Besides the base behaviour, a left fling jumps the background track to its end.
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
