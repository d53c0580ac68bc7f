/*
 * Last warm-up screen: it supplies the layout, the third audio clip and the talking text view, and
 * its action opens the chapter three study screen.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeWarmUp3 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up3;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.level3_music_3);
        superTextView = getView().findViewById(R.id.level3_talking3);
    }

    @Override
    public void action() {
        // Builds a new bundle carrying only level 2 instead of forwarding the inherited bundle the
        // way the earlier warm-ups do.
        Bundle bundle = new Bundle();
        bundle.putInt("level",2);
        navController.navigate(R.id.action_threeWarmUp3_to_charpterThreeStudy,bundle);
    }
}
