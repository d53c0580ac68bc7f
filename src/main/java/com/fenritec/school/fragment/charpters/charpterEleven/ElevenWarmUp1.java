/*
 * First warm-up page for chapter eleven: setElements loads its narration clip and text view, and
 * action moves on to the second warm-up, passing the inherited bundle along.
 */
package com.fenritec.school.fragment.charpters.charpterEleven;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class ElevenWarmUp1 extends WarmFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_eleven_warm_up1;
    }

    public void setElements(){
        player = MediaPlayer.create(getContext(), R.raw.level11_warm1);
        superTextView = getView().findViewById(R.id.level11_warm1_text);
    }

    public void action(){
        navController.navigate(R.id.action_elevenWarmUp1_to_elevenWarmUp2, bundle);
    }
}
