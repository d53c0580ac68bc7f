/*
 * First warm-up screen of chapter three: it gives WarmFragment its layout, audio clip and talking
 * text view, and its action moves on to the second warm-up with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.level3_music_1);
        superTextView = getView().findViewById(R.id.level3_talking1);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_threeWarmUp1_to_threeWarmUp2,bundle);
    }
}
