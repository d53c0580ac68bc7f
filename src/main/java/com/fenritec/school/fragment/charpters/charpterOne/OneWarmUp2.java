/*
 * Second chapter-one warm-up: besides the narration given to WarmFragment, a rock sound plays in
 * player2, handled over the lifecycle the same way as in the first warm-up. A short intro
 * animation also runs: a peek image shakes sideways and a crack appears. After a pause, the peek
 * and crack give way to the monk, rock and light fading in while the monk spins. action leads on
 * to the third warm-up.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneWarmUp2 extends WarmFragment {
    ImageView rock, monk, crack, mlight, peek;
    MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level1_warm2);
        player2 = MediaPlayer.create(getContext(), R.raw.level1_rock);
        player2.start();
        superTextView = getView().findViewById(R.id.level1_warm_text2);
        rock = getView().findViewById(R.id.level1_warm2_rocks);
        monk = getView().findViewById(R.id.level1_warm2_monk);
        crack = getView().findViewById(R.id.level1_warm2_crack);
        mlight = getView().findViewById(R.id.level1_warm2_mlight);
        peek = getView().findViewById(R.id.level1_warm2_peek);
        // The four reveal animations are built here but only started from the delayed runnable
        // below, after the shake ends.
        ObjectAnimator monkVisAni = ObjectAnimator.ofFloat(monk, "alpha", 0f, 1f).setDuration(500);
        ObjectAnimator rockAni = ObjectAnimator.ofFloat(rock, "alpha", 0f, 1f).setDuration(500);
        ObjectAnimator mlightAni = ObjectAnimator.ofFloat(mlight, "alpha", 0f, 1f).setDuration(500);
        // Two full turns, each out and back, within the same 500 ms as the fade-ins.
        ObjectAnimator monkRotAni = ObjectAnimator.ofFloat(monk, "rotation", 0f, 360f, 0f, 360f, 0f).setDuration(500);
        // Each shake cycle takes 300 ms, so with its repeats the shake lasts 900 ms before the end
        // listener fires.
        ObjectAnimator peekShakeAnimator = ObjectAnimator.ofFloat(peek, "translationX", 0f, 20f, -20f, 0f).setDuration(300);
        // 重复2次，共晃动3遍
        peekShakeAnimator.setRepeatCount(2);
        peekShakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The crack stays on screen for 300 ms before the reveal replaces it.
                crack.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        peek.setVisibility(View.INVISIBLE);
                        crack.setVisibility(View.INVISIBLE);
                        monk.setVisibility(View.VISIBLE);
                        rock.setVisibility(View.VISIBLE);
                        mlight.setVisibility(View.VISIBLE);
                        monkRotAni.start();
                        monkVisAni.start();
                        rockAni.start();
                        mlightAni.start();
                    }
                }, 300L);
            }
        });
        peekShakeAnimator.start();
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_oneWarmUp2_to_oneWarmUp3, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player2.stop();
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        // Seeking to the full duration ends the rock sound when the player flings past this
        // screen.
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
