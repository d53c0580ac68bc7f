/*
 * Runs a lesson screen in three stages. Two lines fade in with a narration clip; a tap on the bird
 * hides them and fades in a kite; a tap on the kite fades in two more lines with a second clip.
 * 3500 ms after the last fade the fragment pops itself off the back stack. Each stage attaches the
 * next click listener only after its animation and a one-second wait, and clears the tapped
 * listener so a repeat tap cannot restart a stage.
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

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.school.R;

public class Paint_one_second extends BaseFragment {

    TextView firstt;
    TextView secondt;
    TextView thirdt;
    TextView fourtht;
    ImageView bird;
    ImageView blight;
    ImageView hint;
    /**
     * This is looked up once in init while the view is attached, so the final delayed pop does not
     * need a view of its own.
     */
    NavController navController;
    ObjectAnimator first;
    ObjectAnimator second;
    ObjectAnimator third;
    ObjectAnimator fourth;
    ObjectAnimator kiteFade; // the kite fade, built on the bird tap
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
    TTSMediaPlayer ttsMediaPlayer;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_one_second;
    }
    @Override
    protected void setupViews() {
        super.setupViews();
        init();
        first.start();
    }
    /**
     * Every lookup, including navController, goes through getView(), so this needs the inflated
     * layout. It starts no animator itself.
     */
    void init(){
        ttsMediaPlayer = TTSMediaPlayer.getIntance();
        firstt = getView().findViewById(R.id.paint_one_second_firstspring);
        secondt = getView().findViewById(R.id.paint_one_second_firstblue);
        thirdt = getView().findViewById(R.id.paint_one_second_secondspring);
        fourtht = getView().findViewById(R.id.paint_one_second_second);
        bird = getView().findViewById(R.id.paint_one_second_bird);
        blight = getView().findViewById(R.id.paint_one_second_blight);
        hint = getView().findViewById(R.id.paint_one_second_bhint);
        navController = Navigation.findNavController(getView());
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
        // This is the kite-stage tap handler. It is held in a local so that the delayed step after
        // the kite fade, created later on the bird tap, can attach it.
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kite, its highlight and its hint are hidden while the third line and the fly
                // view appear.
                getView().findViewById(R.id.paint_one_second_kite).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.paint_one_second_klight).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.paint_one_second_khint).setVisibility(View.INVISIBLE);
                third.start();
                // Detaching the listener stops a repeat tap from restarting third and replaying
                // its clip.
                getView().findViewById(R.id.paint_one_second_kite).setOnClickListener(null);
            }
        };
        first.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                firstt.setVisibility(View.VISIBLE);
                // Narration starts 300 ms after the first line begins to fade in.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ttsMediaPlayer.play(R.raw.paint1_3);
                    }
                }, 300);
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
                // The two 2500 ms fades end at 5000 ms, so this wait makes the bird tappable at
                // 6000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        blight.setVisibility(View.VISIBLE);
                        hint.setVisibility(View.VISIBLE);
                        bird.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firstt.setVisibility(View.INVISIBLE);
                                secondt.setVisibility(View.INVISIBLE);
                                hint.setVisibility(View.INVISIBLE);
                                bird.setVisibility(View.INVISIBLE);
                                blight.setVisibility(View.INVISIBLE);
                                // A new animator is built on each bird tap and stored in the field
                                // so that onDestroy can cancel it.
                                kiteFade = ObjectAnimator.ofFloat(getView().findViewById(R.id.paint_one_second_kite),"alpha",0.0f,1.0f);
                                kiteFade.setDuration(1500);
                                kiteFade.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        super.onAnimationStart(animation);
                                        getView().findViewById(R.id.paint_one_second_kite).setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().findViewById(R.id.paint_one_second_klight).setVisibility(View.VISIBLE);
                                                getView().findViewById(R.id.paint_one_second_khint).setVisibility(View.VISIBLE);
                                                // The kite becomes tappable 1000 ms after its 1500
                                                // ms fade, which is 2500 ms after the bird tap.
                                                getView().findViewById(R.id.paint_one_second_kite).setOnClickListener(next);
                                            }
                                        },1000);

                                    }
                                });
                                kiteFade.start();
                                // Clearing the listener makes the bird tap one-shot; without it, a
                                // second tap would build and start another kite fade.
                                bird.setOnClickListener(null);
                            }
                        });
                    }
                },1000);
            }
        });
        third.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                thirdt.setVisibility(View.VISIBLE);
                // The fly view is shown at the same moment as the third line and has no fade of
                // its own.
                getView().findViewById(R.id.paint_one_second_fly).setVisibility(View.VISIBLE);
                ttsMediaPlayer.play(R.raw.paint1_4);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fourth.start();
            }
        });
        fourth.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                fourtht.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This returns to the previous destination instead of navigating forward.
                        // After the kite tap it comes at 2500 + 2500 + 3500 = 8500 ms.
                        navController.popBackStack();
                    }
                },3500);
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
        // Cancelling a running animator fires its end callback. So first can start second, third
        // can start fourth, and second, fourth and kiteFade each post a delayed step; the purge on
        // the next lines removes them all.
        first.cancel(); second.cancel(); third.cancel(); fourth.cancel();
        // The null check covers a destroy that happens before any bird tap.
        if (kiteFade != null) kiteFade.cancel();
        handler.removeCallbacksAndMessages(null);
    }
}
