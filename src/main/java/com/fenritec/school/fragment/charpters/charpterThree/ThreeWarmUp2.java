/*
 * Second warm-up screen: it supplies the layout, the second audio clip and the talking text view,
 * and its action forwards the inherited bundle to the third warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ThreeWarmUp2 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_three_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.level3_music_2);
        superTextView = getView().findViewById(R.id.level3_talking2);
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_threeWarmUp2_to_threeWarmUp3,bundle);
    }
}
