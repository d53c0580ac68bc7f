/*
 * Study screen for chapter three: it binds its layout's controls to the fields StudyFragment works
 * with and supplies two destinations, the clothing store and the exercise game.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterThreeStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_three_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterThreeStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        // Passes level 2 to the game and calls record(3) before navigating, so the record is
        // written before the screen changes.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 2);
        record(3);
        navController.navigate(R.id.action_charpterThreeStudy_to_charpterThreeGame, bundle);
    }

    @Override
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.level3_button_play);
        peach = getView().findViewById(R.id.level3_study_peach);
        left_button = getView().findViewById(R.id.level3_button_left);
        right_button = getView().findViewById(R.id.level3_button_right);
        back_shool = getView().findViewById(R.id.level3_game_back);
        exercise_button = getView().findViewById(R.id.level3_button_exercise);
    }

    @Override
    protected void setLearnBlock() {
        // The learning area is bound separately from the other controls through its own hook.
        learn_block = getView().findViewById(R.id.level3_learn_block);
    }
}
