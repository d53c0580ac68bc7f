/*
 * Binds the views of the chapter-nine study screen for StudyFragment and sets where its store and
 * exercise actions lead.
 */
package com.fenritec.school.fragment.charpters.charpterNine;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterNineStudy extends StudyFragment{
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_nine_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_charpterNineStudy_to_cloth);
    }

    @Override
    protected void toExercise() {
        Bundle bundle=new Bundle();
        // The bundle carries level 8 while record receives 9; both values are as the study screen
        // passes them.
        bundle.putInt("level",8);
        record(9);
        navController.navigate(R.id.action_charpterNineStudy_to_charpterNineGame,bundle);
    }

    @Override
    protected void setElements() {
        // These fields belong to StudyFragment, which uses them once they are bound here.
        im_study_play=getView().findViewById(R.id.level9_stu_play);
        peach=getView().findViewById(R.id.level9_study_peach);
        left_button=getView().findViewById(R.id.level9_stu_left);
        right_button=getView().findViewById(R.id.level9_stu_right);
        back_shool=getView().findViewById(R.id.level9_stu_bac);
        exercise_button=getView().findViewById(R.id.level9_stu_exe);
    }

    @Override
    protected void setLearnBlock() {
        learn_block=getView().findViewById(R.id.level9_stu_learn);

    }
}
