/*
 * Runs a word-building tap game. Each round shows six candidate texts, and the player taps the
 * ones that belong to the current word; once every correct part is found, the picked options fly
 * into a hidden slot and the next word loads. Content and position come from the AllArray
 * singleton and the ReadChaiJson chapters. The fragment keeps its own chapterIndex and wordIndex
 * and pushes each change into AllArray so both stay in step. setupViews fills the first round,
 * onStart prepares the fade animation and the player that onClick needs, and onClick handles taps,
 * chains the animations and advances. After the last word of the last chapter, showDialog scores
 * the run, saves it in SPUtils and offers navigation back or to another destination.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.fenritec.school.ShineTextView;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyShaFragment extends SchoolBasFragment implements View.OnClickListener {
    /**
     * Plays the prompt audio for a chapter and word index; used by the speaker button and again
     * each time a new word loads.
     */
    private final PlayAudio playAudio = new PlayAudio();

    /**
     * Texts of the correct options tapped in the current round; the round is complete when its
     * size reaches Rightarray's size.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Positions 0 to 5 of the correct options tapped this round, in tap order; they stop an option
     * from counting twice and choose which views animate.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    private TextView[] textviews;
    private LottieAnimationView[] lottieAnimationViews;
    /**
     * Correct texts for the current word, reloaded from AllArray.getSmallArray() each round.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    private ArrayList<String> arrayAnswer;
    private TextView answer,test,tv_test;
    private AllArray allArray;
    /**
     * Words (the answer text) that got at least one wrong tap; because it is a set, several wrong
     * taps on one word count once.
     */
    private HashSet<String> wrongAnswer;
    private AlphaAnimation alphaAniHide;
    private ImageView[] imageViews;
    private int chapterIndex = 0;//当前章节号
    private int wordIndex = 0;//当前词语号
    /**
     * Number of words finished so far; the score is this minus wrongAnswer.size().
     */
    private int allAnswer=0;

    private TranslateAnimation ta0,ta1,ta2,ta3,ta4,ta5;
    private TranslateAnimation translateAnimation;
    private TranslateAnimation[] translateAnimations;
    private ImageView iv_turn,iv_song;
    private ShineTextView shineTextView;
    private TTSMediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allArray=AllArray.getInstance();
        // Resets the shared position to the first word of the first chapter, matching the zero
        // defaults of chapterIndex and wordIndex.
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);
    }
    /**
     * Screen coordinates written by getXY: lowercase is the moving view, uppercase is the target.
     */
    private int tv_X,tv_Y,tv_x,tv_y;

    private void setElements() {
        TextView textView0,textView1,textView2,textView3,textView4,textView5;
        textView0 = getView().findViewById(R.id.answer0);
        textView1 = getView().findViewById(R.id.answer1);
        textView2 = getView().findViewById(R.id.answer2);
        textView3 = getView().findViewById(R.id.answer3);
        textView4 = getView().findViewById(R.id.answer4);
        textView5 = getView().findViewById(R.id.answer5);
        answer = getView().findViewById(R.id.answer);
        LottieAnimationView lottie0,lottie1,lottie2,lottie3,lottie4,lottie5;
        lottie0 = getView().findViewById(R.id.lo_0);
        lottie1 = getView().findViewById(R.id.lo_1);
        lottie2 = getView().findViewById(R.id.lo_2);
        lottie3 = getView().findViewById(R.id.lo_3);
        lottie4 = getView().findViewById(R.id.lo_4);
        lottie5 = getView().findViewById(R.id.lo_5);
        ImageView imagecun0,imagecun1,imagecun2,imagecun3,imagecun4,imagecun5;
        imagecun0 = getView().findViewById(R.id.iv_0);
        imagecun1 = getView().findViewById(R.id.iv_1);
        imagecun2 = getView().findViewById(R.id.iv_2);
        imagecun3 = getView().findViewById(R.id.iv_3);
        imagecun4 = getView().findViewById(R.id.iv_4);
        imagecun5 = getView().findViewById(R.id.iv_5);

        iv_turn = getView().findViewById(R.id.iv_turn);
        iv_song = getView().findViewById(R.id.iv_song);
        tv_test = getView().findViewById(R.id.tv_test );
        test = getView().findViewById(R.id.test);
        // ta0 to ta5 are never assigned, so this array starts with six null slots; onClick fills
        // the slots of the options it animates.
        translateAnimations=new TranslateAnimation[]{ta0,ta1,ta2,ta3,ta4,ta5};
        lottieAnimationViews = new LottieAnimationView[]{lottie0,lottie1,lottie2,lottie3,lottie4,lottie5};
        textviews = new TextView[]{textView0, textView1, textView2, textView3,textView4,textView5};//Textview six
        imageViews = new ImageView[]{imagecun0, imagecun1, imagecun2, imagecun3,imagecun4,imagecun5};//渐变
    }

    private void alphaAnimation(){
        AlphaAnimation alphaAnimationShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimationShow.setDuration(2000);
         // Only the two-second fade-out is kept in a field; onClick plays it on the image under
         // each option as that option is hidden.
         alphaAniHide = new AlphaAnimation(1.0f, 0.0f);
        alphaAniHide.setDuration(2000);
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer=new HashSet<>();
        // getArray(6) must return at least six entries, because indices 0 to 5 are read into the
        // six option views below.
        Rightarray=AllArray.getInstance().getSmallArray();
        arrayAnswer=AllArray.getInstance().getArray(6);
        for (int i = 0; i < 6; i++) {
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }
        // answer and tv_test each take the result of their own NextWord() call.
        answer.setText(allArray.NextWord());
        tv_test.setText(allArray.NextWord());

        //返回按钮
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the audio for the fragment's current chapterIndex and wordIndex.
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_sha;
    }

    /**
     * Offsets are target minus source; for example, a source at (100, 400) and a target at (300,
     * 150) give a slide of (200, -250).
     */
    private void getXY(View v, View v1) {
        int[] t = new int[2];
        v.getLocationOnScreen(t);
        tv_x = t[0];
        tv_y = t[1];
        v1.getLocationOnScreen(t);
        tv_X = t[0];
        tv_Y = t[1];
    }
    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        for(int i = 0; i < 6; i++){
            // Only the tapped view matches here, and taps are ignored once ArrayTest is full, so
            // taps after completion add nothing.
            if(ArrayTest.size()<Rightarray.size()&&v == textviews[i]) {
                if(Rightarray.size()>0){
                    if (Rightarray.contains(textView.getText().toString())) {
                        //播放语音
                        player.play(R.raw.v);
                        //成功
                        lottieAnimationViews[i].setImageAssetsFolder("success/");
                        lottieAnimationViews[i].setAnimation("success/data.json");
                        lottieAnimationViews[i].playAnimation();
                        //判断i位置的textview是不是被点击过
                        if(arrayInt.contains(i))ToastUtil.show(getContext(),"点击正确请点击下一个");
                        else {
                            // Only the first tap on a correct option records its position and
                            // text; a repeat tap gets the toast instead, so ArrayTest counts
                            // distinct options.
                            arrayInt.add(i);
                            if (Rightarray.contains(textView.getText().toString())) {
                                ArrayTest.add(textView.getText().toString());
                            }
                        }
                    } else {
                        // Stores the current word, not the tapped text, so the failure count is
                        // per word.
                        wrongAnswer.add(answer.getText().toString());
                        System.out.println(wrongAnswer+"wrongAnswer"+Rightarray);

                        //动画
                        lottieAnimationViews[i].setImageAssetsFolder("error/");
                        lottieAnimationViews[i].setAnimation("error/data.json");
                        lottieAnimationViews[i].playAnimation();
                        player.play(R.raw.d);
                    }
                }
            }
        }
        // Checked after every tap; it becomes true when each correct part has been recorded.
        if(ArrayTest.size() == Rightarray.size()){
            for(int i=0;i<arrayInt.size();i++){
                //移向隐藏的textview
                getXY(textviews[arrayInt.get(i)],tv_test);
                // Moves the option by the offset toward tv_test; all picked options start together
                // with the same 2000 ms duration.
                translateAnimations[arrayInt.get(i)]  = new TranslateAnimation(0,tv_X - tv_x,0,tv_Y - tv_y);//x, toX, y, toY
                translateAnimations[arrayInt.get(i)].setDuration(2000);
                textviews[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);
            }
            // The listener goes on the animation of the last tapped option. It was started last
            // with the same duration, so it ends no earlier than the others.
            translateAnimations[arrayInt.get(arrayInt.size()-1)].setAnimationListener(new TranslateAnimation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for(int i=0;i<6;i++){
                        // Blocks taps on all six options during both animation stages; they are
                        // re-enabled when the second stage ends.
                        textviews[i].setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_test.setVisibility(View.VISIBLE);
                    // Second stage: tv_test slides from its own position toward the hidden test
                    // view.
                    getXY(tv_test,test);
                    translateAnimation = new TranslateAnimation(0,tv_X - tv_x,0,tv_Y - tv_y);//x, toX, y, toY
                    translateAnimation.setDuration(2000);
                    tv_test.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            for(int i=0;i<arrayInt.size();i++){
                                //隐藏touxiang
                                textviews[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                                // The moved options are hidden and their images faded with the
                                // animation built in onStart.
                                imageViews[arrayInt.get(i)].startAnimation(alphaAniHide);
                            }
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // One more word is finished, whatever the number of wrong taps on it.
                            allAnswer++;
                            for(int i=0;i<6;i++){
                                textviews[i].setEnabled(true);
                            }
                            tv_test.setVisibility(View.INVISIBLE);
                            for(int i=0;i<arrayInt.size();i++){
                                textviews[arrayInt.get(i)].setVisibility(View.VISIBLE);
                            }
                            // True only for the last word of the last chapter, which ends the run
                            // instead of loading another word.
                            if(wordIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1&&chapterIndex== ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1) {
                                // Clears the round state before the dialog, because no further
                                // round follows.
                                arrayInt.clear();
                                ArrayTest.clear();
                                //判断从第一屏到终点结束
                                //判断大于一半的错误
                                if(wrongAnswer.size()>allAnswer*0.5) {
                                    //错误的大于一半
                                    showDialog(false);
                                }
                                else{
                                    //获取年级关卡的id结束成功之后要更新关卡状态
                                    if(SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))== GameLevel.getInstance().getmTitle()){
                                        // Raises the stored grade progress by one only when it
                                        // equals the current level's title value, so replaying a
                                        // lower level leaves it unchanged.
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))+1);
                                    }
                                    // With 10 words answered, 5 wrong words gives 5 > 5.0, which
                                    // is false, so the run succeeds; 6 wrong words shows the
                                    // failure dialog.
                                    showDialog(true);
                                }
                            }
                            else {
                                // Example: a chapter of 3 words takes wordIndex 0, 1, 2; the next
                                // pass moves to chapterIndex + 1 with wordIndex 0.
                                if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
                                    wordIndex++;//  每结束一个词就更改词语的id
                                    allArray.setWordIndex(wordIndex);
                                } else {
                                    if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                        chapterIndex++;
                                        wordIndex = 0;//当收一个结束之后回到下一节
                                        allArray.setWordIndex(0);
                                        allArray.setChapterIndex(chapterIndex);
                                    }
                                }
                                // AllArray's indices are set above before these reads, so the
                                // options, answer and audio belong to the new word.
                                Rightarray = allArray.getSmallArray();
                                arrayAnswer = AllArray.getInstance().getArray(6);
                                tv_test.setText(allArray.NextWord());
                                answer.setText(allArray.NextWord());
                                // Plays the new word's prompt automatically.
                                playAudio.playAudio(chapterIndex, wordIndex);
                                for (int i = 0; i < 6; i++) {
                                    textviews[i].setText(arrayAnswer.get(i));
                                }
                                // Cleared last, because the reveal loop above still reads
                                // arrayInt.
                                arrayInt.clear();
                                ArrayTest.clear();
                            }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    public void onCompleteDownload() {}
    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared player so audio does not continue after the fragment leaves the
        // foreground.
        TTSMediaPlayer.getIntance().Stop();
        boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        System.out.println("sdersssonPause"+onMainThread);
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        System.out.println("sdersssonStop"+onMainThread);
        // Stops the shared player again as the fragment stops.
        TTSMediaPlayer.getIntance().Stop();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the fade animation each time the fragment starts.
        alphaAnimation();
        boolean onMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        test.setVisibility(View.INVISIBLE);
        // player must be set before any tap, because onClick calls player.play on every answer.
        player = TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
    }

    private void showDialog(boolean success){
        // The score and the pass flag are written for both outcomes, keyed by the stored grade
        // string.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"levelss7",allAnswer-wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"passss7",true);
        View view = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView level_Dialog_peach = view.findViewById(R.id.level2_peach);
        ImageView level_Dialog_hint = view.findViewById(R.id.level2_hint);
        TextView level_Dialog_Fback = view.findViewById(R.id.level2_Fback);
        TextView level_Dialog_gostore = view.findViewById(R.id.level2_gostore);
        level_Dialog_peach.setText(String.valueOf(allAnswer-wrongAnswer.size()));//关卡上弹框的桃子数量
        //桃子数量加到个人信息的桃子中去
        if(SPUtils.getInstance().getInt("peach")==-1){
            // A stored value of -1 is treated as no previous total. For example, 10 answered with
            // 3 wrong saves 7, and an existing 20 becomes 27.
            SPUtils.getInstance().put("peach",allAnswer - wrongAnswer.size());
        }
        else{
            int peaches=SPUtils.getInstance().getInt("peach");
           SPUtils.getInstance().put("peach",peaches+(allAnswer - wrongAnswer.size()));
        }
        Dialog dialog = new Dialog(getActivity());
        // This layout is replaced below by the inflated view, so the view shown is the one whose
        // buttons carry the listeners.
        dialog.setContentView(R.layout.level2_dialog);

        if(success){
            level_Dialog_hint.setImageResource(R.drawable.level2_victory);
        }
        else{
            level_Dialog_hint.setImageResource(R.drawable.level2_come);
        }
        Uri path;
        if(success){
            // Builds an android.resource URI for a raw sound; success and failure each play their
            // own sound.
            path = Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + R.raw.success_dialog);
        }
        else{
            path = Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + R.raw.failed_dialog);
        }
        TTSMediaPlayer.getIntance().play(path);
        dialog.show();
        Window window = dialog.getWindow();
        // A transparent window background removes the dialog's default border.
        window.setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        //消除边框
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置要显示的view
        dialog.getWindow().setContentView(view);
        //返回按钮
        level_Dialog_Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops this fragment off the back stack, then closes the dialog.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        //去商店换衣服
        level_Dialog_gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates to the action's destination and closes the dialog.
                Navigation.findNavController(getView()).navigate(R.id.action_shaFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }
}
