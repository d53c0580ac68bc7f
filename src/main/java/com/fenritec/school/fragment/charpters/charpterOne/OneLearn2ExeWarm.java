/*
 * Warm-up screen between chapter one's study screen and its game. It gives WarmFragment a
 * narration clip and text view, and its action opens the game with level 0 in the bundle.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneLearn2ExeWarm extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_learn2_exe_warm;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level1_stutoexe);
        superTextView = getView().findViewById(R.id.level1_stu2exe);
    }

    @Override
    public void action() {
        Bundle bundle = new Bundle();
        bundle.putInt("level", 0);
        navController.navigate(R.id.action_oneLearn2ExeWarm_to_charpterOneGame, bundle);
    }
}
