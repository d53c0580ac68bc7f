/*
 * Third warm-up screen: narration comes from the base player, and player2 carries a different
 * background track at a lower volume. Pause, resume, fling and destroy are mirrored on it, and
 * action opens the fourth warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterEight;

import android.media.MediaPlayer;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class charpterEightWarmup3 extends WarmFragment {
  MediaPlayer player2;

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_charpter_eight_warmup3;
  }

  @Override
  public void setElements() {
    player = MediaPlayer.create(getContext(),R.raw.level8_warm3);
    player2 = MediaPlayer.create(getContext(), R.raw.level83_102);
    // This track is set to 10% volume, half that of the earlier screens.
    player2.setVolume(0.1f,0.1f);
    player2.start();
    superTextView = getView().findViewById(R.id.level8_warm3_text);
  }

  @Override
  public void action() {
    navController.navigate(R.id.action_charpterEightWarmup3_to_charpterEightWarmup4, bundle);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    player2.stop();
    // The background player is released with the fragment.
    player2.release();
  }

  @Override
  protected void leftFling() {
    super.leftFling();
    // A fling also ends the background track.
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
