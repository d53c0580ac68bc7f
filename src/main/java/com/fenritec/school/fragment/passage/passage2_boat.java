/*
 * Sets up a four-blank matching exercise on the layout from getContentLayoutId. init pairs six
 * answer views and four blank views with their words, gathers them into two lists, and gives each
 * answer view a TouchLis over both lists. The finish view colours blanks green or red by isRight,
 * and pback pops the back stack. init must run after the base setup so that getView() can supply
 * the views.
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

public class passage2_boat extends BaseFragment {
    /**
     * Four blank targets, each built with its expected word and kept in blanks in this order.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    /**
     * Six answer choices. Two of their words match no blank, so answers outnumbers blanks by two.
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
        // init reads views through getView(), so it has to come after the base setup instead of
        // before it.
        super.setupViews();
        init();
    }

    void init() {
        answer1 = new Answer(getView().findViewById(R.id.passage4_answer1), "大大");
        answer2 = new Answer(getView().findViewById(R.id.passage4_answer2), "蓝蓝");
        answer3 = new Answer(getView().findViewById(R.id.passage4_answer3), "小小");
        answer4 = new Answer(getView().findViewById(R.id.passage4_answer4), "闪闪");
        answer5 = new Answer(getView().findViewById(R.id.passage4_answer5), "弯弯");
        answer6 = new Answer(getView().findViewById(R.id.passage4_answer6), "红红");
        // Each blank's string is the word it expects, and the finish handler asks each blank
        // isRight.
        blank1 = new Blank(getView().findViewById(R.id.passage2_blank1), "弯弯");
        blank2 = new Blank(getView().findViewById(R.id.passage2_blank2), "小小");
        blank3 = new Blank(getView().findViewById(R.id.passage2_blank3), "闪闪");
        blank4 = new Blank(getView().findViewById(R.id.passage2_blank4), "蓝蓝");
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
        // A separate TouchLis goes on each answer view, but all of them receive the same two list
        // objects, which are complete by now.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-evaluates all four blanks on every press. A blank without a view is skipped,
                // and the rest turn green when isRight is true and red otherwise.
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
                // The NavController is found by searching up from the clicked pback view, and the
                // top destination is popped.
                Navigation.findNavController(v).popBackStack();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage2_boat;
    }
}
