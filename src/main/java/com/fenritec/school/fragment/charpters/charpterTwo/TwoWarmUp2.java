/*
 * Second chapter-two warm-up page. Besides the narration player handed to WarmFragment, it runs
 * two background tracks, player2 and player3. Both pause and resume with the page, are jumped to
 * their end on a left fling, and are stopped and released on destroy. A stick image also pulses
 * once: it grows to twice its size over one second, then shrinks back over another. action opens
 * the third page with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class TwoWarmUp2 extends WarmFragment {
    MediaPlayer player2;
    MediaPlayer player3;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_two_warm_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(), R.raw.level2_warm2);
        superTextView = getView().findViewById(R.id.level2_warm_text2);
        player2 = MediaPlayer.create(getContext(), R.raw.level2_warm2_back);
        player2.start();

        player3 = MediaPlayer.create(getContext(), R.raw.level2_warm_back);
        player3.start();

        ImageView stick = getView().findViewById(R.id.level2_warm2_stick);
        PropertyValuesHolder h_scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f);
        PropertyValuesHolder h_scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f);
        // The listener is added right after start and still fires, because the animation ends one
        // second later on the UI thread.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(stick, h_scaleX, h_scaleY);
        animator.setDuration(1000);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Second half of the pulse, from 2x back to 1x. It has no listener, so the pulse
                // runs only once.
                PropertyValuesHolder h_scaleX = PropertyValuesHolder.ofFloat("scaleX", 2f, 1f);
                PropertyValuesHolder h_scaleY = PropertyValuesHolder.ofFloat("scaleY", 2f, 1f);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(stick, h_scaleX, h_scaleY);
                animator.setDuration(1000);
                animator.start();
            }
        });
    }

    @Override
    public void action() {
        navController.navigate(R.id.action_twoWarmUp2_to_twoWarmUp3,bundle);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player2.stop();
        player2.release();
        player3.stop();
        player3.release();
    }


    @Override
    protected void leftFling() {
        super.leftFling();
        // Both background tracks are jumped to their end so neither keeps going behind the fling.
        player2.seekTo(player2.getDuration());
        player3.seekTo(player3.getDuration());

    }

    @Override
    public void onPause() {
        super.onPause();
        player2.pause();
        player3.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        player2.start();
        player3.start();
    }

}
