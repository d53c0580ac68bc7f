/*
 * Runs a word-building round: the current word is shown and can be spoken, six option views offer
 * pieces, and the player taps the pieces that belong to the word. Setup loads the word, its
 * correct pieces and the six options from the shared AllArray, and the fragment keeps AllArray's
 * chapter and word indexes in step with its own. Each correct tap shakes its option, and the
 * shake's end handler checks whether every piece has been found. If so, a chain of view animations
 * moves the chosen options onto the word and drops the word toward the peach target while fading
 * it. The chain then loads the next word or, after the last word of the last chapter, scores the
 * game in a dialog. Wrong taps record the current word in a set that decides pass or fail and
 * lowers the peaches saved through SPUtils.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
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

/**
 * Game state lives in fields shared by the click handler and the nested animation listeners, so
 * each listener reads the values current when it fires, not when it was created.
 */
public class MonkeyEatFragment extends SchoolBasFragment  implements View.OnClickListener {
    private AnimationSet animationSet;
    private AllArray allArray;
    private TextView tv_as,tv_as_ta,peach_answer;
    private ImageView iv_song, iv_turn;
    private TTSMediaPlayer player;
    private  LottieAnimationView lottie;
    /**
     * Slots stay null until the shake end handler builds a set and a translation for each
     * correctly tapped option; translateAnimations follows the same rule.
     */
    private  AnimationSet[] animationSets;
    private  AnimationSet animationSet1,animationSet2,animationSet3,animationSet4
            ,animationSet5,animationSet6;
    private TextView[] textviews;
    private LottieAnimationView[] lottieAnimationViews;
    /**
     * Holds the word text, not the tapped option, so repeated wrong taps on one word count once.
     */
    private  HashSet<String>  wrongAnswer;
    private AlphaAnimation alphaAnimation;


    private TranslateAnimation[] translateAnimations;
    private TranslateAnimation ta0, ta1, ta2, ta3, ta4, ta5,peach_down;
    private Animation shake;
    /**
     * Screen coordinates written by getXY: x,y belong to the first view and X,Y to the second, and
     * their differences are the offsets passed to TranslateAnimation.
     */
    private int x, y, X, Y;
    /**
     * Count of words finished, raised once per completed word when the peach drop ends.
     */
    private   int allAnswer = 0 ;
    private  int   chapterIndex = 0 ;
    private  int   wordIndex =0;








