/*
 * Second warm-up page: it loads its own clip and text view, and action opens the chapter eleven
 * study screen.
 */
package com.fenritec.school.fragment.charpters.charpterEleven;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ElevenWarmUp2 extends WarmFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_eleven_warm_up2;
    }

    public void setElements(){
        player = MediaPlayer.create(getContext(), R.raw.level11_warm2);
        superTextView = getView().findViewById(R.id.level11_warm2_text);
    }

    public void action(){
        // Builds a new bundle holding level 10 here rather than forwarding the inherited one.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 10);
        navController.navigate(R.id.action_elevenWarmUp2_to_charpterElevenStudy, bundle);
    }
}
