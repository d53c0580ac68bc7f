/*
 * First chapter-twelve warm-up screen: WarmFragment drives the narration player and text, while
 * this class adds a background track in player2 that follows the fragment lifecycle; action moves
 * on to the second warm-up, passing the inherited bundle along.
 */
package com.fenritec.school.fragment.charpters.charpterTwelve;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwelveWarmUp1 extends WarmFragment {

    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_twelve_warm_up1;
    }

    @Override
    public void setElements() {
        player=MediaPlayer.create(getContext(), R.raw.level12_warm1);
        player2=MediaPlayer.create(getContext(),R.raw.level12_warm1bac);
        // The background track starts as soon as the views are bound, alongside the narration.
        player2.start();
        superTextView=getView().findViewById(R.id.level12_warm1_text);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_twelveWarmUp1_to_twelveWarmUp2,bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopped and released here; onPause and onResume only pause and restart it.
        player2.stop();
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        // Seeking to the track's full duration ends the background track when the child flings
        // left.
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
