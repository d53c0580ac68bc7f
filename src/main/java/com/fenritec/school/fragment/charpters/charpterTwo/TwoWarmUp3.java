/*
 * Third chapter-two warm-up page. It gives WarmFragment its narration player and text, plays a
 * background track that follows the page's pause, resume and destroy, and finally opens the
 * chapter-two study screen.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwoWarmUp3 extends WarmFragment {
    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_two_warm_up3;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level2_warm3);
        player2 = MediaPlayer.create(getContext(), R.raw.level2_warm_back);
        player2.start();
        superTextView = getView().findViewById(R.id.level2_warm_text3);
    }

    @Override
    public void action() {
        // A new local bundle holding only level 1 is passed here instead of the inherited one, so
        // nothing else from earlier pages reaches the study screen.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 1);
        navController.navigate(R.id.action_twoWarmUp3_to_charpterTwo, bundle);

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
