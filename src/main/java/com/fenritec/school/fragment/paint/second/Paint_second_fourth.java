/*
 * Fades in two text lines one after the other, then lets a tap on the light image pop back to the
 * previous destination. setupViews calls init to find the views and build both 2500 ms alpha
 * animators, then starts the first. The end of the first fade starts the second, and 1000 ms after
 * that the light and hint appear and the light image gets its tap listener. No narration is played
 * here, but the shared TTSMediaPlayer is still paused, resumed and stopped with the fragment's
 * lifecycle.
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
 * 第二环境的第四页
 */
public class Paint_second_fourth extends BaseFragment {


    ImageView plight;
    TextView firstt,secondt;

    ObjectAnimator first,second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_second_fourth;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        // init must run first because it creates the animator started here.
        first.start();
    }

    void init(){
        firstt = getView().findViewById(R.id.paint_swim_first);
        secondt = getView().findViewById(R.id.paint_swim_second);
        plight = getView().findViewById(R.id.paint_swim_slight);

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
                // Made visible only as its fade begins, so the line shows through the animation
                // and not before it.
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
                        plight.setVisibility(View.VISIBLE);
                        // The hint is looked up from the fragment view at reveal time instead of
                        // being held in a field.
                        getView().findViewById(R.id.paint_hint).setVisibility(View.VISIBLE);

                        // Popping the back stack returns to whichever destination opened this page
                        // rather than to a fixed one.
                        plight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigation.findNavController(view).popBackStack();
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
        // Pauses the shared player while hidden, even though this page starts no clip of its own.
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
        // Cancelling runs each animator's onAnimationEnd, so second's end can still post the
        // reveal; the handler call below drops it.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
