/*
 * First warm-up screen of chapter fifteen: it sets WarmFragment's inherited player and text view,
 * then moves on to the second warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterFifteen;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FifteenWarmUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fifteen_warm_up1;
    }

    @Override
    public void setElements() {
        player=MediaPlayer.create(getContext(), R.raw.level15_warm1new);
        superTextView=getView().findViewById(R.id.level15_warm1_text);

    }

    @Override
    public void action() {
        // bundle here is an inherited field, forwarded unchanged.
        navController.navigate(R.id.action_fifteenWarmUp1_to_fifteenWarmUp2,bundle);
    }
}
