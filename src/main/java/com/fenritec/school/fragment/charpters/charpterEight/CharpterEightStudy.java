/*
 * Study screen for this chapter: it gives the StudyFragment base the screen's own views and
 * layout, and supplies where the store and exercise actions navigate.
 */
package com.fenritec.school.fragment.charpters.charpterEight;

import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;

public class CharpterEightStudy extends StudyFragment {
  @Override
  protected void toStore() {
    navController.navigate(R.id.action_charpterEightStudy_to_cloth);
  }

  @Override
  protected void toExercise() {
    Bundle bundle = new Bundle();
    // The game is opened with level 7 in the bundle, and record(8) is called first.
    bundle.putInt("level", 7);
    record(8);
    navController.navigate(R.id.action_charpterEightStudy_to_charpterEightGame
    , bundle);
  }

  @Override
  protected void setElements() {
    // Assigns the base class's view fields, which must be set before it can use them.
    im_study_play = getView().findViewById(R.id.level8_button_play);
    peach = getView().findViewById(R.id.level8_study_peach);
    left_button = getView().findViewById(R.id.level8_button_left);
    right_button = getView().findViewById(R.id.level8_button_right);
    back_shool = getView().findViewById(R.id.level8_back);
    exercise_button = getView().findViewById(R.id.level8_button_exercise);
  }

  @Override
  protected void setLearnBlock() {
    learn_block = getView().findViewById(R.id.level8_learn_block);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_charpter_eight_study;
  }
}
