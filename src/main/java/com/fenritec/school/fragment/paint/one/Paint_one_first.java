/*
 * Runs a two-stage picture lesson. Three text lines fade in one after another with the first
 * narration clip; a tap on the bean then swaps its pictures and fades in a fourth line with a
 * second clip, and a later tap on the same image moves on to the next lesson screen. The four
 * animators hand control on through their listeners, and the handler carries the one-second waits
 * before each tap is enabled. Because the bean's click listener is swapped between stages, the
 * same tap first reveals and later navigates.
 */
package com.fenritec.school.fragment.paint.one;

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

public class Paint_one_first extends BaseFragment {

    TextView firstt;
    TextView secondt;
    TextView thirdt;
    TextView fourtht;
    ImageView bean;
    ImageView blight;
    ObjectAnimator first;
    ObjectAnimator second;
    ObjectAnimator third;
    ObjectAnimator fourth;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    ImageView hint;
    /**
     * This reference is taken in init and used for the play calls. The lifecycle methods call
     * getIntance() again instead of using it.
     */
    TTSMediaPlayer ttsMediaPlayer;
    @Override
    protected int getContentLayoutId() {
        return R.layout.paint_one_first;
    }
    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        first.start();
    }
    /**
     * All views are looked up through getView(), so this needs the inflated layout. It only builds
     * and wires the animators, and setupViews starts the first one.
     */
    void init(){
        ttsMediaPlayer = TTSMediaPlayer.getIntance();
        firstt = getView().findViewById(R.id.paint_one_first_first);
        secondt = getView().findViewById(R.id.paint_one_first_second);
        thirdt = getView().findViewById(R.id.paint_one_first_third);
        fourtht = getView().findViewById(R.id.paint_one_first_ssecond);
        bean = getView().findViewById(R.id.paint_one_first_bean);
        blight = getView().findViewById(R.id.paint_one_first_blight);
        hint = getView().findViewById(R.id.paint_one_first_hint);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);
        thirdt.setTypeface(typeface);
        fourtht.setTypeface(typeface);
        first = ObjectAnimator.ofFloat(firstt,"alpha",0.0f,1.0f);
        first.setDuration(2500);
        second = ObjectAnimator.ofFloat(secondt,"alpha",0.0f,1.0f);
        second.setDuration(2500);
        third = ObjectAnimator.ofFloat(thirdt,"alpha",0.0f,1.0f);
        third.setDuration(2500);
        fourth = ObjectAnimator.ofFloat(fourtht,"alpha",0.0f,1.0f);
        fourth.setDuration(2500);
        // This is the second-stage tap handler. It is declared before the listeners so that the
        // third fade's delayed step can attach it to the bean.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstt.setVisibility(View.INVISIBLE);
                secondt.setVisibility(View.INVISIBLE);
                thirdt.setVisibility(View.INVISIBLE);
                blight.setVisibility(View.INVISIBLE);
                hint.setVisibility(View.INVISIBLE);
                // The bean and its highlight keep their views but switch drawables, so the
                // highlight made visible again after the fourth fade shows the new picture.
                bean.setImageResource(R.drawable.paint_one_first_flower);
                blight.setImageResource(R.drawable.paint_one_first_flight);
                fourth.start();
                // Detaching the listener keeps a second tap from restarting the fourth fade and
                // replaying its clip before navigation is wired up.
                bean.setOnClickListener(null);
            }
        };
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The first clip starts together with the first fade; no delay is posted here.
                ttsMediaPlayer.play(R.raw.paint1_1);
                firstt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                second.start();
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                secondt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                third.start();
            }
        });
        third.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                thirdt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The three fades end at 2500, 5000 and 7500 ms, so this wait makes the bean
                // tappable at 8500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        bean.setOnClickListener(next);
                    }
                },1000);
            }
        });
        fourth.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                fourtht.setVisibility(View.VISIBLE);
                // The second clip plays only after the bean tap, together with the fourth fade.
                ttsMediaPlayer.play(R.raw.paint1_2);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        // This replaces next as the bean's listener, so from here on a tap
                        // navigates instead of revealing. It runs 3500 ms after the bean tap: the
                        // 2500 ms fade plus the 1000 ms wait.
                        bean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigation.findNavController(v).navigate(R.id.action_paint_one_first_to_paint_one_second);
                            }
                        });
                    }
                },1000);
            }
        });
    }

    /**
     * Narration is paused while the fragment is stopped and resumed in onResume.
     */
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
        // Cancelling a running animator fires its end callback. So cancelling first starts second,
        // and cancelling second starts third, before each is cancelled in turn. The end callbacks
        // of third and fourth post delayed steps, which the purge on the next line removes.
        first.cancel(); second.cancel(); third.cancel(); fourth.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
