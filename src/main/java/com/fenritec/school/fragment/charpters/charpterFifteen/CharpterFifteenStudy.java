/*
 * Binds the chapter-fifteen study layout and its view ids to StudyFragment's inherited fields. It
 * also supplies the base class's two exits: one to the clothing store and one to the
 * chapter-fifteen game.
 */
package com.fenritec.school.fragment.charpters.charpterFifteen;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterFifteenStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_fifteen_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterFifteenStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle=new Bundle();
        // The bundle carries level 14 under the key "level" while record gets 15. The game
        // fragment's shown code never reads this bundle.
        bundle.putInt("level",14);
        record(15);
        navController.navigate(R.id.action_charpterFifteenStudy_to_charpterFifteenGame,bundle);
    }

    @Override
    protected void setElements() {
        im_study_play =getView().findViewById(R.id.level15_stu_play);
        peach =getView().findViewById(R.id.level15_stu_peach);
        left_button =getView().findViewById(R.id.level15_stu_left);
        right_button=getView().findViewById(R.id.level15_stu_right);
        back_shool=getView().findViewById(R.id.level15_stu_bac);
        exercise_button=getView().findViewById(R.id.level15_stu_exe);
    }

    @Override
    protected void setLearnBlock() {
        learn_block=getView().findViewById(R.id.level15_stu_learn);
    }
}
