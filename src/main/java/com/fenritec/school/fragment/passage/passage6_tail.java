/*
 * Sets up a fill-in exercise screen in which eight answer labels, each bound to a view and a text,
 * are matched against six blanks that each carry their own text. Every answer label gets a
 * TouchLis built over the same blank and answer lists, so both lists are filled before any
 * listener is attached. The finish button colors each blank's view green or red from
 * Blank.isRight, and the back button pops the navigation stack.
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

public class passage6_tail extends BaseFragment {
    /**
     * There are eight answers for six blanks, and the texts given to answer1 and answer3 appear in
     * no blank, so two labels have no matching blank.
     */
    Answer answer1,answer2,answer3,answer4,answer5,answer6,answer7,answer8;
    Blank blank1,blank2,blank3,blank4,blank5,blank6;
    List<Blank> blanks;
    List<Answer> answers;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_passage6_tail;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        init();
    }

    /**
     * Looks up every view through getView(), so it must run once the layout is inflated; before
     * that getView() returns null and the first lookup throws NullPointerException.
     */
    void init() {
        answer1=new Answer(getView().findViewById(R.id.passage6_answer1),"小狗");
        answer2=new Answer(getView().findViewById(R.id.passage6_answer2),"猴子");
        answer3=new Answer(getView().findViewById(R.id.passage6_answer3),"小猫");
        answer4=new Answer(getView().findViewById(R.id.passage6_answer4),"鸭子");
        answer5=new Answer(getView().findViewById(R.id.passage6_answer5),"孔雀");
        answer6=new Answer(getView().findViewById(R.id.passage6_answer6),"公鸡");
        answer7=new Answer(getView().findViewById(R.id.passage6_answer7),"兔子");
        answer8=new Answer(getView().findViewById(R.id.passage6_answer8),"松鼠");
        // The second argument pairs each blank with one answer's text; for example, blank1 and
        // answer2 are given the same string.
        blank1=new Blank(getView().findViewById(R.id.passage6_blank1),"猴子");
        blank2=new Blank(getView().findViewById(R.id.passage6_blank2),"兔子");
        blank3=new Blank(getView().findViewById(R.id.passage6_blank3),"松鼠");
        blank4=new Blank(getView().findViewById(R.id.passage6_blank4),"公鸡");
        blank5=new Blank(getView().findViewById(R.id.passage6_blank5),"鸭子");
        blank6=new Blank(getView().findViewById(R.id.passage6_blank6),"孔雀");
        blanks=new ArrayList<>();
        answers=new ArrayList<>();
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
        // Each label gets its own TouchLis instance, but all eight share references to the same
        // two lists.
        answer1.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer2.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer3.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer4.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer5.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer6.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer7.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        answer8.getAnswer().setOnTouchListener(new TouchLis(blanks,answers));
        getView().findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Colors are set again on every click, so pressing finish after moving answers
                // repaints each blank from its current state.
                for (Blank blank : blanks) {
                    // A blank with no view is skipped, since there is nothing to color.
                    if (blank.getView()==null){
                        continue;
                    }
                    if (blank.isRight()){
                        blank.getView().setTextColor(Color.GREEN);
                    }else {
                        blank.getView().setTextColor(Color.RED);
                    }
                }
            }
        });
        getView().findViewById(R.id.pback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whatever destination opened this exercise.
                Navigation.findNavController(v).popBackStack();
            }
        });

    }
}
