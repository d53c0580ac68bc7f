/*
 * Models one fill-in blank as a TextView, the word currently placed in it, and the correct answer,
 * with a hit test for drop points. isRight compares the placed word with the answer, and isInside
 * tells whether a window coordinate falls on the blank.
 */
package com.fenritec.school.utils;

import android.widget.TextView;

/**
 * @description: 填空的空
 */


public class Blank {

    private TextView view;
    private TextView blank;
    private String word;//空内的字
    private int [] location;
    private boolean chosen;
    private String answer;//正确答案


    public Blank(TextView blank, String answer) {
        this.blank = blank;
        location = new int[4];
        chosen =false;
        this.answer = answer;
    }

    public boolean isInside(int x, int y){
        int[] location_ = new int[2];
        blank.getLocationInWindow(location_);//获得控件在窗口的坐标

        // The hit box is the view grown by half its size on every side: left is x minus half the
        // width, right is that left plus twice the width. For example, x=100 and width=40 give
        // left 80 and right 160, while the view itself spans 100 to 140.
        this.location[0] = location_[0] -blank.getMeasuredWidth()/2;
        this.location[1] = location_[1] -blank.getMeasuredHeight()/2;
        this.location[2] = location[0] +blank.getMeasuredWidth()*2;
        this.location[3] = location[1] +blank.getMeasuredHeight()*2;

        if ((x>=this.location[0])&&(x<=this.location[2])&&(y>=this.location[1])&&(y<=this.location[3])){
            return true;
        }else {
            return false;
        }
    }
    //返回空占的框框
    public TextView getBlank() {
        return blank;
    }
    //空里面的文字
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
    //设置空占的位置
    public void setBlank(TextView blank) {
        this.blank = blank;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }
    //返回正确答案
    public String getAnswer() {
        return answer;
    }
    //把空内的文字清空
    public void clear(){
        // Only the view's text is emptied; the stored word keeps its value until setWord is
        // called.
        blank.setText("");
    }

    //选中字内容
    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }
    //判断是否是正确答案
    public boolean isRight(){
        // With no word placed yet the blank counts as wrong; otherwise the match is an exact
        // string comparison with the answer.
        if (word==null) return false;
        return word.equals(answer);
    }
}
