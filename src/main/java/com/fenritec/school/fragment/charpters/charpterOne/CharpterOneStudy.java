/*
 * Gives StudyFragment the first chapter's study screen: its layout, the views the base class
 * drives, and where the store and exercise buttons lead. It also loops a background track from
 * onStart until onStop or onDestroy.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.media.MediaPlayer;

import com.fenritec.common.utils.ZDLog;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterOneStudy extends StudyFragment {
    private static final String TAG = "CharpterOneStudy";
    private MediaPlayer player2;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_one;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterOne_to_cloth);
    }

    /**
     * record(1) runs before navigating to the warm-up that leads into the exercise game.
     */
    @Override
    protected void toExercise() {
        record(1);
        navController.navigate(R.id.action_charpterOne_to_oneLearn2ExeWarm);
    }

    @Override
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.im_study_play);
        peach = getView().findViewById(R.id.level1_study_peach);
        left_button = getView().findViewById(R.id.left_button);
        right_button = getView().findViewById(R.id.right_button);
        play_audio = getView().findViewById(R.id.play_audio);
        back_shool = getView().findViewById(R.id.back_shool);
        exercise_button = getView().findViewById(R.id.exercise_button);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.learn_block);
    }

    @Override
    public void onStart() {
        super.onStart();
        startBackgroundMusic();
    }

    @Override
    public void onStop() {
        releaseBackgroundMusic();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        releaseBackgroundMusic();
        super.onDestroy();
    }

    /**
     * The null check stops a second onStart from creating a second player. MediaPlayer.create can
     * return null; that case is logged and leaves no music.
     */
    private void startBackgroundMusic() {
        if (player2 != null) {
            return;
        }
        player2 = MediaPlayer.create(requireContext(), R.raw.level1_study);
        if (player2 == null) {
            ZDLog.e(TAG, "MediaPlayer.create returned null for level1_study");
            return;
        }
        player2.setLooping(true);
        player2.start();
    }

    /**
     * Called from both onStop and onDestroy. The first call releases player2 and clears it, so the
     * second returns at once and the next onStart builds a new player.
     */
    private void releaseBackgroundMusic() {
        if (player2 == null) {
            return;
        }
        try {
            if (player2.isPlaying()) {
                player2.stop();
            }
        } catch (IllegalStateException ignored) {
            // MediaPlayer may be released or not initialized.
        }
        player2.release();
        player2 = null;
    }
}
