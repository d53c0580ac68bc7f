/*
 * Study screen for this level. It hands its layout's views to the StudyFragment fields and gives
 * the targets for the store and exercise buttons. The exercise path records progress before it
 * opens the quiz.
 */
package com.fenritec.school.fragment.charpters.charpterFourteen;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterFourteenStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_fourteen_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterFourteenStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle = new Bundle();
        // The bundle carries level 13, while record is called with 14, before navigating to the
        // quiz.
        bundle.putInt("level", 13);
        record(14);
        navController.navigate(R.id.action_charpterFourteenStudy_to_charpterFourteenGame,bundle);
    }

    @Override
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.level14_button_play);
        peach = getView().findViewById(R.id.level14_study_peach);
        left_button = getView().findViewById(R.id.level14_button_left);
        right_button = getView().findViewById(R.id.level14_button_right);
        back_shool = getView().findViewById(R.id.level14_learn_back);
        exercise_button=getView().findViewById(R.id.level14_button_exercise);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level14_learn_block);
    }
}
