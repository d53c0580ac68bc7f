/*
 * Plays the last timed screen of this group. Three text views fade in one after another, and
 * narration starts shortly after the first fade begins. A second after the third fade ends, a hint
 * appears and tapping the person image pops the back stack. setupViews calls init to build the
 * chain, then starts only the first animator; each later fade is started from the previous
 * animator's end listener. Audio is paused, resumed and stopped from the lifecycle methods, and
 * onDestroy unwinds the chain in a set order.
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

public class Paint_third_fourth extends BaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_paint_third_fourth;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Starting first is the single entry point; the animators exist only after init, which
        // needs the inflated view from getView().
        init();
        first.start();
    }
    ImageView hint,persond,plight;
    TextView firstt, secondt,thirdt;
    /**
     * Each fade lasts 2500 ms, so from first.start() the three texts fade in over 0–2500,
     * 2500–5000 and 5000–7500 ms, and the hint appears at 8500 ms.
     */
    ObjectAnimator first, second,third;
    Handler handler = new Handler(); // its delayed steps are dropped at destroy
   void init(){
       firstt = getView().findViewById(R.id.paint_sea_first);
       secondt = getView().findViewById(R.id.paint_sea_second);
       thirdt = getView().findViewById(R.id.paint_thirdt);
       persond = getView().findViewById(R.id.paint_sea_person);
       plight = getView().findViewById(R.id.paint_sea_plight);
       hint = getView().findViewById(R.id.paint_hint);
       Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
       firstt.setTypeface(fontFace);
       secondt.setTypeface(fontFace);
       thirdt.setTypeface(fontFace);

       first = ObjectAnimator.ofFloat(firstt, "alpha", 0, 1);
       first.setDuration(2500);

       second=ObjectAnimator.ofFloat(secondt,"alpha",0,1);
       second.setDuration(2500);

       third=ObjectAnimator.ofFloat(thirdt,"alpha",0,1);
       third.setDuration(2500);
       // Chaining happens in onAnimationEnd, which ObjectAnimator also calls when an animator is
       // cancelled, so a cancel part-way through still starts the next fade.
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
                       // Narration begins 300 ms after the first fade starts, while firstt is
                       // still partly transparent.
                       TTSMediaPlayer.getIntance().play(R.raw.paint_third_fourth);
                   }
               },300);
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
               //显示提示
               handler.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       plight.setVisibility(View.VISIBLE);
                       hint.setVisibility(View.VISIBLE);
                       // persond becomes clickable only after the hint shows. Unlike the earlier
                       // screens, the tap returns to the previous destination instead of following
                       // an action.
                       persond.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               //返回
                               Navigation.findNavController(v).popBackStack();
                           }
                       });
                   }
               },1000);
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
        // Pausing on stop and resuming in onResume keeps narration from playing while the screen
        // is not shown.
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
        // Cancelling in this order walks the chain: first's end starts second, second's end starts
        // third, and third's end posts the hint runnable. The handler cleanup must come after
        // these so that post is removed too.
        first.cancel(); second.cancel(); third.cancel();
        handler.removeCallbacksAndMessages(null);
    }

}
