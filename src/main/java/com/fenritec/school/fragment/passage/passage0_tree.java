/*
 * Sets up a matching exercise: init wraps ten answer views and seven blank views, each with its
 * own word, and collects them into two lists. Every answer view gets a TouchLis built over those
 * same two lists. Pressing the finish view colours each blank green or red by its isRight result,
 * and pressing the pback view pops the navigation back stack. init runs from setupViews after the
 * base setup, because it reads every view through getView().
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

public class passage0_tree extends BaseFragment {
    /**
     * Seven blank targets. Each is built in init with the word it expects, and all seven go into
     * blanks in this order.
     */
    Blank blank1;
    Blank blank2;
    Blank blank3;
    Blank blank4;
    Blank blank5;
    Blank blank6;
    Blank blank7;
    /**
     * Ten answer choices. Three of their words match no blank's word, so answers holds ten entries
     * against seven blanks.
     */
    Answer answer1;
    Answer answer2;
    Answer answer3;
    Answer answer4;
    Answer answer5;
    Answer answer6;
    Answer answer7;
    Answer answer8;
    Answer answer9;
    Answer answer10;
    /**
     * Both lists are filled once in init and handed to every TouchLis, while the finish handler
     * walks blanks.
     */
    List<Answer> answers;
    List<Blank> blanks;

    @Override
    protected void setupViews() {
        // The base setup runs first. init then needs getView() to return this fragment's view,
        // because if it were null the first findViewById call would throw.
        super.setupViews();
        init();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage0_tree;
    }

    void init() {
        // Each Answer pairs a view from this fragment's layout with its word. findViewById returns
        // null for an id that the inflated layout does not contain.
        answer1 = new Answer(getView().findViewById(R.id.answer1), "门口");
        answer2 = new Answer(getView().findViewById(R.id.answer2), "冬天");
        answer3 = new Answer(getView().findViewById(R.id.answer3), "穿上");
        answer4 = new Answer(getView().findViewById(R.id.answer4), "夏天");
        answer5 = new Answer(getView().findViewById(R.id.passage1_answer4), "秋天");
        answer6 = new Answer(getView().findViewById(R.id.answer6), "撑开");
        answer7 = new Answer(getView().findViewById(R.id.answer7), "门上");
        answer8 = new Answer(getView().findViewById(R.id.answer8), "穿过");
        answer9 = new Answer(getView().findViewById(R.id.answer9), "冷");
        answer10 = new Answer(getView().findViewById(R.id.answer10), "热");
        // The string given to a Blank is the word that blank expects, and the finish handler later
        // asks each blank isRight.
        blank1 = new Blank(getView().findViewById(R.id.passage1_blank1), "门口");
        blank2 = new Blank(getView().findViewById(R.id.blank2), "冬天");
        blank3 = new Blank(getView().findViewById(R.id.blank3), "穿上");
        blank4 = new Blank(getView().findViewById(R.id.passage1_blank3), "冷");
        blank5 = new Blank(getView().findViewById(R.id.blank5), "夏天");
        blank6 = new Blank(getView().findViewById(R.id.blank6), "撑开");
        blank7 = new Blank(getView().findViewById(R.id.blank7), "热");
        blanks = new ArrayList<>();
        answers = new ArrayList<>();
        blanks.add(blank1);
        blanks.add(blank2);
        blanks.add(blank3);
        blanks.add(blank4);
        blanks.add(blank5);
        blanks.add(blank6);
        blanks.add(blank7);
        answers.add(answer1);
        answers.add(answer2);
        answers.add(answer3);
        answers.add(answer4);
        answers.add(answer5);
        answers.add(answer6);
        answers.add(answer7);
        answers.add(answer8);
        answers.add(answer9);
        answers.add(answer10);
        // Each answer view gets its own TouchLis, but all ten receive the same two list objects.
        // Both lists are completely filled above, before any listener is attached.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer7.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer8.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer9.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        answer10.getAnswer().setOnTouchListener(new TouchLis(blanks, answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every press re-checks all blanks, so each colour follows the current isRight
                // result. A blank with no view is skipped rather than dereferenced.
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
                // Returns to the previous destination, using the NavController found by searching
                // up from this fragment's root view.
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }
}
