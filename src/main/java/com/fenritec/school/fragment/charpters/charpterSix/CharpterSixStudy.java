/*
 * Fills in the StudyFragment template for chapter six by supplying its layout and binding the
 * inherited controls to chapter-six view IDs. It also routes to the store, or through the exercise
 * button to the chapter-six game.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterSixStudy extends StudyFragment {


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_six;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterSixStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle = new Bundle();
        // The game receives level 5 in its bundle, and record(6) is called before navigating.
        bundle.putInt("level", 5);
        record(6);
        navController.navigate(R.id.action_charpterSixStudy_to_charpterSixGame, bundle);
    }

    @Override
    protected void setElements() {
        // Binds each control the base class works with to its chapter-six view.
        im_study_play = getView().findViewById(R.id.level6_button_play);
        peach = getView().findViewById(R.id.level6_study_peach);
        left_button = getView().findViewById(R.id.level6_button_left);
        right_button = getView().findViewById(R.id.level6_button_right);
        back_shool = getView().findViewById(R.id.level6_back);
        exercise_button = getView().findViewById(R.id.level6_button_exercise);
    }

    @Override
    protected void setLearnBlock() {
        learn_block = getView().findViewById(R.id.level6_learn_block);
    }


}
