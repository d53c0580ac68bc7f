/*
 * Sets up a five-blank matching exercise: init wraps six answer views and five blank views with
 * their words, puts them in two lists, and attaches a TouchLis over those lists to every answer
 * view. The finish view colours each blank green or red by isRight, and pback pops the back stack.
 * init depends on getView() being available when setupViews runs after the base setup.
 */
package com.fenritec.school.fragment.passage;

import android.graphics.Color;
import android.view.View;

import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;
import com.fenritec.school.utils.Answer;
import com.fenritec.school.utils.Blank;
import com.fenritec.school.utils.TouchLis;

import java.util.ArrayList;
import java.util.List;

public class passage1_autumn extends BaseFragment {
    /**
     * Five blank targets, each given the word it expects and kept in blanks in declaration order.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    Blank blank5;
    /**
     * Six answer choices. One of their words matches no blank's word, so answers is one entry
     * longer than blanks.
     */
    Answer answer1;
    Answer answer2;
    Answer answer3;
    Answer answer4;
    Answer answer5;
    Answer answer6;
    List<Answer> answers;
    List<Blank> blanks;

    @Override
    protected void setupViews() {
        // The base setup must complete before init, which looks up every view through getView().
        super.setupViews();
        init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage1_autumn;
    }

    void init() {
        // Answer and blank views are looked up by id in this fragment's inflated view, and each is
        // paired with its word.
        answer1 = new Answer(getView().findViewById(R.id.passage1_answer1), "凉");
        answer2 = new Answer(getView().findViewById(R.id.passage1_answer2), "秋天");
        answer3 = new Answer(getView().findViewById(R.id.passage1_answer3), "南");
        answer4 = new Answer(getView().findViewById(R.id.passage1_answer4), "蓝");
        answer5 = new Answer(getView().findViewById(R.id.passage1_answer5), "黄");
        answer6 = new Answer(getView().findViewById(R.id.passage1_answer6), "夏天");
        blank1 = new Blank(getView().findViewById(R.id.passage1_blank1), "凉");
        blank2 = new Blank(getView().findViewById(R.id.passage1_blank2), "黄");
        blank3 = new Blank(getView().findViewById(R.id.passage1_blank3), "蓝");
        blank4 = new Blank(getView().findViewById(R.id.passage1_blank4), "南");
        blank5 = new Blank(getView().findViewById(R.id.passage1_blank5), "秋天");
        blanks = new ArrayList<>();
        answers = new ArrayList<>();
        blanks.add(blank1);
        blanks.add(blank2);
        blanks.add(blank3);
        blanks.add(blank4);
        blanks.add(blank5);
        answers.add(answer1);
        answers.add(answer2);
        answers.add(answer3);
        answers.add(answer4);
        answers.add(answer5);
        answers.add(answer6);
        // All six listeners share the same blanks and answers list objects, which are already
        // fully populated at this point.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press recolours every blank from its current isRight result, skipping any
                // blank whose view is null.
                for (Blank blank : blanks) {
                    if (blank.getView() == null) continue;
                    if (blank.isRight()) {
                        blank.getView().setTextColor(Color.GREEN);
                    } else
                        blank.getView().setTextColor(Color.RED);

                }
            }
        });
        getView().findViewById(R.id.pback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back to the previous destination through the NavController found from this
                // fragment's root view.
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }
}
