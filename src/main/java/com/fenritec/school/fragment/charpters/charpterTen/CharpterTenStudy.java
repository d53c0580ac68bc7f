/*
 * Study screen for chapter ten on top of StudyFragment: it gives the layout, binds the shared
 * controls to this chapter's view IDs, and routes to the exercise or the store.
 */
package com.fenritec.school.fragment.charpters.charpterTen;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterTenStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_ten_study;
    }

    @Override
    protected void toExercise() {
        Bundle bundle = new Bundle();
        // Passes "level" 9 to the game, the same value TenWarmUp2 sends here, and records 10
        // before leaving.
        bundle.putInt("level", 9);
        record(10);
        navController.navigate(R.id.action_charpterTenStudy_to_charpterTenGame, bundle);
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterTenStudy_to_cloth);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level10_stu_learn);
    }

    @Override
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.level10_stu_play);
        peach = getView().findViewById(R.id.level10_study_peach);
        left_button = getView().findViewById(R.id.level10_stu_left);
        right_button = getView().findViewById(R.id.level10_stu_right);
        back_shool = getView().findViewById(R.id.level10_stu_bac);
        exercise_button = getView().findViewById(R.id.level10_stu_exe);
    }
}
