/*
 * Plays one illustrated story scene: three captions fade in one after another while narration
 * plays, and then the person image becomes the link to the next scene. setupViews must call init
 * before starting the first animator, because init creates all three animators and chains them
 * through end listeners. The narration player is shared through TTSMediaPlayer.getIntance(). It
 * follows the lifecycle: paused at stop, resumed at resume and stopped at destroy.
 */
package com.fenritec.school.fragment.paint.fourth;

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

public class Paint_fourth_first extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_fourth_first;
    }

    TextView firstt,secondt,thirdt;
    ImageView persond,plight,hint;

    /**
     * Chained alpha fades of 2500 ms each: first starts at 0 ms, second at 2500 ms and third at
     * 5000 ms, so all text is shown by 7500 ms.
     */
    ObjectAnimator first,second,third;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        first.start();
    }

    void init(){
        firstt = getView().findViewById(R.id.paint_sea_first);
        secondt = getView().findViewById(R.id.paint_sea_second);
        thirdt = getView().findViewById(R.id.paint_thirdt);

        persond = getView().findViewById(R.id.paint_sea_person);
        plight = getView().findViewById(R.id.paint_sea_plight);

        hint = getView().findViewById(R.id.paint_hint);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);
        thirdt.setTypeface(typeface);

        // Each fade runs alpha from 0 to 1, so a caption made VISIBLE in its start listener begins
        // fully transparent and grows in rather than popping up.
        first= ObjectAnimator.ofFloat(firstt, "alpha", 0f, 1f);
        first.setDuration(2500);
        second= ObjectAnimator.ofFloat(secondt, "alpha", 0f, 1f);
        second.setDuration(2500);
        third = ObjectAnimator.ofFloat(thirdt, "alpha", 0f, 1f);
        third.setDuration(2500);
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starting the next fade only from the end callback keeps the captions strictly in
                // order.
                second.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstt.setVisibility(View.VISIBLE);
                // The narration starts 300 ms after the first fade begins; the posted Runnable is
                // removed at destroy, so it does not run once the scene is left.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        TTSMediaPlayer.getIntance().play(R.raw.paint_fourth_first);

                    }
                }, 300);//ms后
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                third.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                secondt.setVisibility(View.VISIBLE);
            }
        });
        third.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // One second after the last caption finishes, about 8500 ms into the scene, the
                // light and hint appear. Only then does the person image get its click listener,
                // so earlier taps do nothing in this code.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        plight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigation.findNavController(v).navigate(R.id.action_paint_fourth_first_to_paint_fourth_second);
                            }
                        });
                    }
                }, 1000);//ms后
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                thirdt.setVisibility(View.VISIBLE);
            }
        });

    }
    @Override
    public void onStop() {
        super.onStop();
        // Narration is paused while the screen is stopped, and onResume continues it on the same
        // shared player.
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
        // Cancelling a running animator also fires its onAnimationEnd, which starts the next fade.
        // Cancelling in the order first, second, third therefore stops each fade that the previous
        // cancel sets off. Removing callbacks afterwards drops the step posted by third's end.
        first.cancel(); second.cancel(); third.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
