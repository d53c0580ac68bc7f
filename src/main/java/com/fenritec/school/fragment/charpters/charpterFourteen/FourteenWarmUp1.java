/*
 * First warm-up page. It plays narration through the inherited player, along with a second
 * background track at 70% volume. The background track follows the lifecycle: it pauses on pause,
 * starts again on resume, and is stopped and released on destroy.
 */
package com.fenritec.school.fragment.charpters.charpterFourteen;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourteenWarmUp1 extends WarmFragment {
    MediaPlayer player2;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fourteen_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level14_warm1);
        player2 =MediaPlayer.create(getContext(), R.raw.level14_warm1bac);
        player2.setVolume(0.7f,0.7f);
        player2.start();
        superTextView=getView().findViewById(R.id.level14_warm_text1);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_fourteenWarmUp1_to_fourteenWarmUp2,bundle);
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
        // A left fling jumps the background track to its end.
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
