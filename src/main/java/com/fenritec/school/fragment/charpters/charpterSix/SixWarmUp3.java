/*
 * Last chapter-six warm-up page: it supplies its layout, narration clip and text view, then moves
 * to the chapter-six study screen.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp3 extends WarmFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up3;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level6_warm3);
        superTextView = getView().findViewById(R.id.level6_warm_text3);
    }

    @Override
    public void action() {
        // Sends a new bundle carrying level 5 instead of the inherited one.
        Bundle bundle_level = new Bundle();
        bundle_level.putInt("level", 5);
        navController.navigate(R.id.action_sixWarmUp3_to_charpterSixStudy, bundle_level);
    }


}
