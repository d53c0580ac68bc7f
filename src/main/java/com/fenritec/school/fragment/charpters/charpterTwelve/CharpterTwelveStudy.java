/*
 * Configures the chapter-twelve study screen on top of StudyFragment: it binds that screen's
 * controls to the base class fields and supplies the routes to the store and to the chapter-twelve
 * game.
 */
package com.fenritec.school.fragment.charpters.charpterTwelve;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterTwelveStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_twelve_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterTwelveStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        // The game receives level 11 in its arguments, and record is called with 12 before
        // leaving.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 11);
        record(12);
        navController.navigate(R.id.action_charpterTwelveStudy_to_charpterTwelveGame, bundle);
    }

    @Override
    protected void setElements() {
        // Every control the base class works with is bound here from this chapter's layout.
        im_study_play = getView().findViewById(R.id.level12_stu_play);
        peach = getView().findViewById(R.id.level12_study_peach);
        left_button = getView().findViewById(R.id.level12_stu_left);
        right_button = getView().findViewById(R.id.level12_stu_right);
        back_shool = getView().findViewById(R.id.level12_stu_bac);
        exercise_button = getView().findViewById(R.id.level12_stu_exe);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level12_stu_learn);
    }

}
