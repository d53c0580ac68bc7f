/*
 * First chapter-six warm-up page: it gives WarmFragment its layout, narration clip and text view,
 * then moves to the second warm-up with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SixWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_six_wram_up1;
    }


    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.level6_warm1);
        superTextView = getView().findViewById(R.id.level6_warm_text1);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_sixWarmUp1_to_sixWarmUp2,bundle);
    }

}
