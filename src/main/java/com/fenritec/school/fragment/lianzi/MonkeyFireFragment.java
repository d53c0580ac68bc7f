/*
 * Runs a word-building quiz in which the player taps, among six answer tiles, the pieces that make
 * up the current word. Tiles and correct pieces come from the shared AllArray, whose chapter and
 * word position this fragment advances. Correct taps are collected until every piece is found; the
 * found tiles then slide onto a target view, and a fade-in plays there. When the fade-in ends, the
 * next word loads, or after the last word of the last chapter the score is saved and a result
 * dialog opens. Wrong taps record the current word, and that record decides pass or fail.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyFireFragment extends SchoolBasFragment implements View.OnClickListener {
    private ImageView iv_turn;
    private ImageView iv_song;
    private TextView tv_as;
    private TextView txv_as0;
    private TextView txv_as1;
    private TextView txv_as2;
    private TextView txv_as3;
    private TextView txv_as4;
    private TextView txv_as5;
    private TextView tv_test;
    private LottieAnimationView[] Lv_Answer;
    private TextView[] Tv_Answer;
    private AllArray allArray;

    /**
     * Current chapter and word position inside ReadChaiJson's chapters to study; they are kept in
     * step with AllArray through setChapterIndex/setWordIndex and passed to PlayAudio for the
     * word's sound.
     */
    private int chapterIndex = 0;//章节数
    private int wordIndex = 0;//词语数
    /**
     * Count of words finished so far, raised once per word when the fade-in ends; it is the
     * denominator of the pass rule and the base of the score.
     */
    private int allAnswer = 0;
    private AlphaAnimation alphaAniShow;
    private final PlayAudio playAudio = new PlayAudio();//播放音频的实例
    /**
     * Correct pieces of the current word; a tap counts as right only when the tile's text is in
     * this list.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    /**
     * Texts of the correctly tapped tiles for the current word; when its size reaches Rightarray's
     * size, the word is complete.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Slot indices (0 to 5) of correctly tapped tiles, in tap order; its last entry picks the
     * animation that carries the completion listener.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    private ArrayList<String> arrayAnswer;
    /**
     * Words (tv_as text) with at least one wrong tap; being a set, several wrong taps on one word
     * count once.
     */
    private HashSet<String> wrongAnswer;
    /**
     * x and y hold a tile's screen position and X and Y the target's, all filled by getXY just
     * before each slide is built.
     */
    private int x;
    private int y;
    private int X;
    private int Y;
    private TranslateAnimation ta0, ta1, ta2, ta3, ta4, ta5;
    private TTSMediaPlayer player;
    private TranslateAnimation[] translateAnimations;
    @Override
    public void onStart() {
        super.onStart();
        alphaAnimation();
        player= TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
    }
    //Animation
    private void alphaAnimation(){
        // One 2-second fade-in, reused for every completed word.
        alphaAniShow=new AlphaAnimation(0.0f,1.0f);
        alphaAniShow.setDuration(2000);
        AlphaAnimation alphaAniHide=new AlphaAnimation(1.0f,0.0f);
        alphaAniHide.setDuration(2000);
    }
    //绑定元素
    private void setElements(){
        // Binds the six tiles, their Lottie overlays and the animation slots into parallel arrays,
        // so index i in Tv_Answer, Lv_Answer and translateAnimations always refers to the same
        // tile.
        tv_as=getView().findViewById(R.id.tv_as);
        txv_as0=getView().findViewById(R.id.an_0);
        txv_as1=getView().findViewById(R.id.an_1);
        txv_as2=getView().findViewById(R.id.an_2);
        txv_as3=getView().findViewById(R.id.an_3);
        txv_as4=getView().findViewById(R.id.an_4);
        txv_as5=getView().findViewById(R.id.an_5);
        tv_test=getView().findViewById(R.id.an_test);
        iv_turn=getView().findViewById(R.id.iv_turn);
        iv_song=getView().findViewById(R.id.iv_song);
        LottieAnimationView lo_0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo_1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo_2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo_3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo_4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo_5 = getView().findViewById(R.id.lo_5);
        Tv_Answer=new TextView[]{txv_as0,txv_as1,txv_as2,txv_as3,txv_as4,txv_as5};
        translateAnimations=new TranslateAnimation[]{ta0,ta1,ta2,ta3,ta4,ta5};
        Lv_Answer=new LottieAnimationView[]{lo_0,lo_1,lo_2,lo_3,lo_4,lo_5};
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_fire;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer=new HashSet<>();
        // Loads the first word: correct pieces, six tile texts and two successive NextWord results
        // for the target view and the prompt.
        Rightarray= allArray.getSmallArray();
        arrayAnswer=allArray.getArray(6);
        txv_as0.setText(arrayAnswer.get(0));
        txv_as1.setText(arrayAnswer.get(1));
        txv_as2.setText(arrayAnswer.get(2));
        txv_as3.setText(arrayAnswer.get(3));
        txv_as4.setText(arrayAnswer.get(4));
        txv_as5.setText(arrayAnswer.get(5));
        tv_test.setText(allArray.NextWord());
        tv_as.setText(allArray.NextWord());
        txv_as0.setOnClickListener(this);
        txv_as1.setOnClickListener(this);
        txv_as2.setOnClickListener(this);
        txv_as3.setOnClickListener(this);
        txv_as4.setOnClickListener(this);
        txv_as5.setOnClickListener(this);
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the sound for the word at the current chapter and word position.
                playAudio.playAudio(chapterIndex,wordIndex);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Moves the shared AllArray to this fragment's starting position (word 0, chapter 0)
        // before any word data is read from it.
        allArray=AllArray.getInstance();
        allArray.setWordIndex(wordIndex);
        allArray.setChapterIndex(chapterIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sound is stopped both here and in onStop so that no feedback or dialog audio keeps
        // playing after the fragment leaves the screen.
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onClick(final View v) {
        // Every listener registered with this fragment is on a TextView tile, so the cast holds.
        TextView tapped=(TextView)v;
        for (int i = 0; i < Tv_Answer.length; i++) {
            // A tap is judged only while pieces remain to be found, and only for the slot whose
            // view was tapped.
            if (ArrayTest.size() < Rightarray.size() && tapped == Tv_Answer[i] && Rightarray.size() > 0) {
                if (Rightarray.contains(tapped.getText().toString())) {//判断答案
                    Lv_Answer[i].setImageAssetsFolder("success/");
                    Lv_Answer[i].setAnimation("success/data.json");
                    player.play(R.raw.v);
                    Lv_Answer[i].playAnimation();
                    // A second tap on an already found tile replays the success effect but only
                    // shows a hint, so each slot is counted once.
                    if (arrayInt.contains(i)) {
                        ToastUtil.show(getContext(),"点击正确请点击下一个");
                    } else {
                        arrayInt.add(i);
                        if (Rightarray.contains(tapped.getText().toString())) {
                            ArrayTest.add(tapped.getText().toString());
                        }
                    }
                } else {
                    // A wrong tap marks the whole current word as failed, not the tile.
                    wrongAnswer.add(tv_as.getText().toString());
                    Lv_Answer[i].setImageAssetsFolder("error/");
                    Lv_Answer[i].setAnimation("error/data.json");
                    player.play(R.raw.d);
                    Lv_Answer[i].playAnimation();
                }
            }
        }
        // Runs on every tap, but acts only once all correct pieces are found; each found tile then
        // slides by the offset between its screen position and the target view over 2.5 seconds.
        if (ArrayTest.size()==Rightarray.size()){
            for (int i = 0; i <arrayInt.size();i++) {
                getXY(Tv_Answer[arrayInt.get(i)],tv_test);
                translateAnimations[arrayInt.get(i)]  =new TranslateAnimation(0.0f,X-x,0.0f,Y-y);
                translateAnimations[arrayInt.get(i)].setDuration(2500);
                Tv_Answer[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);
            }
            //添加动画监听
            translateAnimations[arrayInt.get(arrayInt.size()-1)].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for (int j=0; j<6; j++){
                        // Tiles stay disabled from the slide's start until the fade-in ends, so no
                        // taps are judged during the transition.
                        Tv_Answer[j].setEnabled(false);//字体按钮禁用
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The found tiles are hidden while the target view fades in, which shows them
                    // as merged into the word.
                    tv_test.setVisibility(View.VISIBLE);//显示动画词组
                    tv_test.startAnimation(alphaAniShow);

                    for (int j=0;j<arrayInt.size();j++){
                        Tv_Answer[arrayInt.get(j)].setVisibility(View.INVISIBLE);
                    }
                    //试卷结束，Dialog
                    alphaAniShow.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The word is counted as answered only once its fade-in ends.
                            allAnswer++;
                            TTSMediaPlayer.getIntance().Stop();
                            tv_test.setVisibility(View.INVISIBLE);
                            for (int k = 0; k < 6; k++) {
                                Tv_Answer[k].setEnabled(true);//字体按钮解禁
                            }
                            for (int j=0;j<arrayInt.size();j++){
                                Tv_Answer[arrayInt.get(j)].setVisibility(View.VISIBLE);
                            }
                            // True only at the last word of the last chapter; otherwise the
                            // position moves to the next word.
                            if (wordIndex==  ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1&&chapterIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1){
                                arrayInt.clear();
                                ArrayTest.clear();
                                // Fails when more than half of the answered words had a wrong tap;
                                // for example, with 10 words, 6 failed words fail the round (6 >
                                // 5) and 5 pass.
                                if (wrongAnswer.size()>allAnswer*0.5){
                                    showDialog(false);//失败
                                }else {
                                    // Progress is read under a key taken from the stored "grade"
                                    // setting, with a fallback path; it is raised by one only when
                                    // it equals GameLevel's current level, so winning an earlier
                                    // level again leaves it unchanged.
                                    if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))==GameLevel.getInstance().getmTitle()){
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))+1);
                                    }
                                    showDialog(true);//成功
                                }
                            }else {
                                // Advances within the chapter while words remain; otherwise it
                                // moves to the first word of the next chapter.
                                if (wordIndex< ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1){
                                    wordIndex++;
                                    allArray.setWordIndex(wordIndex);
                                }else if (chapterIndex<ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1){
                                    chapterIndex++;
                                    wordIndex=0;
                                    allArray.setWordIndex(0);
                                    allArray.setChapterIndex(chapterIndex);
                                }
                                // The next word's data is loaded only after setWordIndex/setChapterIndex have moved
                                // the AllArray position. The order of these calls matters.
                                Rightarray = allArray.getSmallArray();
                                arrayAnswer = allArray.getArray(6);
                                tv_test.setText(allArray.NextWord());
                                tv_as.setText(allArray.NextWord());
                                // Plays the new word's sound at once, and the six tiles take the
                                // new texts; getArray(6) has to supply at least six entries.
                                playAudio.playAudio(chapterIndex,wordIndex);
                                for (int m = 0; m < 6; m++) {
                                    Tv_Answer[m].setText(arrayAnswer.get(m));
                                }
                                // Clearing these resets the found-piece count, so the check that
                                // follows every tap waits for the new word's pieces.
                                arrayInt.clear();
                                ArrayTest.clear();
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });
        }

    }

    /**
     * Writes the first view's screen coordinates into x and y and the second's into X and Y; for
     * example, a tile at (100, 800) and a target at (300, 400) give a slide of (200, -400).
     */
    private void getXY(TextView an, TextView tv){
        int[] xy=new int[2];
        an.getLocationOnScreen(xy);
        x=xy[0];
        y=xy[1];

        tv.getLocationOnScreen(xy);
        X=xy[0];
        Y=xy[1];

    }
    /**
     * 保存成绩并显示结果弹窗
     */
    private void showDialog(boolean vic){

        // The score is words answered minus failed words, so 12 answered with 3 failed saves 9; it
        // is stored under a key made of the grade setting, "levels" and 3, next to a passed flag.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levels" + 3, (allAnswer - wrongAnswer.size()));
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passs" + 3, true);

        final View dialogView = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach= dialogView.findViewById(R.id.level2_peach);
        ImageView hint = dialogView.findViewById(R.id.level2_hint);
        final TextView again = dialogView.findViewById(R.id.level2_Fback);
        final TextView store = dialogView.findViewById(R.id.level2_gostore);
        peach.setText(String.valueOf(allAnswer-wrongAnswer.size()));
        // A peach value of -1 is treated as no total yet, so the score replaces it; otherwise the
        // score is added to the stored total.
        if(SPUtils.getInstance().getInt("peach")==-1){
            SPUtils.getInstance().put("peach",(allAnswer-wrongAnswer.size()));
        }else{
            SPUtils.getInstance().put("peach",SPUtils.getInstance().getInt("peach")+(allAnswer-wrongAnswer.size()));
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        hint.setImageResource(vic?R.drawable.level2_victory:R.drawable.level2_come);

        // Plays the win or lose sound through an android.resource URI built from a fixed package
        // name and the raw resource id.
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/"+(vic?R.raw.success_dialog:R.raw.failed_dialog)));
        dialog.show();
        // The dialog is shown before its window gravity and transparent background are set.
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//修改自己想要的背景(透明)  代替掉了原来的背景圆角
        // Replaces the content set by dialog.setContentView above with the inflated view, whose widgets carry the
        // listeners and the score.
        dialog.getWindow().setContentView(dialogView);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the game pops the back stack, and the store button navigates to the
                // clothing screen; both close the dialog after navigating.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyFireFragment_to_cloth);
                dialog.dismiss();
            }
        });

    }
    @Override
    public void onCompleteDownload() {

    }
}
