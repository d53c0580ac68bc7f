/*
 * Provides the chapter-13 study screen's layout, view bindings and navigation targets to
 * StudyFragment. toExercise calls record with 13 and then opens the game, passing a bundle whose
 * "level" is 12.
 */
package com.fenritec.school.fragment.charpters.charpterThirteen;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterThirteenStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_thirteen_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterThirteenStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle = new Bundle();
        bundle.putInt("level", 12);
        // The chapter is recorded before navigating, so leaving for the exercise always records 13
        // first.
        record(13);
        navController.navigate(R.id.action_charpterThirteenStudy_to_charpterThirteenGame, bundle);
    }

    @Override
    protected void setElements() {
        // Binds the inherited controls (play, peach count, paging, back and exercise) to this
        // chapter's layout ids.
        im_study_play = getView().findViewById(R.id.level13_stu_play);
        peach = getView().findViewById(R.id.level13_study_peach);
        left_button = getView().findViewById(R.id.level13_stu_left);
        right_button = getView().findViewById(R.id.level13_stu_right);
        back_shool = getView().findViewById(R.id.level13_stu_bac);
        exercise_button = getView().findViewById(R.id.level13_stu_exe);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level13_stu_learn);
    }
}
