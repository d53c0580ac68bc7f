/*
 * Last warm-up screen: it plays only the base narration, with no background track. action opens
 * the study screen with level 7 in the bundle, as the study screen passes to the game.
 */
package com.fenritec.school.fragment.charpters.charpterEight;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class charpterEightWarmup4 extends WarmFragment {
  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_charpter_eight_warmup4;
  }

  @Override
  public void setElements() {
    player = MediaPlayer.create(getContext(),R.raw.level8_warm4);
    superTextView = getView().findViewById(R.id.level8_warm4_text);
  }

  @Override
  public void action() {
    Bundle bundle = new Bundle();
    bundle.putInt("level", 7);
    navController.navigate(R.id.action_charpterEightWarmup4_to_charpterEightStudy, bundle);
  }
}
