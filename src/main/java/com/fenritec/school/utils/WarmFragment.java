/*
 * Base class for warm-up intro screens that plays narration while a SuperTextView types out text,
 * then fades the text and hands off to the subclass through action. setupViews builds a bundle
 * with the warm flag and level, then calls setElements, which must assign superTextView and player
 * before setup dereferences them. The chain is: typing completes, onCompile starts the fade
 * animator, and its end calls action. skip and leftFling collapse that chain so action follows
 * almost immediately. Lifecycle overrides pause, resume and stop the player and detach listeners.
 */
package com.fenritec.school.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.king.view.supertextview.SuperTextView;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;

public abstract class WarmFragment extends SchoolBaseFragment {
    protected Bundle bundle;
    protected TextView skip;
    protected MediaPlayer player;
    protected NavController navController;
    protected SuperTextView superTextView;
    protected ObjectAnimator animator;

    @Override
    protected void setupViews() {
        super.setupViews();
        // Recreated on each setupViews call; holds the warm flag and the game level for subclasses
        // to pass on when they navigate.
        bundle = new Bundle();
        bundle.putBoolean("warm", true);
        bundle.putInt("level", getGameLevel());
        setElements();
        setup(this.superTextView);

    }

    void setup(SuperTextView superTextView) {
        skip = getView().findViewById(R.id.stu_skip);
        navController = Navigation.findNavController(getView());
        // 透明度动画，结束后执行 action()
        animator = ObjectAnimator.ofFloat(superTextView, "alpha", 1, 0.000f);
        // The fade begins 1500 ms after typing completes and lasts 500 ms, so action runs about 2
        // s after the text is fully shown.
        animator.setStartDelay(1500);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                action();
            }
        });
        // Typing timing comes from the audio length: a 7000 ms clip gives 7000 / 35 = 200.
        superTextView.setDuration((int) player.getDuration() / 35);
        superTextView.setDynamicStyle(SuperTextView.DynamicStyle.TYPEWRITING);
        superTextView.setOnDynamicListener(new SuperTextView.OnDynamicListener() {
            @Override
            public void onCompile() {
                animator.start();
            }

            @Override
            public void onChange(int duration) {
            }
        });
        superTextView.start();


        // MediaPlayer.start needs a prepared player, so setElements must hand one over in that
        // state.
        player.start();

        Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        skip = getView().findViewById(R.id.stu_skip);

        skip.setTypeface(mTypeface);
        superTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF"));

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();

            }
        });


    }

    public abstract void setElements();

    @Override
    public void onDestroy() {
        super.onDestroy();


        player.stop();
        // Detaching both listeners keeps a pending typing completion or fade end from calling
        // action after the fragment is destroyed.
        superTextView.setOnDynamicListener(null);
        animator.removeAllListeners();
    }


    public abstract void action();

    @Override
    public void onCompleteDownload() {
    }

    @Override
    protected void leftFling() {
        skip();
    }

    private void skip() {
        // Zero duration and no dynamic style make the restarted text appear at once; with the
        // delay cleared, the fade and then action follow without the 1500 ms wait.
        superTextView.setDuration(0);
        superTextView.setDynamicStyle(null);
        animator.setStartDelay(0);
        superTextView.start();
        // Seeking to the end finishes the narration along with the text.
        player.seekTo(player.getDuration());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches onResume, which restarts playback from the paused position when the screen
        // returns.
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.start();
    }

}
