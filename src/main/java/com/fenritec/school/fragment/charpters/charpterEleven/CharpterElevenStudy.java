/*
 * Study screen for chapter eleven on top of StudyFragment: it gives the layout and the view ids of
 * its controls. It routes to the store, or calls record(11) and opens the exercise game with level
 * 10 in the bundle.
 */
package com.fenritec.school.fragment.charpters.charpterEleven;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterElevenStudy extends StudyFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_eleven_study;
    }

    protected void toStore() {
        navController.navigate(R.id.action_charpterElevenStudy_to_cloth);
    }

    protected void toExercise() {
        Bundle nums = new Bundle();
        nums.putInt("level", 10);
        record(11);
        navController.navigate(R.id.action_charpterElevenStudy_to_charpterElevenGame, nums);
    }

    /**
     * Assigns this layout's controls to the fields inherited from StudyFragment.
     */
    protected void setElements() {
        im_study_play = getView().findViewById(R.id.level11_stu_play);
        peach = getView().findViewById(R.id.level11_study_peach);
        left_button = getView().findViewById(R.id.level11_stu_left);
        right_button = getView().findViewById(R.id.level11_stu_right);
        back_shool = getView().findViewById(R.id.level11_stu_bac);
        exercise_button = getView().findViewById(R.id.level11_stu_exe);
    }

    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level11_stu_learn);
    }

}
