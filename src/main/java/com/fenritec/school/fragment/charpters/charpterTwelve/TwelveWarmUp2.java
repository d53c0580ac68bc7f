/*
 * Second chapter-twelve warm-up screen: like the first it pairs the base class narration with a
 * background track in player2 managed across pause, resume and destroy, and action opens the
 * chapter-twelve study screen with a fresh bundle carrying level 11.
 */
package com.fenritec.school.fragment.charpters.charpterTwelve;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwelveWarmUp2 extends WarmFragment {

    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_twelve_warm_up2;
    }
    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level12_warm2);
        player2=MediaPlayer.create(getContext(),R.raw.level12_warm2bac);
        // Background is set to 70% volume on both channels so the narration stays audible.
        player2.setVolume(0.7f,0.7f);
        player2.start();
        superTextView = getView().findViewById(R.id.level12_warm2_text);
    }

    @Override
    public void action() {
        // A new bundle is built here instead of forwarding the inherited one, so the study screen
        // gets only the level value.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 11);
        navController.navigate(R.id.action_twelveWarmUp2_to_charpterTwelveStudy, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player2.stop();
        // Released after stopping; player2 must not be used after onDestroy.
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        // A left fling jumps the background track to its end.
        player2.seekTo(player2.getDuration());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paused with the fragment; onResume restarts it from where it stopped.
        player2.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player2.start();
    }
}