    private void alphaAnimation() {
        AlphaAnimation ala = new AlphaAnimation(0, 1);
        ala.setDuration(2000);
        // Two-second fade-out that runs alongside peach_down when the word view drops.
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_eat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indexes are reset on the shared instance to this fragment's starting chapter and
        // word, both 0, so the first NextWord and getSmallArray calls read the first word.
        allArray = AllArray.getInstance();
        allArray.getInstance().setChapterIndex(chapterIndex);
        allArray.getInstance().setWordIndex(wordIndex);
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        //初始化控件
        setElements();
        //透明以及抖动的动画
        alphaAnimation();
       shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
       //初始申请一个空的集合
       wrongAnswer = new HashSet<>();


        //初始数据的设置
       String word = allArray.NextWord();
        // Rightarray holds the pieces that count as correct for the current word, and arrayAnswer
        // holds the option texts.
        Rightarray = allArray.getSmallArray();
        arrayAnswer = allArray.getArray(6);
         // Index i links textviews[i], lottieAnimationViews[i] and arrayAnswer.get(i), so
         // arrayAnswer needs at least six entries.
         for (int i = 0; i < 6; i++) {
             textviews[i].setText(arrayAnswer.get(i));
             textviews[i].setOnClickListener(this);
         }
        tv_as.setText(word);
        tv_as_ta.setText(word);
        //返回按钮的实现
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        //播放音频的实现
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the audio for the current chapter and word indexes, which the peach
                // animation advances after each word.
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });


    }
    private  final PlayAudio playAudio = new PlayAudio();



    private final ArrayList<String> Smallarray = new ArrayList<>();
    /**
     * Correct pieces for the current word; a word is complete when ArrayTest reaches this size.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    /**
     * Texts of correct taps on distinct option slots for the current word.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    private ArrayList<String> arrayAnswer ;
    /**
     * Slots tapped correctly, each at most once; they drive which views move, hide and reappear.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    @Override
    public void onClick(View v) {
        // The cast holds because this listener is attached only to the six option TextViews.
        TextView tv = (TextView) v;
        // Only the iteration whose view matches the tapped view acts, and taps are ignored once
        // enough correct pieces have been collected.
        for (int i = 0; i < 6; i++) {
            //只有当点击的个数少于答案的个数时才继续做动画
            if (ArrayTest.size() < Rightarray.size() && tv == textviews[i]) {
                //当数组长度大于零，这样才是合法的
                if (Rightarray.size() > 0) {
                    //点击正确时候触发
                   if (Rightarray.contains(tv.getText().toString())) {
                      // The player is paused before the correct-tap sound plays.
                      player.pause();
                       //抖动a标签,播放相应的动画
                       lottieAnimationViews[i].setImageAssetsFolder("success/");
                       lottieAnimationViews[i].setAnimation("success/data.json");
                       lottieAnimationViews[i].playAnimation();
                       textviews[i].startAnimation(shake);
                      player.play(R.raw.v);
                        //判断点击这个按钮有没有加入到集合中
                        if(arrayInt.contains(i)){
                              ToastUtil.show(getContext(),"点击正确请点击下一个");
                        }else{
                            // A slot is counted once; tapping the same correct slot again only
                            // shows the toast and replays the feedback.
                            arrayInt.add(i);
                            //当前文本是正确的比较结果
                            if (Rightarray.contains(tv.getText().toString())) {
                                ArrayTest.add(tv.getText().toString());
                            }
                        }
                    } else {
                        //听错的音频加入到集合中
                        wrongAnswer.add(tv_as.getText().toString());
                       System.out.println("wrongAnswer:" + wrongAnswer);
                       //错误状态
                       lottieAnimationViews[i].setImageAssetsFolder("error/");
                       lottieAnimationViews[i].setAnimation("error/data.json");
                       lottieAnimationViews[i].playAnimation();
                       player.play(R.raw.d);
                   }
                }
            }
        }


        // The listener is reinstalled on every tap. The shake started above only begins on the
        // next frame, so a listener set here still receives that shake's start and end.
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Disabling all options for the length of the shake keeps taps from overlapping
                // the feedback.
                for (int i = 0; i < 6; i++) {
                    textviews[i].setEnabled(false);
                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                for (int i = 0; i < 6; i++) {
                    textviews[i].setEnabled(true);
                }

                // Both arrays are non-empty at this point because the shake only runs after a
                // correct tap, and the first such tap records its slot.
                if (ArrayTest.size() == Rightarray.size()) {
                    // peach_down must be built right after this call, because the loop below
                    // overwrites x, y, X and Y for each option.
                    getXY(tv_as_ta, peach_answer);
                    //下面是衔接上一个动画结束之后的动画，点击结束后，移动到peachTV的位置
                    peach_down = new TranslateAnimation(0, 0, 0, Y - y);
                    peach_down.setDuration(2000);

                    //字母A到6号掩藏的位置移动
                    for (int i = 0; i < arrayInt.size(); i++) {
                        getXY(textviews[arrayInt.get(i)], tv_as_ta);
                        animationSets[arrayInt.get(i)] = new AnimationSet(true);
                        // Each chosen option moves onto tv_as_ta. For example, an option at (100,
                        // 800) with the target at (300, 200) translates by (200, -600).
                        translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0, X - x, 0, Y - y);

                        translateAnimations[arrayInt.get(i)].setDuration(2500);

                        animationSets[arrayInt.get(i)].addAnimation(translateAnimations[arrayInt.get(i)]);

                        textviews[arrayInt.get(i)].startAnimation(animationSets[arrayInt.get(i)]);

                    }
                    // All chosen options start together with the same 2500 ms duration, so the
                    // last one's end serves as the signal that the group has arrived.
                    translateAnimations[arrayInt.get(arrayInt.size() - 1)].setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        //动画结束，然后执行桃子的动画
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The set combines the drop and the fade, both lasting 2000 ms, so the
                            // word falls and fades together.
                            animationSet = new AnimationSet(true);
                            animationSet.addAnimation(peach_down);
                            animationSet.addAnimation(alphaAnimation);
                            for (int i = 0; i < arrayInt.size(); i++) {
                                // A translate animation does not move the view itself, so the
                                // options are hidden to keep them from snapping back into place
                                // when it ends.
                                textviews[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                            }
                            tv_as_ta.startAnimation(animationSet);
                            tv_as_ta.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    //桃子移动到达原位置后的动画，以及下一个动画的开始
                    peach_down.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            //做完动画后，重新加载新的Textview，以及为A,B赋值
                            lottie.setImageAssetsFolder("success/");
                            lottie.setAnimation("success/data.json");
                            lottie.playAnimation();
                            // The count is raised before the end-of-game check, so the final word
                            // is included in the score.
                            allAnswer++;
                            tv_as_ta.setVisibility(View.INVISIBLE);


                            // The moved options reappear in their original places, ready to show
                            // the next word's texts.
                            for (int i = 0; i < arrayInt.size(); i++) {
                                textviews[arrayInt.get(i)].setVisibility(View.VISIBLE);
                            }


                            // The game ends only on the last word of the last chapter; any other
                            // word advances the indexes below.
                            if (wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1
                                    && chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                //当最后一个单词的时候
                                //判断是不是购买了vip
                                if(SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade")+"buy")){
                                    // The round fails when the distinct wrong words exceed half
                                    // the finished words. With 10 finished, 6 wrong words gives 6
                                    // > 5.0 and a failure, while 5 wrong words passes.
                                    if (wrongAnswer.size() > allAnswer * 0.5) {
                                        showDialog(false);
                                    } else {
                                        // The stored grade progress is raised by one only when it
                                        // equals the current level's title or is 0.
                                        if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString( SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle() || SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == 0) {
                                            SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),
                                                    "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().
                                                    getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                        }
                                        showDialog(true);

                                    }

                                }
                               else{
                                    // This branch applies the same pass rule and progress update
                                    // as the one above.
                                    if (wrongAnswer.size() > allAnswer * 0.5) {
                                        showDialog(false);
                                    } else {
                                        if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString( SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle() || SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == 0) {
                                            SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),
                                                    "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().
                                                    getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                        }
                                        showDialog(true);

                                    }

                                }




                            } else {
                                // The next word in the chapter comes first. After a chapter's last
                                // word, the next chapter starts at word 0; for example, word 3 of
                                // a 4-word chapter 0 moves to chapter 1, word 0.
                                if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
                                    wordIndex++;
                                    allArray.setWordIndex(wordIndex);
                                } else if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                    chapterIndex++;
                                    wordIndex = 0;
                                    allArray.setWordIndex(wordIndex);
                                    allArray.setChapterIndex(chapterIndex);
                                }
                                // Both lists are read after setWordIndex and setChapterIndex so that they belong to
                                // the new word.
                                Rightarray = AllArray.getInstance().getSmallArray();
                                arrayAnswer = AllArray.getInstance().getArray(6);
                                tv_as_ta.setText(allArray.NextWord());
                                tv_as.setText(allArray.NextWord());
                                // Audio for the new word plays automatically once its texts are
                                // loaded.
                                playAudio.playAudio(chapterIndex, wordIndex);
                                for (int i = 0; i < 6; i++) {
                                    textviews[i].setText(arrayAnswer.get(i));
                                }
                                // The slots are cleared only after their views have been made
                                // visible again, since the loops above read them.
                                arrayInt.clear();
                                ArrayTest.clear();
                            }
                        }


                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            System.out.println("我重复了");
                        }
                    });

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

        @Override
        public void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen pauses or stops, so audio does not continue
        // after the user leaves.
        TTSMediaPlayer.getIntance().Stop();
    }
        @Override
        public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }
        @Override
        public void onResume() {
        super.onResume();

    }
        @Override
        public void onStart() {
        super.onStart();
         // player is fetched here, and onClick relies on it.
         player = TTSMediaPlayer.getIntance();
        // INVISIBLE keeps both views laid out, so getLocationOnScreen still yields their positions
        // as animation targets.
        peach_answer.setVisibility(View.INVISIBLE);
         tv_as_ta.setVisibility(View.INVISIBLE);

    }
        @Override
        public void onDestroy() {
        super.onDestroy();

    }
        @Override
        public void onDetach() {
        super.onDetach();
    }


    /**
     * 获取控件的位置
     *
     */
    private void getXY(TextView tv, TextView tv1) {
        // One array serves both lookups, and the first position is copied into fields before the
        // second call overwrites it.
        int[] loc = new int[2];
        tv.getLocationOnScreen(loc);
        x = loc[0];
        y = loc[1];

        tv1.getLocationOnScreen(loc);
        X = loc[0];
        Y = loc[1];

    }

    /**
     * 初始化控件
     */


    private void setElements() {
        //上面动画中的
        tv_as_ta = getView().findViewById(R.id.tv_as_ta);
        // tv_as shows the word, and tv_as_ta is its copy that takes part in the drop animation.
        tv_as = getView().findViewById(R.id.tv_as);




        TextView tv_as1 =  getView().findViewById(R.id.tv_as1);
        TextView tv_as2 =  getView().findViewById(R.id.tv_as2);
        TextView tv_as3 =  getView().findViewById(R.id.tv_as3);
        TextView tv_as4 =  getView().findViewById(R.id.tv_as4);
        TextView tv_as5 =  getView().findViewById(R.id.tv_as5);
        TextView tv_as6 =  getView().findViewById(R.id.tv_as6);
        //喇叭
        iv_song = getView().findViewById(R.id.iv_song);
        //返回图标
        iv_turn = getView().findViewById(R.id.iv_turn);
        LottieAnimationView la_1 =  getView().findViewById(R.id.la_1);
        LottieAnimationView la_2 =  getView().findViewById(R.id.la_2);
        LottieAnimationView la_3 =  getView().findViewById(R.id.la_3);
        LottieAnimationView la_4 =  getView().findViewById(R.id.la_4);
        LottieAnimationView la_5 =  getView().findViewById(R.id.la_5);
        LottieAnimationView la_6 =  getView().findViewById(R.id.la_6);
        // lottie plays the success animation once per completed word.
        lottie =  getView().findViewById(R.id.lottie);

        //点击正确后文字移动的动画集合
        animationSets = new AnimationSet[]{animationSet1, animationSet2, animationSet3, animationSet4
                , animationSet5, animationSet6};
        //6个可点击的选项
        textviews = new TextView[]{tv_as1, tv_as2, tv_as3, tv_as4, tv_as5, tv_as6};
        //动画的执行对象
        translateAnimations = new TranslateAnimation[]{ta0, ta1, ta2, ta3, ta4, ta5};
        //点击后播放正确或错误动画的控件
        lottieAnimationViews = new LottieAnimationView[]{la_1, la_2, la_3, la_4, la_5, la_6};

         // peach_answer only serves as the drop target position and stays invisible.
         peach_answer = getView().findViewById(R.id.peach_answer);
    }



    /**
     * 通关后对话框的设置
     *
     */

    private void showDialog(boolean vic) {

        // The count is the answered words minus the distinct wrong words, as in the peaches below.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levels1", allAnswer - wrongAnswer.size());
        // Marks the grade as played, whether the round passed or failed.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passs1", true);
        View dView = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach_num =  dView.findViewById(R.id.level2_peach);
        ImageView iv = dView.findViewById(R.id.level2_hint);
        TextView tv_Fback =  dView.findViewById(R.id.level2_Fback);
        TextView store =  dView.findViewById(R.id.level2_gostore);
        // The peach count is finished words minus distinct wrong words; for example, 10 minus 3
        // shows 7.
        peach_num.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A stored value of -1 is replaced with this round's peaches, and any other value has them
        // added, for example 12 + 7 = 19.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", allAnswer - wrongAnswer.size());
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + allAnswer - wrongAnswer.size());
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);

        iv.setImageResource(vic ? R.drawable.level2_victory : R.drawable.level2_come);
        // The success or failure sound is chosen by vic and played from a raw resource URI.
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // A transparent background leaves only the custom layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //将我们自定义的布局载入dialog
        dialog.getWindow().setContentView(dView);

        //返回按钮的监听实现
        tv_Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button leaves the game screen, and the store button navigates to the
                // clothing screen.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        //去商店按钮的监听实现
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyEatFragment_to_cloth);
                dialog.dismiss();
            }
        });

    }
    /**
     * Download completion needs no handling on this screen.
     */
    @Override
    public void onCompleteDownload() {

    }
}
