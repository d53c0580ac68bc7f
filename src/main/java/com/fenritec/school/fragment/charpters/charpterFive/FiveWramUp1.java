/*
 * Sets up the chapter-five warm-up screen, giving the shared text view a custom asset font and
 * creating a MediaPlayer for the warm-up sound. Playing the sound and calling action() are left to
 * WarmFragment. action() moves on to the chapter-five study screen with "level" 4 in the bundle.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FiveWramUp1 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_five_wram_up1;
    }

    @Override
    public void setElements() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");  //得到字体路径
        superTextView = getView().findViewById(R.id.level5_showing_text);
        superTextView.setTypeface(typeface);
        player = MediaPlayer.create(getContext(),R.raw.level5_warm);
    }

    @Override
    public void action() {
        Bundle bundle = new Bundle();
        bundle.putInt("level",4);
        navController.navigate(R.id.action_fiveWramUp1_to_charpterFiveStudy,bundle);
    }
}
