/*
 * Holds a quiz round's state as LiveData: the question index, the right and wrong counts and a
 * flag that is true while the current question has no wrong answer. Each getter creates its value
 * on first call, with 0 for the numbers and true for the flag, the add methods update them, and
 * clearNum restores those starting values.
 */
package com.fenritec.school.fragment.shizi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 课文游戏共享数据
 */
public class MyViewModel extends AndroidViewModel {
    //正确数量
    private MutableLiveData<Integer> rightNum;
    //错误数量
    private MutableLiveData<Integer> wrongNum;
    //题目序号
    private MutableLiveData<Integer> number;
    //本题未答错标志位
    private MutableLiveData<Boolean> flag;

    public MyViewModel(Application application) {
        super(application);
    }
    //获取正确数量
    public MutableLiveData<Integer> getRightNum() {
        if (rightNum == null) {
            rightNum = new MutableLiveData<>();
            rightNum.setValue(0);
        }
        return rightNum;
    }
    //获取错误数量
    public MutableLiveData<Integer> getWrongNum() {
        if (wrongNum == null) {
            wrongNum = new MutableLiveData<>();
            wrongNum.setValue(0);
        }
        return wrongNum;
    }
    //获取题目序号
    public MutableLiveData<Integer> getNumber() {
        if (number == null) {
            number = new MutableLiveData<>();
            number.setValue(0);
        }
        return number;
    }

    //获取本题未答错标志
    public MutableLiveData<Boolean> getFlag() {
        if (flag == null) {
            flag = new MutableLiveData<>();
            flag.setValue(true);
        }
        return flag;
    }
    //添加正确数量
    public void addRightNum() {
        // Creating the counter here lets this work before getRightNum has been called.
        if (rightNum == null) {
            rightNum = new MutableLiveData<>();
            rightNum.setValue(0);
        }
        rightNum.setValue(rightNum.getValue() + 1);
    }
    //添加错误数量
    public void addWrongNum() {
        if (wrongNum == null) {
            wrongNum = new MutableLiveData<>();
            wrongNum.setValue(0);
        }
        wrongNum.setValue(wrongNum.getValue() + 1);
    }

    //添加题目序号
    public void add() {
        // number must already exist through getNumber, which the fragment calls before advancing.
        number.setValue(number.getValue() + 1);
        // Integer.MAX_VALUE plus 1 wraps to -2147483648, which this check turns back into 0.
        if (number.getValue() < 0)//防止添加后整数越界
            number.setValue(0);
    }

    /**
     * Starts the game over: the question index and the right and wrong counts go to 0, and the
     * flag to true.
     */
    public void clearNum(){
        // Going through the getters makes each value exist before it is set.
        getNumber().setValue(0);
        getRightNum().setValue(0);
        getWrongNum().setValue(0);
        getFlag().setValue(true);
    }
}
