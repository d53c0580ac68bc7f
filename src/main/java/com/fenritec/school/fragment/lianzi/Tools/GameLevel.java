/*
 * Holds the selected level number in one shared instance, created on first use under the class
 * lock; PlayAudio adds 1 to it when building an audio path.
 */
package com.fenritec.school.fragment.lianzi.Tools;

//创建一个记录游戏关卡的类来使用
public class GameLevel {

    private static GameLevel gameLevel;
    /**
     * Null until setmTitle is called.
     */
    private Integer mTitle;

    private GameLevel() {

    }

    public static synchronized GameLevel getInstance() {
        if (gameLevel == null) {
            gameLevel = new GameLevel();
        }
        return gameLevel;
    }

    public Integer getmTitle() {
        return mTitle;
    }

    public void setmTitle(Integer mTitle) {
        this.mTitle = mTitle;
    }
}
