/*
 * First chapter-ten warm-up page: WarmFragment drives the narration in player and the text view,
 * while this class adds a background track in player2 that follows the fragment's pause, resume
 * and destroy, then moves on to the second page.
 */
package com.fenritec.school.fragment.charpters.charpterTen;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TenWarmUp1 extends WarmFragment {
    MediaPlayer player2;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ten_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level10_warm1);
        player2 = MediaPlayer.create(getContext(), R.raw.level10_warm1bac);
        // The background plays at half volume under the narration.
        player2.setVolume(0.5f,0.5f);
        player2.start();
        superTextView = getView().findViewById(R.id.level10_warm1_text);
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
        // Seeking to its duration moves the background track to its end when the page is flung.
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

    @Override
    public void action() {
        navController.navigate(R.id.action_tenWarmUp1_to_tenWarmUp2,bundle);
    }
}
