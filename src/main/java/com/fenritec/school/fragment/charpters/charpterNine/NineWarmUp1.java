/*
 * Gives the chapter-nine warm-up screen its audio and text view, and moves on to the study screen.
 */
package com.fenritec.school.fragment.charpters.charpterNine;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class NineWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_nine_warm_up1;
    }

    @Override
    public void setElements() {
        player= MediaPlayer.create(getContext(), R.raw.level9_warm);
        superTextView=getView().findViewById(R.id.level9_warm1_text);

    }

    @Override
    public void action() {
        Bundle bundle=new Bundle();
        // level 8 is passed on to the study screen in the bundle.
        bundle.putInt("level",8);
        navController.navigate(R.id.action_nineWarmUp1_to_charpterNineStudy,bundle);
    }
}
