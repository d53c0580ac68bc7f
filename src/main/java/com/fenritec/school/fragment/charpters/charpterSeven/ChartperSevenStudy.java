/*
 * Study screen for chapter seven: it binds this layout's views into the fields of StudyFragment
 * and supplies where the store and exercise buttons go. toExercise passes level 6 and calls
 * record(7) before opening the game.
 */
package com.fenritec.school.fragment.charpters.charpterSeven;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class ChartperSevenStudy extends StudyFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chartper_seven_study;
    }

    @Override
    protected void toStore() {
        navController.navigate(R.id.action_chartperSevenStudy_to_cloth);
    }

    @Override
    protected void toExercise(){
        Bundle bundle = new Bundle();
        bundle.putInt("level",6);
        // record(7) runs before navigation, while this fragment is still current.
        this.record(7);
        navController.navigate(R.id.action_chartperSevenStudy_to_charpterSevenGame,bundle);
    }

    @Override
    protected void setElements() {
        // These inherited fields must be set here, because StudyFragment works through them with
        // this layout's ids.
        im_study_play = getView().findViewById(R.id.level7_stu_play);
        peach=getView().findViewById(R.id.level7_study_peach);
        left_button =getView().findViewById(R.id.level7_stu_left);
        right_button=getView().findViewById(R.id.level7_stu_right);
        back_shool=getView().findViewById(R.id.level7_stu_bac);
        exercise_button=getView().findViewById(R.id.level7_stu_exe);

    }

       @Override
    protected void setLearnBlock() {
        learn_block=getView().findViewById(R.id.level7_stu_learn);
    }

}
