/*
 * Plays a timed two-line reveal. The first text fades in over 2500 ms, and narration starts 300 ms
 * into that fade. The second text fades in once the first ends, and 1000 ms after that the
 * highlight and hint appear and the person image starts leading to the next screen. The two
 * animators hand control on through their listeners and share one handler for the delayed steps.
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

public class Paint_fourth_third extends BaseFragment {
    TextView firstt;
    TextView secondt;
    ImageView persond;
    ImageView plight;
    ObjectAnimator first;
    ObjectAnimator second;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    ImageView hint;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_fourth_third;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        // init must run before this call, because it builds the animators that this start call and
        // the whole listener chain rely on.
        first.start();
    }

    /**
     * Every lookup goes through getView(), so this can only run once the layout is inflated. It
     * builds and wires the animators but starts none of them.
     */
    void init(){
        firstt = getView().findViewById(R.id.paint_sea_first);
        secondt = getView().findViewById(R.id.paint_sea_second);
        persond = getView().findViewById(R.id.paint_sea_person);
        plight = getView().findViewById(R.id.paint_sea_plight);
        hint = getView().findViewById(R.id.paint_hint);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"font/myrb.TTF");
        firstt.setTypeface(typeface);
        secondt.setTypeface(typeface);
        first = ObjectAnimator.ofFloat(firstt,"alpha",0.0f,1.0f);
        first.setDuration(2500);
        second = ObjectAnimator.ofFloat(secondt,"alpha",0.0f,1.0f);
        second.setDuration(2500);
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstt.setVisibility(View.VISIBLE);
                // The clip starts 300 ms after the first line begins to fade in, not at the same
                // moment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TTSMediaPlayer.getIntance().play(R.raw.paint_fourth_third);
                    }
                },300);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This chaining sets the timeline: the first fade runs from 0 to 2500 ms, the
                // second from 2500 to 5000 ms, and the 1000 ms wait below enables the tap at 6000
                // ms.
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
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        plight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        // The person image gets its listener only here, so it leads onward only
                        // after both lines and the highlight are shown.
                        persond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigation.findNavController(v).navigate(R.id.action_paint_fourth_third_to_paint_fourth_fourth);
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
        // Cancelling a running animator also fires its end callback, so cancelling first can start
        // second. Cancelling second right after stops it again, and the handler purge below then
        // drops the step that its end callback posted.
        first.cancel(); second.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
