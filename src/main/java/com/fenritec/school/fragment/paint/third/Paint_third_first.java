/*
 * Plays a timed lesson screen. Two text views fade in one after the other, and narration starts
 * just after the first fade begins. A second after the last fade, a hint appears and tapping the
 * person image navigates onward. setupViews builds the chain in init and starts only the first
 * animator; every later step comes from an animator listener or a handler post, and onDestroy
 * tears both down in a fixed order.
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

public class Paint_third_first extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_third_first;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // init has to run before first.start() because it creates the animators, and it reads
        // getView(), so the layout must already be inflated here.
        init();
        first.start();
    }
    ImageView hint,persond,plight;
    TextView firstt, secondt;
    /**
     * Both fades take alpha from 0 to 1 over 2500 ms and are chained. Measured from first.start(),
     * firstt fades during 0–2500 ms, secondt during 2500–5000 ms, and the hint shows at 6000 ms.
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
        // ObjectAnimator also calls onAnimationEnd after cancel(), so cancelling first while it
        // runs still starts second; onDestroy relies on that.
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
                        TTSMediaPlayer.getIntance().play(R.raw.paint_third_first);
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
                        // Runs 1000 ms after the second fade ends. Only here does persond get a
                        // click listener, so this code does nothing for taps made before the hint
                        // shows.
                        plight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // navigate throws if this action is not valid from the current
                                // destination of the controller found from the tapped view.
                                Navigation.findNavController(v).navigate(R.id.action_paint_third_first_to_paint_third_second);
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
        // Order matters: cancelling first fires its end listener, which starts second. Cancelling
        // second then stops it, and its end listener posts the hint runnable, which the next line
        // clears along with any pending narration post.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
