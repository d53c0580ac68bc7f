/*
 * Second warm-up screen: the base class plays the narration, while player2 plays the same quiet
 * background track as the first screen and follows the pause, resume, skip and destroy lifecycle.
 * action opens the third warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterEight;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class charpterEightWarmup2 extends WarmFragment {
  MediaPlayer player2;

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_charpter_eight_warmup2;
  }

  @Override
  public void setElements() {
    player = MediaPlayer.create(getContext(),R.raw.level8_warm2);
    player2 = MediaPlayer.create(getContext(), R.raw.level4_812_warm);
    // The background track is played at 20% volume beneath the narration.
    player2.setVolume(0.2f,0.2f);
    player2.start();
    superTextView = getView().findViewById(R.id.level8_warm2_text);
  }

  @Override
  public void action() {
    navController.navigate(R.id.action_charpterEightWarmup2_to_charpterEightWarmup3, bundle);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    player2.stop();
    // Released here because the base class manages only player.
    player2.release();
  }

  @Override
  protected void leftFling() {
    super.leftFling();
    // Skipping by fling also moves the background track to its end.
    player2.seekTo(player2.getDuration());
  }

  @Override
  public void onPause() {
    super.onPause();
    player2.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    player2.start();
  }
}
