/*
 * Plays a timed two-line fade-in, then moves to the next page of the navigation graph when the
 * butterfly image is tapped. setupViews calls init to find every view and build both animators,
 * and only then starts the first fade, so init must come first. Each fade takes alpha from 0 to 1
 * over 2500 ms, and the end of the first starts the second. 1000 ms after the second ends, the
 * light and hint images appear and the butterfly gets its tap listener. The page's narration comes
 * from the shared TTSMediaPlayer, which follows the fragment's stop, resume and destroy.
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
 * 第二环境的第一页
 */
public class Paint_second_first extends BaseFragment {


    TextView firstt,secondt;
    ImageView butterfly,blight;
    ImageView hint;

    ObjectAnimator first,second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    TTSMediaPlayer ttsMediaPlayer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_one_third;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        // Starting here begins the whole chain: two 2500 ms fades plus a 1000 ms wait, so the
        // butterfly responds about 6000 ms after setup.
        first.start();
    }

    void init(){
        // Obtained in init, before the listeners that use it are attached, so it is set by the
        // time the delayed narration runs.
        ttsMediaPlayer = TTSMediaPlayer.getIntance();
        firstt = getView().findViewById(R.id.paint_one_third_summer);
        secondt = getView().findViewById(R.id.paint_one_third_after);
        butterfly = getView().findViewById(R.id.paint_one_third_butter);
        blight = getView().findViewById(R.id.paint_one_third_blight1);
        hint = getView().findViewById(R.id.paint_third_hint);

        // Loaded from the app assets each time the view is set up and applied to both text lines.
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
                // Visibility is switched on only as the fade begins, so the line appears through
                // the animation rather than before it.
                firstt.setVisibility(View.VISIBLE);

                // Narration starts 300 ms after the first fade begins. The Runnable is kept when
                // the fragment stops and removed at destroy, so it does not fire once the page is left.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ttsMediaPlayer.play(R.raw.paint1_5);
                    }
                }, 300);
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);


                        // The listener is attached only at this point, so this class gives the
                        // butterfly no tap action until the light and hint are shown.
                        butterfly.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Navigation.findNavController(view).navigate(R.id.action_paint_one_third_to_paint_one_fourth);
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
        // Pausing narration while the page is not visible; onResume picks it up again on the same
        // player obtained through getIntance.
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
        // Animator.cancel also fires onAnimationEnd, so cancelling first can start second and
        // cancelling second can post the 1000 ms reveal; clearing the handler after both cancels
        // removes anything those calls just queued.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
