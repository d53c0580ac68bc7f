/*
 * Shows a warm-up screen that sways eight monkey views sideways, plays a laughing clip, sets up a
 * narration player and then moves on to chapter one. setElements starts eight 3000 ms translationX
 * animators, fills the inherited superTextView and player fields, and creates and starts player2.
 * The lifecycle overrides keep player2 in step with the fragment: pause on onPause, start on
 * onResume, stop and release on onDestroy. leftFling jumps the clip to its end. action navigates
 * with level 0 and warm false.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneWarmUp3 extends WarmFragment{

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_warm_up3;
    }

    /**
     * Laugh clip owned by this fragment, separate from the inherited player; it is created in
     * setElements, so the overrides below expect setElements to have run first.
     */
    MediaPlayer player2;
    @Override
    public void setElements() {
        // Four keyframes spread evenly over 3000 ms: monkey1 moves from 0 to 20 px by 1000 ms, to
        // -30 px by 2000 ms and back to 0 at 3000 ms, so it ends at its layout position.
        float[] offsets = new float[]{0f,20f,-30f,0f};
        ObjectAnimator monkey1Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey1),"translationX",offsets);
        monkey1Animator.setDuration(3000);
        monkey1Animator.start();

        // Assigning a new array to offsets leaves the earlier array untouched, so each animator
        // keeps its own keyframes.
        offsets = new float[]{0f,-30f,20f,0f};
        ObjectAnimator monkey2Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey2),"translationX",offsets);
        monkey2Animator.setDuration(3000);
        monkey2Animator.start();

        offsets = new float[]{0f,40f,-20f,0f};
        ObjectAnimator monkey3Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey3),"translationX",offsets);
        monkey3Animator.setDuration(3000);
        monkey3Animator.start();

        offsets = new float[]{0f,30f,-10f,0f};
        ObjectAnimator monkey4Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey4),"translationX",offsets);
        monkey4Animator.setDuration(3000);
        monkey4Animator.start();

        offsets = new float[]{0f,20f,-20f,0f};
        ObjectAnimator monkey5Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey5),"translationX",offsets);
        monkey5Animator.setDuration(3000);
        monkey5Animator.start();

        offsets = new float[]{0f,50f,-10f,0f};
        ObjectAnimator monkey6Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey6),"translationX",offsets);
        monkey6Animator.setDuration(3000);
        monkey6Animator.start();

        offsets = new float[]{0f,20f,-40f,0f};
        ObjectAnimator monkey7Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey7),"translationX",offsets);
        monkey7Animator.setDuration(3000);
        monkey7Animator.start();

        offsets = new float[]{0f,20f,-5f,0f};
        ObjectAnimator monkey8Animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.charpter_one_monkey8),"translationX",offsets);
        monkey8Animator.setDuration(3000);
        monkey8Animator.start();
        superTextView=getView().findViewById(R.id.player_3);
        // player is only created here, while player2 is started at once.
        player=MediaPlayer.create(getContext(), R.raw.level1_warm3);
        player2=MediaPlayer.create(getContext(), R.raw.level1_laugh);
        player2.start();
    }

    @Override
    public void action() {

        Bundle bundle=new Bundle();
        // Chapter one receives level 0 and warm false.
        bundle.putInt("level",0);
        bundle.putBoolean("warm",false);
        navController.navigate(R.id.action_oneWarmUp3_to_charpterOne,bundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player2.stop();
        // Release comes after stop, and player2 must not be touched again after this.
        player2.release();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
        // Seeking to the clip's duration moves the laugh to its end, so a fling ends it instead of
        // letting it play on.
        player2.seekTo(player2.getDuration());
    }

    @Override
    public void onPause() {
        super.onPause();
        player2.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the laugh from where onPause left it.
        player2.start();
    }
}
