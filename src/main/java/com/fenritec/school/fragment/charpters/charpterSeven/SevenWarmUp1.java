/*
 * Warm-up for chapter seven: it sets the narration player and text view, then opens the study
 * screen with level 6.
 */
package com.fenritec.school.fragment.charpters.charpterSeven;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class SevenWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_seven_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level7_warm);
        superTextView=getView().findViewById(R.id.level7_warm1_text);
    }

    @Override
    public void action() {
        Bundle bundle = new Bundle();
        // Level 6 matches what the study screen passes on to the game.
        bundle.putInt("level",6);
        navController.navigate(R.id.action_sevenWarmUp1_to_chartperSevenStudy,bundle);
    }
}
