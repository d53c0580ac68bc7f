/*
 * Adapts the shared StudyFragment for chapter five by giving it the layout, the view ids of its
 * controls and learn block, and its two exits. The store exit goes to the clothing screen. The
 * exercise exit calls record(5), then opens the game with "level" set to 4.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterFiveStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_five_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterFiveStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle = new Bundle();
        // CharpterFiveGame as shown reads no arguments, so this value is only carried along.
        bundle.putInt("level",4);
        record(5);
        navController.navigate(R.id.action_charpterFiveStudy_to_charpterFiveGame,bundle);
    }

    @Override
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.level5_button_play);
        peach = getView().findViewById(R.id.level5_study_peach);
        left_button = getView().findViewById(R.id.level5_button_left);
        right_button = getView().findViewById(R.id.level5_button_right);
        back_shool = getView().findViewById(R.id.level5_learning_back);
        exercise_button = getView().findViewById(R.id.level5_learning_exercise);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level5_learn_block);

    }
}
