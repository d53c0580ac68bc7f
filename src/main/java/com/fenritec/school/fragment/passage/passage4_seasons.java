/*
 * Sets up a four-blank matching exercise: init wraps six answer views and four blank views with
 * their words in two lists, and every answer view gets a TouchLis over both lists. The finish view
 * marks each blank green or red according to isRight, and pback pops the navigation back stack.
 * Because init uses getView(), it runs after the base setup in setupViews.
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

public class passage4_seasons extends BaseFragment {
    /**
     * Four blank targets, each holding the word it expects, in the order they are added to blanks.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    /**
     * Six answer choices. Two of their words match no blank's word, so answers exceeds blanks by
     * two.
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
        // init relies on getView() for every lookup, so the base setup must have run first.
        super.setupViews();
        init();
    }

    void init() {
        answer1 = new Answer(getView().findViewById(R.id.passage4_answer1), "秋天");
        answer2 = new Answer(getView().findViewById(R.id.passage4_answer2), "雨天");
        answer3 = new Answer(getView().findViewById(R.id.passage4_answer3), "冬天");
        answer4 = new Answer(getView().findViewById(R.id.passage4_answer4), "夏天");
        answer5 = new Answer(getView().findViewById(R.id.passage4_answer5), "春天");
        answer6 = new Answer(getView().findViewById(R.id.passage4_answer6), "晴天");
        // Each blank is created with its expected word, and the finish handler later calls isRight
        // on it.
        blank1 = new Blank(getView().findViewById(R.id.passage4_blank1), "春天");
        blank2 = new Blank(getView().findViewById(R.id.passage4_blank2), "夏天");
        blank3 = new Blank(getView().findViewById(R.id.passage4_blank3), "秋天");
        blank4 = new Blank(getView().findViewById(R.id.passage4_blank4), "冬天");
        blanks = new ArrayList<>();
        answers = new ArrayList<>();
        blanks.add(blank1);
        blanks.add(blank2);
        blanks.add(blank3);
        blanks.add(blank4);
        answers.add(answer1);
        answers.add(answer2);
        answers.add(answer3);
        answers.add(answer4);
        answers.add(answer5);
        answers.add(answer6);
        // All six TouchLis instances receive the same blanks and answers objects, which are
        // already completely filled.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colours are recomputed for every blank on each press, and blanks lacking a view
                // are skipped.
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
                // Pops the current destination using the NavController found from the clicked
                // pback view.
                Navigation.findNavController(v).popBackStack();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage4_seasons;
    }
}
