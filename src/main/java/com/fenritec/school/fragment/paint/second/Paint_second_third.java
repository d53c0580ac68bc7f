/*
 * Fades in two text lines in sequence, then lets a tap on the person image move on to the fourth
 * page. setupViews calls init to find the views and build both 2500 ms alpha animators before
 * starting the first. The end of the first fade starts the second, and 1000 ms after that the
 * light and hint images appear and the person image gets its click listener. No narration is
 * played here, yet the shared TTSMediaPlayer is still paused, resumed and stopped with the
 * fragment.
 */
package com.fenritec.school.fragment.paint.second;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.school.R;

/**
 * 第二环境的第三页
 */
public class Paint_second_third extends BaseFragment {


    ImageView persond, plight;
    TextView firstt, secondt;
    ObjectAnimator first, second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_second_third;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();

        // Starts a chain of two 2500 ms fades and a 1000 ms wait, so the person image responds
        // about 6000 ms after setup.
        first.start();
    }

    void init() {
        firstt = getView().findViewById(R.id.paint_sea_first);
        secondt = getView().findViewById(R.id.paint_sea_second);
        persond = getView().findViewById(R.id.paint_sea_person);
        plight = getView().findViewById(R.id.paint_sea_plight);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);
        first = ObjectAnimator.ofFloat(firstt,"alpha",0,1);
        first.setDuration(2500);
        second = ObjectAnimator.ofFloat(secondt,"alpha",0,1);
        second.setDuration(2500);

        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                second.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Shown only as the fade starts, so the line appears through the animation.
                firstt.setVisibility(View.VISIBLE);
            }
        });

        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only plight is revealed here; the tap listener goes on persond, a
                        // separate view.
                        plight.setVisibility(View.VISIBLE);
                        // The hint is found from the fragment view at reveal time rather than kept
                        // in a field.
                        getView().findViewById(R.id.paint_hint).setVisibility(View.VISIBLE);

                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Until this listener is set, the person image has no tap action
                                // from this class.
                                Navigation.findNavController(view).navigate(R.id.action_paint_second_third_to_paint_second_fourth);
                            }
                        });
                    }
                },1000);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                secondt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
        // Cancelling fires onAnimationEnd, which can start second or post the 1000 ms reveal;
        // removing handler callbacks after the cancels drops that posted step.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
