package com.fenritec.school.fragment.charpters.charpterNine;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

import pl.droidsonroids.gif.GifImageView;

/**
 * Study screen for chapter nine; it binds this layout's views to the fields StudyFragment uses.
 */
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
        // The level argument is 8 while record uses 9, which suggests a zero-based level index
        // next to a one-based chapter number.
        bundle.putInt("level",8);
        record(9);
        navController.navigate(R.id.action_charpterNineStudy_to_charpterNineGame,bundle);
    }

    @Override
    protected void setElements() {
        im_study_play=(ImageView) getView().findViewById(R.id.level9_stu_play);
        peach=(TextView) getView().findViewById(R.id.level9_study_peach);
        left_button=(ImageView) getView().findViewById(R.id.level9_stu_left);
        right_button=(ImageView) getView().findViewById(R.id.level9_stu_right);
        back_shool=(ImageView) getView().findViewById(R.id.level9_stu_bac);
        exercise_button=getView().findViewById(R.id.level9_stu_exe);
    }

    @Override
    protected void setLearnBlock() {
        learn_block=(GifImageView) getView().findViewById(R.id.level9_stu_learn);

    }
}
