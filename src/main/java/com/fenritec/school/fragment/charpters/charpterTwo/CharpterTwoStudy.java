/*
 * Chapter-two study screen built on StudyFragment. It supplies the layout, hands the inherited
 * fields their views, and defines where the store and exercise actions lead.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterTwoStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_two;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterTwo_to_cloth);
    }

    @Override
    protected void toExercise() {
        // Sends level 1 to the quiz screen and calls record(2) before navigating.
        Bundle levelBundle = new Bundle();
        levelBundle.putInt("level", 1);
        record(2);
        navController.navigate(R.id.action_charpterTwo_to_charpterTwoGame, levelBundle);
    }

    @Override
    protected void setElements() {
        // Gives the inherited fields the chapter-two views, so each of these ids must exist in
        // fragment_charpter_two.
        im_study_play = getView().findViewById(R.id.level2_button_play);
        peach = getView().findViewById(R.id.level2_study_peach);
        left_button = getView().findViewById(R.id.level2_learning_left);
        right_button = getView().findViewById(R.id.level2_learning_right);
        back_shool = getView().findViewById(R.id.level2_button_back);
        exercise_button = getView().findViewById(R.id.level2_button_exercise);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level2_learn_block);
    }

}
