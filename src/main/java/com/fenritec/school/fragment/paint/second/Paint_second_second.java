/*
 * Runs a tap-driven sequence on one page: tapping the bud swaps it to a flower, starts narration
 * and, 1000 ms later, fades in the summer line. The first time that fade ends, the first line
 * fades in and the frog later becomes tappable; a frog tap hides those views, plays new narration
 * and replays the summer fade. The counter time decides which line follows each summer fade, and
 * the end of the second line navigates to the next page after 1500 ms. setupViews calls init to
 * build every animator before attaching the bud listener. The shared TTSMediaPlayer follows the
 * fragment's stop, resume and destroy.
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
 * 第二环境的第二页
 */
public class Paint_second_second extends BaseFragment {

    ImageView bud,blight,hint;
    ImageView frog,flight,fhint;
    TextView summer,firstt,secondt;

    ObjectAnimator summero,first,second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    /**
     * Obtained when the fragment is constructed and used for both narration clips of this page.
     */
    TTSMediaPlayer ttsMediaPlayer = TTSMediaPlayer.getIntance();
    /**
     * Counts how many times the summer fade has ended; 0 selects the first line and any higher
     * value selects the second.
     */
    int time = 0;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_one_fourth;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();

        // The bud tap is the only thing in this class that first starts summero, so the page waits
        // here after setup.
        bud.setOnClickListener(new View.OnClickListener() {//点击花骨朵
            @Override
            public void onClick(View view) {
                bud.setImageResource(R.drawable.paint_one_fourth_flower);
                blight.setVisibility(View.INVISIBLE);

                // Narration starts at once while the summer fade waits 1000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        summero.start();
                    }
                },1000);

                // Clearing the listener makes the bud a one-time trigger, so a second tap cannot
                // queue another summer fade and throw off the time count.
                bud.setOnClickListener(null);
                ttsMediaPlayer.play(R.raw.paint1_6);

            }
        });
    }


    void init(){

        summer = getView().findViewById(R.id.paint_one_fourth_summer);
        firstt = getView().findViewById(R.id.paint_one_fourth_first);
        secondt = getView().findViewById(R.id.paint_one_fourth_second);
        bud = getView().findViewById(R.id.paint_one_fourth_bud);
        blight = getView().findViewById(R.id.paint_one_fourth_blight);
        hint = getView().findViewById(R.id.paint_one_fourth_bhint);
        frog = getView().findViewById(R.id.paint_one_fourth_frog);
        flight = getView().findViewById(R.id.paint_one_fourth_flight);
        fhint = getView().findViewById(R.id.paint_one_fourth_fhint);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        summer.setTypeface(typeface);
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);


        summero = ObjectAnimator.ofFloat(summer,"alpha",0,1);
        summero.setDuration(2500);
        first = ObjectAnimator.ofFloat(firstt,"alpha",0,1);
        first.setDuration(2500);
        second = ObjectAnimator.ofFloat(secondt,"alpha",0,1);
        second.setDuration(2500);

        summero.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Trace: after the bud tap, time is 0, so first starts and time becomes 1; after
                // the frog tap, the replay ends with time at 1, so second starts and time becomes
                // 2.
                if(time==0){
                    first.start();
                }
                else{
                    second.start();
                }
                time+=1;

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // summer is set invisible by the frog tap, and this start callback shows it again
                // for the replayed fade.
                summer.setVisibility(View.VISIBLE);
            }
        });

        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flight.setVisibility(View.VISIBLE);
                        fhint.setVisibility(View.VISIBLE);

                        // The frog becomes tappable only 1000 ms after the first line has fully
                        // faded in.
                        frog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                summer.setVisibility(View.INVISIBLE);
                                firstt.setVisibility(View.INVISIBLE);
                                flight.setVisibility(View.INVISIBLE);
                                fhint.setVisibility(View.INVISIBLE);

                                // Restarts the same animator from alpha 0; because time is now 1,
                                // its end starts second instead of first.
                                summero.start();
                                ttsMediaPlayer.play(R.raw.paint1_7);
                                // Removing the listener keeps repeated taps from restarting the
                                // summer fade and raising time again.
                                frog.setOnClickListener(null);
                            }
                        });
                    }
                },1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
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


                        // Uses the fragment's root view to find the controller because no tapped
                        // view is at hand inside this Runnable.
                        Navigation.findNavController(getView()).navigate(R.id.action_paint_one_fourth_to_paint_second_third);
                    }
                },1500);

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
        // summero is cancelled first because its forced onAnimationEnd may start first or second,
        // which the next cancels then end; any reveal or navigation those calls post is cleared by
        // the handler call below.
        summero.cancel(); first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
