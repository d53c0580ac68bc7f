/*
 * Shows the second chapter-13 warm-up, with its own audio clip and text view; action then opens
 * the chapter-13 study screen.
 */
package com.fenritec.school.fragment.charpters.charpterThirteen;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThirteenWarmUp2 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirteen_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level13_warm1);
        superTextView = getView().findViewById(R.id.level13_warm2_text);
    }

    @Override
    public void action() {
        // A new bundle whose "level" is 12 is passed on to the study screen, rather than the
        // inherited one.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 12);
        navController.navigate(R.id.action_thirteenWarmUp2_to_charpterThirteenStudy, bundle);
    }
}
