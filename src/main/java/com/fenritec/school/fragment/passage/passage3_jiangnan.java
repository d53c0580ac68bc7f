/*
 * Sets up a four-blank matching exercise: init pairs six answer views and four blank views with
 * their words, stores them in two lists, and attaches a TouchLis sharing those lists to each
 * answer view. The finish view colours each blank green or red by isRight, and pback pops the back
 * stack. init runs inside setupViews after the base setup, relying on getView() for every lookup.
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

public class passage3_jiangnan extends BaseFragment {
    /**
     * Four blank targets holding their expected words, added to blanks in declaration order.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    /**
     * Six answer choices. Two of their words appear in no blank, so answers has two more entries
     * than blanks.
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
        // The base setup precedes init, which needs this fragment's view to exist for its
        // findViewById calls.
        super.setupViews();
        init();
    }

    void init() {
        answer1 = new Answer(getView().findViewById(R.id.passage4_answer1), "左");
        answer2 = new Answer(getView().findViewById(R.id.passage4_answer2), "西");
        answer3 = new Answer(getView().findViewById(R.id.passage4_answer3), "南");
        answer4 = new Answer(getView().findViewById(R.id.passage4_answer4), "中");
        answer5 = new Answer(getView().findViewById(R.id.passage4_answer5), "东");
        answer6 = new Answer(getView().findViewById(R.id.passage4_answer6), "北");
        // Each blank is bound to the single word it expects, and that word is what isRight is
        // judged against in the finish handler.
        blank1 = new Blank(getView().findViewById(R.id.passage3_blank1), "东");
        blank2 = new Blank(getView().findViewById(R.id.passage3_blank2), "西");
        blank3 = new Blank(getView().findViewById(R.id.passage3_blank3), "南");
        blank4 = new Blank(getView().findViewById(R.id.passage3_blank4), "北");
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
        // Every listener gets the same fully built blanks and answers lists, so the answer views
        // all work over one shared pair of lists.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));

        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press recomputes every blank's colour from isRight, and blanks with a null
                // view are passed over.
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
                // Pops the back stack through the NavController located from the clicked view
                // upward.
                Navigation.findNavController(v).popBackStack();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage3_jiangnan;
    }
}
