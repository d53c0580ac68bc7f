/*
 * Plays a timed lesson screen. Two text views fade in, the second starting when the first
 * finishes, and narration starts 300 ms into the first fade. A second after the last fade, a hint
 * is shown and tapping the person image follows a navigation action. setupViews runs init, which
 * builds the animators and listeners, then starts the first animator. Everything after that is
 * driven by listener callbacks and handler posts, which onDestroy cancels in order.
 */
package com.fenritec.school.fragment.paint.third;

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

public class Paint_third_third extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_third_third;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Because init creates the animators and reads getView(), it must run first and only once
        // the layout is inflated.
        init();
        first.start();
    }
    ImageView hint,persond,plight;
    TextView firstt, secondt;
    /**
     * Both animators fade alpha from 0 to 1 in 2500 ms. Chained, they cover 0–2500 ms and
     * 2500–5000 ms from first.start(), and the hint appears at 6000 ms.
     */
    ObjectAnimator first, second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    void init() {
        firstt = getView().findViewById(R.id.paint_sea_first);
        secondt = getView().findViewById(R.id.paint_sea_second);
        persond = getView().findViewById(R.id.paint_sea_person);
        plight = getView().findViewById(R.id.paint_sea_plight);
        hint = getView().findViewById(R.id.paint_hint);
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        firstt.setTypeface(fontFace);
        secondt.setTypeface(fontFace);

        first = ObjectAnimator.ofFloat(firstt, "alpha", 0, 1);
        first.setDuration(2500);

        second=ObjectAnimator.ofFloat(secondt,"alpha",0,1);
        second.setDuration(2500);
        // The chain uses onAnimationEnd, which also fires after cancel(), so cancelling first
        // still starts second.
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                second.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstt.setVisibility(View.VISIBLE);
                //播放声音
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TTSMediaPlayer.getIntance().play(R.raw.paint_third_third);
                    }
                },300);
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //显示提示
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 1000 ms after the second fade completes. Only now is persond given
                        // a click listener, so taps before the hint appears do nothing in this
                        // code.
                        plight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // navigate throws when this action is not reachable from the
                                // controller's current destination.
                                Navigation.findNavController(v).navigate(R.id.action_paint_third_third_to_paint_third_fourth);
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
        // Cancelling first fires its end listener and starts second, so second is cancelled next.
        // Its end listener then posts the hint runnable, and the following call removes that post.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
