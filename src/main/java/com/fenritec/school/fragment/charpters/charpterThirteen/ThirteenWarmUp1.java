/*
 * Shows the first chapter-13 warm-up, pairing its own audio clip with a text view, and action
 * moves on to the second warm-up with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterThirteen;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThirteenWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirteen_warm_up1;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level13_warms);
        superTextView = getView().findViewById(R.id.level13_warm1_text);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_thirteenWarmUp1_to_thirteenWarmUp2, bundle);
    }
}
