/*
 * Second warm-up screen of chapter fifteen: it gives WarmFragment its own sound and text view,
 * then leads into the study screen.
 */
package com.fenritec.school.fragment.charpters.charpterFifteen;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

/**
 * 15章课前热身
 *
 */
public class FifteenWarmUp2 extends WarmFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fifteen_warm_up2;
    }

    @Override
    public void setElements() {
        player=MediaPlayer.create(getContext(), R.raw.level15_warm2new);
        superTextView=getView().findViewById(R.id.level15_warm2_text);
    }

    @Override
    public void action() {
        // A new local bundle hides the inherited bundle field, so only level 14 under the key
        // "level" reaches the study screen.
        Bundle bundle=new Bundle();
        bundle.putInt("level",14);
        navController.navigate(R.id.action_fifteenWarmUp2_to_charpterFifteenStudy,bundle);
    }

}
