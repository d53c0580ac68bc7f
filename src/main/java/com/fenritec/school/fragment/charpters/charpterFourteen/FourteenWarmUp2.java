/*
 * Second warm-up page. It gives WarmFragment its narration and text view, and its action opens the
 * study screen with a new bundle holding level 13.
 */
package com.fenritec.school.fragment.charpters.charpterFourteen;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourteenWarmUp2 extends WarmFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fourteen_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level14_warm2);
        superTextView=getView().findViewById(R.id.level14_warm_text2);

    }

    @Override
    public void action() {
        Bundle bundle2 = new Bundle();
        bundle2.putInt("level",13);
        navController.navigate(R.id.action_fourteenWarmUp2_to_charpterFourteenStudy,bundle2);
    }
}
