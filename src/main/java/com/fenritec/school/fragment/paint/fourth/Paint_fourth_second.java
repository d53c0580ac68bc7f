/*
 * Plays the second scene of this story: two captions fade in one after the other with narration,
 * and then the person image leads on to the third scene. setupViews depends on init having created
 * and linked both animators before first.start(). The shared TTSMediaPlayer is paused, resumed and
 * stopped along with the fragment's stop, resume and destroy.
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

public class Paint_fourth_second extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_fourth_second;
    }

    TextView firstt,secondt;
    ImageView persond,plight,hint;

    /**
     * Two chained 2500 ms alpha fades: second begins when first ends, so both captions are fully
     * shown 5000 ms after the scene starts.
     */
    ObjectAnimator first,second;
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
        persond = getView().findViewById(R.id.paint_sea_person);
        plight = getView().findViewById(R.id.paint_sea_plight);
        hint = getView().findViewById(R.id.paint_hint);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);

        first= ObjectAnimator.ofFloat(firstt, "alpha", 0f, 1f);
        first.setDuration(2500);
        second= ObjectAnimator.ofFloat(secondt, "alpha", 0f, 1f);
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
                firstt.setVisibility(View.VISIBLE);
                // Narration for this scene begins 300 ms after the first fade starts; if the
                // fragment is destroyed before then, removeCallbacksAndMessages in onDestroy drops
                // it.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        TTSMediaPlayer.getIntance().play(R.raw.paint_fourth_second);

                    }
                }, 300);//ms后
            }
        });
        second.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // About 6000 ms in (two 2500 ms fades plus this 1000 ms delay), the light and hint
                // appear and the person image becomes clickable.
                handler.postDelayed(new Runnable(){
                    public void run() {
                        plight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Moves forward to the third scene; the tap works only after the
                                // delayed step above has set this listener.
                                Navigation.findNavController(v).navigate(R.id.action_paint_fourth_second_to_paint_fourth_third);
                            }
                        });
                    }
                }, 1000);//ms后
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
        // Cancel order matters. Cancelling a running first fires its end listener and starts
        // second, which is cancelled next. Second's end then posts the delayed step, which the
        // next line removes.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
