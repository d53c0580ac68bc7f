/*
 * Sets up a six-blank matching exercise on the layout returned by getContentLayoutId. init wraps
 * eight answer views and six blank views with their words, gathers them into two lists, and gives
 * each answer view a TouchLis over those same lists. Pressing finish colours every blank green or
 * red by isRight, and pback pops the back stack. init runs from setupViews after the base setup,
 * since every view is reached through getView().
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

public class passage5_shawod extends BaseFragment {
    /**
     * Six blank targets, each holding its expected word, added to blanks in declaration order.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    Blank blank5;
    Blank blank6;
    /**
     * Eight answer choices. Two of their words match no blank's word, so answers holds two more
     * entries than blanks.
     */
    Answer answer1;
    Answer answer2;
    Answer answer3;
    Answer answer4;
    Answer answer5;
    Answer answer6;
    Answer answer7;
    Answer answer8;
    List<Answer> answers;
    List<Blank> blanks;

    @Override
    protected void setupViews() {
        // The base setup runs first, and init then depends on getView() being non-null for all of
        // its findViewById calls.
        super.setupViews();
        init();
    }


    void init() {
        // Answer views are looked up by id in this fragment's view. A missing id yields null, and
        // the later getAnswer().setOnTouchListener call would then fail.
        answer1 = new Answer(getView().findViewById(R.id.passage6_answer1), "下");
        answer2 = new Answer(getView().findViewById(R.id.passage6_answer2), "后");
        answer3 = new Answer(getView().findViewById(R.id.passage6_answer3), "上");
        answer4 = new Answer(getView().findViewById(R.id.passage6_answer4), "左");
        answer5 = new Answer(getView().findViewById(R.id.passage6_answer5), "前");
        answer6 = new Answer(getView().findViewById(R.id.passage6_answer6), "陪");
        answer7 = new Answer(getView().findViewById(R.id.passage6_answer7), "跟");
        answer8 = new Answer(getView().findViewById(R.id.passage6_answer8), "右");
        // Each blank carries the word it expects, and the finish handler checks that word through
        // isRight.
        blank1 = new Blank(getView().findViewById(R.id.passage5_blank1), "前");
        blank2 = new Blank(getView().findViewById(R.id.passage5_blank2), "后");
        blank3 = new Blank(getView().findViewById(R.id.passage5_blank3), "跟");
        blank4 = new Blank(getView().findViewById(R.id.passage5_blank4), "左");
        blank5 = new Blank(getView().findViewById(R.id.passage5_blank5), "右");
        blank6 = new Blank(getView().findViewById(R.id.passage5_blank6), "陪");
        blanks = new ArrayList<>();
        answers = new ArrayList<>();
        blanks.add(blank1);
        blanks.add(blank2);
        blanks.add(blank3);
        blanks.add(blank4);
        blanks.add(blank5);
        blanks.add(blank6);
        answers.add(answer1);
        answers.add(answer2);
        answers.add(answer3);
        answers.add(answer4);
        answers.add(answer5);
        answers.add(answer6);
        answers.add(answer7);
        answers.add(answer8);
        // Eight separate listeners are created, all sharing the same fully populated blanks and
        // answers lists.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer7.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer8.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press re-checks all six blanks, skips any whose view is null, and sets the
                // rest green when isRight is true and red otherwise.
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
                // Pops back to the previous destination via the NavController found from the
                // clicked view.
                Navigation.findNavController(v).popBackStack();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        // Layout that this fragment inflates, whose ids the lookups in init must resolve against.
        return R.layout.fragment_passage5_shadow;
    }
}
