/*
 * Study screen for level four: setElements and setLearnBlock hand this layout's views to the
 * StudyFragment fields, and the two hooks lead to the store or to the game.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterFourStudy extends StudyFragment {
    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterFourStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle  bundle=new Bundle();
        bundle.putInt("level",3);
        // record(4) runs before navigate, while this fragment is still the current one.
        record(4);
        navController.navigate(R.id.action_charpterFourStudy_to_charpterFourGame,bundle);
    }

    @Override
    protected void setElements() {
        // Each id must exist in fragment_charpter_four, or the matching base field stays null.
        im_study_play=getView().findViewById(R.id.level4_button_play);
        peach=getView().findViewById(R.id.level4_study_peach);
        left_button=getView().findViewById(R.id.level4_button_left);
        right_button=getView().findViewById(R.id.level4_button_right);
        back_shool=getView().findViewById(R.id.level4_learn_back);
        exercise_button=getView().findViewById(R.id.level4_button_exercise);
    }

    @Override
    protected void setLearnBlock() {
        learn_block=getView().findViewById(R.id.level4_learn_block);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_four;
    }

}
