/*
 * Second warm-up page, built like the first with its own narration and a quieter background track,
 * and it leads on to the study screen.
 */
package com.fenritec.school.fragment.charpters.charpterTen;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TenWarmUp2 extends WarmFragment {
    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_ten_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level10_warm2);
        player2 = MediaPlayer.create(getContext(), R.raw.level83_102);
        // Volume 0.1 keeps this background well below the narration.
        player2.setVolume(0.1f,0.1f);
        player2.start();
        superTextView = getView().findViewById(R.id.level10_warm2_text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player2 is released here, so it cannot be started again after this.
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
    @Override
    public void action() {
        // A new bundle carries "level" 9 to the study screen, which sends the same value on to the
        // game.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 9);
        navController.navigate(R.id.action_tenWarmUp2_to_charpterTenStudy,bundle);
    }
}
