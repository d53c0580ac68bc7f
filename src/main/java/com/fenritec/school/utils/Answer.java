/*
 * Pairs a TextView with the text it should show, and carries a flag that callers set when the
 * answer has been dropped inside a blank.
 */
package com.fenritec.school.utils;

import android.widget.TextView;

/**
 * 放答案的框框
 */
public class Answer {
    private TextView answer;
    private String text;
    private boolean inside;

    public Answer(TextView answer, String text) {
        this.answer = answer;
        this.text = text;
        this.inside = false;
        this.answer.setText(text);
        // The constructor writes the text into the view and raises it above its siblings, so the
        // answer is drawn on top while it is dragged.
        this.answer.bringToFront();
    }

    public TextView getAnswer() {
        return answer;
    }

    public void setAnswer(TextView answer) {
        this.answer = answer;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Changes only the stored text; the TextView keeps showing whatever it showed before.
        this.text = text;
    }

    public boolean isInside() {
        return inside;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }
}
