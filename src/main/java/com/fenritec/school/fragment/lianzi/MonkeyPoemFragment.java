/*
 * Runs a word quiz. Six tiles each show a candidate word, and the player must tap every tile whose
 * text is in the current correct set from the AllArray singleton. Correct taps play a success
 * animation and are recorded. Wrong taps play an error animation and log the current item as
 * missed. Once all correct tiles are tapped, they fly to tv_test, tv_test flies to test, and the
 * fragment then either loads the next word or chapter or, after the last word, saves the score and
 * shows a result dialog. chapterIndex and wordIndex are mirrored into AllArray so its word lists
 * follow the fragment's position.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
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
import com.fenritec.school.ShineTextView;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.Chapter;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyPoemFragment extends SchoolBasFragment implements View.OnClickListener{
    private AlphaAnimation alphaAniHide;
    private ShineTextView shineTextView;
    /**
     * Current position within ReadChaiJson.INSTANCE.getNeedStudyChapter(). It is changed only
     * together with the matching AllArray setter so both stay in step.
     */
    private int chapterIndex = 0;
    private int wordIndex = 0;
    private AllArray allArray;
    /**
     * Number of completed words, raised once per word at the end of the second fly animation; the
     * final score is this minus wrongAnswer.size().
     */
    private int allAnswer = 0;
    /**
     * Words that count as correct for the current item; a round is complete when ArrayTest grows
     * to this size.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    private final PlayAudio playAudio = new PlayAudio();
    /**
     * Holds the answer text of each item that got at least one wrong tap. Being a set, several
     * wrong taps on one item count once.
     */
    private HashSet<String> wrongAnswer;
    private ArrayList<String> arrayAnswer;
    /**
     * textviews, imageViews, lottieAnimationViews and translateAnimations are parallel arrays, so
     * index i always refers to the same tile slot.
     */
    private TextView[] textviews;
    private ImageView[] imageViews;
    private TextView answer;
    private TextView test;
    private ImageView iv_song;
    private TextView tv_test;
    private ImageView iv_turn;
    private LottieAnimationView[] lottieAnimationViews;
    private TranslateAnimation ta0, ta1, ta2, ta3, ta4, ta5;
    private TranslateAnimation[] translateAnimations;
    private TranslateAnimation translateAnimation;
    /**
     * Filled by getXY: the lower-case pair is the source view's screen position, the upper-case
     * pair is the target's.
     */
    private int tv_X, tv_Y;
    private int tv_x, tv_y;
    private TTSMediaPlayer player;
    /**
     * Texts of the correct tiles tapped so far in this round; compared by size with Rightarray to
     * detect completion.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Each tile index is added at most once, in tap order; the last entry's animation carries the
     * listener that drives the rest of the sequence.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();//用于记录按下的textView number
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allArray = AllArray.getInstance();
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);
    }



    /**
     * Needs the fragment's view to exist, since every lookup goes through getView().
     */
    private void setElements(){
        TextView answer0 = getView().findViewById(R.id.answer0);
        TextView answer1 = getView().findViewById(R.id.answer1);
        TextView answer2 = getView().findViewById(R.id.answer2);
        TextView answer3 = getView().findViewById(R.id.answer3);
        TextView answer4 = getView().findViewById(R.id.answer4);
        TextView answer5 = getView().findViewById(R.id.answer5);
        answer = getView().findViewById(R.id.answer);
        LottieAnimationView lo_0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo_1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo_2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo_3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo_4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo_5 = getView().findViewById(R.id.lo_5);
        ImageView iv_0 = getView().findViewById(R.id.iv_0);
        ImageView iv_1 = getView().findViewById(R.id.iv_1);
        ImageView iv_2 = getView().findViewById(R.id.iv_2);
        ImageView iv_3 = getView().findViewById(R.id.iv_3);
        ImageView iv_4 = getView().findViewById(R.id.iv_4);
        ImageView iv_5 = getView().findViewById(R.id.iv_5);
        iv_turn = getView().findViewById(R.id.iv_turn);
        iv_song = getView().findViewById(R.id.iv_song);
        tv_test = getView().findViewById(R.id.tv_test);
        test = getView().findViewById(R.id.test);
        // ta0 to ta5 are never assigned here, so every slot starts null; onClick stores a fresh
        // animation in a slot before starting it.
        translateAnimations = new TranslateAnimation[]{ta0, ta1, ta2, ta3, ta4, ta5};
        lottieAnimationViews = new LottieAnimationView[]{lo_0, lo_1, lo_2, lo_3, lo_4, lo_5};
        textviews = new TextView[]{answer0, answer1, answer2, answer3, answer4, answer5};
        imageViews = new ImageView[]{iv_0, iv_1, iv_2, iv_3, iv_4, iv_5};

    }
    /**
     * Builds the 2-second fade-out alphaAniHide that onClick later plays on the images of the
     * matched tiles.
     */
    private void alphaAnimation(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(2000);
        alphaAniHide = new AlphaAnimation(1.0f, 0.0f);
        alphaAniHide.setDuration(2000);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer = new HashSet<>();
        Rightarray = AllArray.getInstance().getSmallArray();
        // Indices 0 to 5 are read below, so this list must hold at least six words.
        arrayAnswer = AllArray.getInstance().getArray(6);
        for (int i = 0; i < 6; i++) {
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }
        // answer and tv_test each receive the result of a separate NextWord call.
        answer.setText(allArray.NextWord());
        tv_test.setText(allArray.NextWord());
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the audio for the fragment's current chapter and word.
                playAudio.playAudio(chapterIndex,wordIndex);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_poem;
    }

    //获取textview View在屏幕位置
    private void getXY(View view1, View view) {
        // One array is reused for both lookups. Example: a tile at (100, 800) and a target at
        // (300, 200) give a translate delta of (200, -600).
        int[] location = new int[2];
        view1.getLocationOnScreen(location);
        tv_x = location[0];
        tv_y = location[1];

        view.getLocationOnScreen(location);
        tv_X = location[0];
        tv_Y = location[1];


    }

    @Override
    public void onClick(View v) {
        // Only the six tiles register this listener, so the cast holds.
        TextView tapped = (TextView) v;
        //判断哪个被按下以及记录按下的number
        for (int i = 0; i < 6; i++) {
            if (ArrayTest.size() < Rightarray.size()) {
                if (tapped == textviews[i] && Rightarray.size() > 0) {
                    // The sound and success animation play on every correct tap, but a repeated
                    // tap on an already counted tile only shows a toast and is not counted again.
                    if (Rightarray.contains(tapped.getText().toString())) {//判断是否包含
                        player.play(R.raw.v);
                        lottieAnimationViews[i].setImageAssetsFolder("success/");
                        lottieAnimationViews[i].setAnimation("success/data.json");
                        lottieAnimationViews[i].playAnimation();
                        if (arrayInt.contains(i)) {
                            ToastUtil.show(getContext(),"点击正确请点击下一个");
                        } else {
                            arrayInt.add(i);
                            if (Rightarray.contains(tapped.getText().toString())) {
                                ArrayTest.add(tapped.getText().toString());
                            }
                        }

                    } else{
                        wrongAnswer.add(answer.getText().toString());
                        System.out.println(wrongAnswer+"wrongAnswer"+Rightarray);
                        lottieAnimationViews[i].setImageAssetsFolder("error/");
                        lottieAnimationViews[i].setAnimation("error/data.json");
                        lottieAnimationViews[i].playAnimation();
                        player.play(R.raw.d);
                    }
                }
            }
        }

        //动画（答案点击正确后将答案逐一飞向句子）

        if (ArrayTest.size()==Rightarray.size()){
            for (int i = 0; i < arrayInt.size();i++){

                    getXY(textviews[arrayInt.get(i)], tv_test);

                    // Moves each matched tile from its own screen position onto tv_test.
                    translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                    translateAnimations[arrayInt.get(i)].setDuration(2000);
                    textviews[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);

            }

            // Every tile animation starts in the same pass and lasts 2 seconds, so the last one's
            // callbacks stand for the whole group.
            translateAnimations[arrayInt.get(arrayInt.size()-1)].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for (int i = 0; i < 6; i++) {
                        // Disables all tiles while things are moving, so no tap can start this
                        // sequence again until the next word is set up.
                        textviews[i].setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    tv_test.setVisibility(View.VISIBLE);


                    // Second leg: tv_test, now showing the word, flies onto test.
                    getXY(tv_test,test);

                    translateAnimation = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                    translateAnimation.setDuration(2000);
                    tv_test.startAnimation(translateAnimation);

                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The flown tiles vanish at once and their images fade out over the
                            // 2-second alphaAniHide.
                            for (int i = 0; i < arrayInt.size(); i++) {
                                textviews[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                                imageViews[arrayInt.get(i)].startAnimation(alphaAniHide);
                            }


                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            allAnswer++;
                            for (int i = 0; i < 6; i++) {
                                textviews[i].setEnabled(true);
                            }

                            tv_test.setVisibility(View.INVISIBLE);
                            for (int j = 0; j < arrayInt.size(); j++) {
                                textviews[arrayInt.get(j)].setVisibility(View.VISIBLE);
                            }
                            // True only on the last word of the last chapter, which ends the game
                            // instead of advancing.
                            if (wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1 && chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                arrayInt.clear();
                                ArrayTest.clear();
                                // More than half the items missed means failure. Example:
                                // allAnswer 8 with 5 missed gives 5 > 4, so failure; with 4 missed
                                // it passes.
                                if(wrongAnswer.size()> allAnswer *0.5){
                                    showDialog(false);
                                }
                                else {
                                    // The stored grade value is raised by one only when it equals
                                    // GameLevel's current title, so replaying an earlier level
                                    // leaves it unchanged.
                                    if(          SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(
                                            SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))==GameLevel.getInstance().getmTitle().intValue()){
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(
                                                SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"),SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(
                                                SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"))+1);
                                    }
                                    showDialog(true);
                                }

                            } else {
                                // Move to the next word, or on the last word move to the next
                                // chapter's first word. setWordIndex and setChapterIndex keep AllArray in step,
                                // because getSmallArray and NextWord read from it.
                                if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
                                    wordIndex++;
                                    allArray.setWordIndex(wordIndex);
                                } else {
                                    if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                        chapterIndex++;
                                        wordIndex = 0;
                                        allArray.setWordIndex(0);
                                        allArray.setChapterIndex(chapterIndex);
                                    }
                                }
                                // Reloads the round data after the position changes; tv_test and
                                // answer again take separate NextWord results.
                                Rightarray = allArray.getSmallArray();
                                arrayAnswer = AllArray.getInstance().getArray(6);
                                tv_test.setText(allArray.NextWord());
                                answer.setText(allArray.NextWord());
                                playAudio.playAudio(chapterIndex, wordIndex);
                                for (int k = 0; k < 6; k++) {
                                    textviews[k].setText(arrayAnswer.get(k));
                                }
                                // Clears the round tracking so the new word starts with no tapped
                                // tiles.
                                arrayInt.clear();
                                ArrayTest.clear();
                            }

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }


    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any speech or sound still playing when the fragment leaves the foreground.
        TTSMediaPlayer.getIntance().Stop();
        boolean onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        System.out.println("sdersssonPause"+ onMain);
    }

    @Override
    public void onStop() {
        super.onStop();
        boolean onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        System.out.println("sdersssonStop"+ onMain);
        TTSMediaPlayer.getIntance().Stop();

    }



    @Override
    public void onStart() {
        super.onStart();
        // Creates the fade animation and the player that onClick uses, and hides both fly targets
        // until the animation needs them.
        alphaAnimation();
        boolean onMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        System.out.println("sdersssonStart"+ onMain);
        test.setVisibility(View.INVISIBLE);
        player = TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
    }


    private void showDialog(boolean vic) {
        // Score is completed words minus missed items. Example: 12 words with 3 missed stores 9.
        // The pass flag is written as true on both outcomes.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss7", allAnswer-wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passss7", true);
        View view = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach = view.findViewById(R.id.level2_peach);
        ImageView hint = view.findViewById(R.id.level2_hint);
        TextView back = view.findViewById(R.id.level2_Fback);
        TextView goStore = view.findViewById(R.id.level2_gostore);
        peach.setText(String.valueOf(allAnswer-wrongAnswer.size()));
        // A stored value of -1 is treated as no peach total yet, so the score is stored directly;
        // otherwise it is added to the existing total.
        if (SPUtils.getInstance().getInt("peach")==-1) {
            SPUtils.getInstance().put("peach", allAnswer-wrongAnswer.size());
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach")+ allAnswer-wrongAnswer.size());
       }
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        if (vic) {
            hint.setImageResource(R.drawable.level2_victory);
        } else {
            hint.setImageResource(R.drawable.level2_come);
        }
        // Plays the success or failure sound to match the outcome shown.
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This replaces the content with the view inflated above. The listeners and texts are set
        // on that view, so the layout set above is not what the user ends up seeing.
        dialog.getWindow().setContentView(view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the quiz screen, then closes the dialog.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        goStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the destination linked by this navigation action, then closes the dialog.
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyPoemFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }
}
