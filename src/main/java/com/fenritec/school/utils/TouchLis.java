/*
 * Lets answer TextViews be dragged onto blank TextViews in a fill-in exercise while keeping the
 * Blank and Answer records in step. On press, if the finger is over a blank and the touched answer
 * is marked inside one, that blank is cleared and the answer freed. On move, the view shifts by
 * the raw-coordinate change since the last event. On release over an unfilled blank whose answer
 * is at least as long as the dragged text, the view snaps onto the blank and both records are
 * marked filled. Returning true consumes every touch event.
 */
package com.fenritec.school.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TouchLis implements View.OnTouchListener {
    /**
     * Last raw touch position, refreshed after every move so each shift is incremental; going from
     * x 100 to 112 moves the view 12 px right.
     */
    private int sx, sy;
    List<Blank> blanks;


    List<Answer> answers;
    public TouchLis(List<Blank> blanks, List<Answer> answers) {
        this.blanks = blanks;
        this.answers = answers;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sx = (int) event.getRawX();
                sy = (int) event.getRawY();
                Blank pressedBlank = inBlanks(event);
                // Checks the touched view's Answer, not the blank's own view, so any blank under
                // the finger is cleared when the dragged answer was placed.
                if (pressedBlank != null && findAnswer(v).isInside()) {
                    pressedBlank.setChosen(false);
                    pressedBlank.setWord("");
                    pressedBlank.setView(null);
                    findAnswer(v).setInside(false);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                int ex = (int) event.getRawX();
                int ey = (int) event.getRawY();
                int dx = ex - sx;
                int dy = ey - sy;
                int l = v.getLeft() + dx, r = v.getRight() + dx;
                int t = v.getTop() + dy, b = v.getBottom() + dy;
                v.layout(l, t, r, b);
                sx = (int) event.getRawX();
                sy = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                Blank blank = inBlanks(event);
                // The length test allows shorter text: an answer "ab" accepts dragged text of one
                // or two characters.
                if (blank != null && !blank.isChosen() && blank.getAnswer().length() >= ((TextView)v).getText().length()){
                    TextView view = blank.getBlank();
                    //为达到完全覆盖需加上定值
                    v.layout(view.getLeft() + 7, view.getTop() + 5, view.getRight(), view.getBottom());
                    blank.setChosen(true);
                    Answer answer = findAnswer(v);
                    answer.setInside(true);
                    blank.setWord((String) ((TextView)v).getText());
                    blank.setView((TextView) v);
                }
                break;
        }

        return true;
    }
    /**
     * Returns the first blank in list order that contains the raw point, so with overlapping
     * blanks the earlier one wins; null if none does.
     */
    Blank inBlanks (MotionEvent e){
        for (Blank blank : blanks) {
            if (blank.isInside((int) e.getRawX(), (int) e.getRawY())){
                return blank;

            }
        }

        return null;
    }

    Answer findAnswer (View view){
        for (Answer answer:answers){
            // Matches by equals on the view, so each answer must hold the same TextView instance
            // the listener is attached to.
            if (answer.getAnswer().equals(view)){
                return answer;
            }

        }

        return null;
    }

}
