/*
 * Runs one round of a matching game: six tiles show candidate pieces, and the player must tap
 * every piece in the current word's correct set before the word advances. Taps go through onClick,
 * which plays a success or error Lottie animation and sound, records correct tile positions in
 * arrayInt and their texts in ArrayTest, and collects wrong texts in wrongAnswer. Once ArrayTest
 * is as large as Rightarray, the picked tiles slide toward moon_answer_test while fading out. The
 * fade-out listener then moves wordIndex and chapterIndex through ReadChaiJson's chapters and
 * refills the tiles from the AllArray singleton. After the last word of the last chapter,
 * showDialog stores the score and peach total in SPUtils and offers going back or opening the
 * store.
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
 * chapterIndex and wordIndex mirror the indexes pushed into AllArray, which supplies the tile
 * texts and the correct set for the current word.
 */
public class MonkeyMoonFragment extends SchoolBasFragment implements View.OnClickListener {
    private TextView moon_answer_test;
    private TextView moon_answer;
    private int chapterIndex = 0;
    private int wordIndex = 0;
    private int startX;
    private int startY;
    private int targetX;
    private int targetY;
    /**
     * Number of words finished so far; it is the base of both the pass rule and the score.
     */
    private int allAnswer = 0;
    /**
     * Distinct wrong texts across the whole run, not reset per word, so tapping the same wrong
     * piece twice counts once.
     */
    private HashSet<String> wrongAnswer;
    private AlphaAnimation alphaAniShow;
    private AlphaAnimation alphaAniHide;
    private TranslateAnimation ta1;
    private TranslateAnimation ta2;
    private TranslateAnimation ta3;
    private TranslateAnimation ta4;
    private TranslateAnimation ta5;
    private TranslateAnimation ta6;
    private AnimationSet animationSet1;
    private AnimationSet animationSet2;
    private AnimationSet animationSet3;
    private AnimationSet animationSet4;
    private AnimationSet animationSet5;
    private AnimationSet animationSet6;
    /**
     * These four arrays are index-aligned by tile position 0 to 5; translateAnimations and
     * animationSets start out holding nulls and are filled only when a word is completed.
     */
    private TextView[] textViews;
    private TranslateAnimation[] translateAnimations;
    private LottieAnimationView[] lottieAnimationViews;
    private AnimationSet[] animationSets;
    private TTSMediaPlayer player;
    /**
     * Correct pieces for the current word; the word is done when ArrayTest reaches this size.
     */
    private ArrayList<String> Rightarray;
    private ArrayList<String> arrayAnswer;
    private ImageView iv_turn;
    private ImageView iv_song;
    private AllArray allArray;
    private final PlayAudio playAudio = new PlayAudio();

    public MonkeyMoonFragment() {
        // Required empty public constructor
        Rightarray = new ArrayList<>();
    }


    /**
     * Texts of correct tiles picked for the current word, appended in step with arrayInt, which
     * holds their tile positions; both are cleared when the word finishes.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    private final ArrayList<Integer> arrayInt = new ArrayList<>();

    /**
     * Must run after the view exists, since it calls getView(); it fills the arrays so a tile's
     * TextView, Lottie view and animations share one index.
     */
    private void setElements() {
        TextView textView1 = getView().findViewById(R.id.moon_ans1);
        TextView textView2 = getView().findViewById(R.id.moon_ans2);
        TextView textView3 = getView().findViewById(R.id.moon_ans3);
        TextView textView4 = getView().findViewById(R.id.moon_ans4);
        TextView textView5 = getView().findViewById(R.id.moon_ans5);
        TextView textView6 = getView().findViewById(R.id.moon_ans6);
        moon_answer =  getView().findViewById(R.id.moon_answer);
        moon_answer_test = getView().findViewById(R.id.moon_answer_test);
        LottieAnimationView lo1 = getView().findViewById(R.id.moon_lo1);
        LottieAnimationView lo2 = getView().findViewById(R.id.moon_lo2);
        LottieAnimationView lo3 = getView().findViewById(R.id.moon_lo3);
        LottieAnimationView lo4 = getView().findViewById(R.id.moon_lo4);
        LottieAnimationView lo5 = getView().findViewById(R.id.moon_lo5);
        LottieAnimationView lo6 = getView().findViewById(R.id.moon_lo6);
        iv_turn=getView().findViewById(R.id.iv_turn);
        iv_song=getView().findViewById(R.id.iv_song);

        textViews = new TextView[]{textView1, textView2, textView3, textView4, textView5, textView6};
        translateAnimations = new TranslateAnimation[]{ta1, ta2, ta3, ta4, ta5, ta6};
        lottieAnimationViews = new LottieAnimationView[]{lo1, lo2, lo3, lo4, lo5, lo6};
        animationSets = new AnimationSet[]{animationSet1, animationSet2, animationSet3, animationSet4, animationSet5, animationSet6};

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_moon;
    }

    /**
     * 字渐显/渐隐动画
     */
    private void AlphaAnimation() {
        // Both fades last 3000 ms, the same as the slide set in onClick, so a picked tile fades
        // out over the whole time it travels to the target.
        alphaAniShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAniShow.setDuration(3000);
        alphaAniHide = new AlphaAnimation(1.0f, 0.0f);
        alphaAniHide.setDuration(3000);

    }

    @Override
    public  void  onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resetting the singleton to the first word of the first chapter keeps it in step with
        // chapterIndex and wordIndex, which start at 0.
        allArray=AllArray.getInstance();
        allArray.setWordIndex(0);
        allArray.setChapterIndex(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        AlphaAnimation();
        player = TTSMediaPlayer.getIntance();
        // moon_answer_test is assigned in setElements, so this relies on setupViews having run;
        // the target word stays hidden until it fades in when a word is completed.
        moon_answer_test.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer = new HashSet<>();
        Rightarray = AllArray.getInstance().getSmallArray();
        arrayAnswer=AllArray.getInstance().getArray(6);
        // Expects getArray(6) to return at least six entries; each tile shows one and sends its
        // taps to onClick.
        for (int i = 0; i < 6; i++) {
            textViews[i].setText(arrayAnswer.get(i));
            textViews[i].setOnClickListener(this);
        }
        moon_answer.setText(allArray.NextWord());
        moon_answer_test.setText(allArray.NextWord());


        //点击返回上一个游戏界面
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        //句子朗读
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the clip for the current chapterIndex and wordIndex, so it follows the
                // word as it advances.
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });

    }

    @Override
    public void onClick(View v) {
        System.out.println(Rightarray + "RightArray");
        TextView tapped = (TextView) v;
        // The loop only finds which tile was tapped; once ArrayTest has as many entries as
        // Rightarray, further taps record nothing.
        for (int i = 0; i < 6; i++) {
            if (ArrayTest.size() < Rightarray.size()) {
                if (v == textViews[i] && Rightarray.size() > 0) {

                    // Inside this branch a correct tap plays the success animation and sound even
                    // if the tile was already picked. Only the first pick of a tile position is
                    // recorded, so repeated taps on one tile cannot fill ArrayTest.
                    if (Rightarray.contains(tapped.getText().toString())) {
                        lottieAnimationViews[i].setImageAssetsFolder("success/");
                        lottieAnimationViews[i].setAnimation("success/data.json");
                        player.play(R.raw.v);
                        lottieAnimationViews[i].playAnimation();
                        if (arrayInt.contains(i)) {
                            ToastUtil.show(getContext(), "点击正确请点击下一个");

                        } else {

                            arrayInt.add(i);
                            if (Rightarray.contains(tapped.getText().toString()))
                                ArrayTest.add(tapped.getText().toString());

                        }
                    } else {
                        // The wrong text is stored as a string, so the same piece counts once
                        // however many tiles or taps show it.
                        wrongAnswer.add(tapped.getText().toString());
                        lottieAnimationViews[i].setImageAssetsFolder("error/");
                        lottieAnimationViews[i].setAnimation("error/data.json");
                        player.play(R.raw.d);
                        lottieAnimationViews[i].playAnimation();
                    }
                }
            }
        }

        {

            // Checked after every tap: when the counts match, each picked tile slides from its own
            // screen position to moon_answer_test and fades out, all at the same time.
            if (ArrayTest.size() == Rightarray.size()) {
                for (int i = 0; i < arrayInt.size(); i++) {
                    getXY(textViews[arrayInt.get(i)], moon_answer_test);
                    animationSets[arrayInt.get(i)] = new AnimationSet(true);
                    // The offset is relative to the tile, so a tile at (100, 800) and a target at
                    // (400, 200) move by (300, -600).
                    translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0.0f, targetX - startX, 0.0f, targetY - startY);
                    translateAnimations[arrayInt.get(i)].setDuration(3000);
                    animationSets[arrayInt.get(i)].addAnimation(translateAnimations[arrayInt.get(i)]);
                    animationSets[arrayInt.get(i)].addAnimation(alphaAniHide);
                    textViews[arrayInt.get(i)].startAnimation(animationSets[arrayInt.get(i)]);
                }
                // The listener sits on the shared fade-out that is part of every tile's set. It is
                // attached in the same click handling, so it is in place before a frame runs the
                // animations.
                alphaAniHide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Tiles are disabled during the three-second move so taps cannot change
                        // the picks until onAnimationEnd enables them again.
                        for (int i = 0; i < 6; i++) {
                            textViews[i].setEnabled(false);
                        }
                        moon_answer_test.startAnimation(alphaAniShow);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Counts the finished word before the end-of-game check below uses it.
                        allAnswer++;
                        moon_answer_test.setVisibility(View.INVISIBLE);
                        TTSMediaPlayer.getIntance().Stop();
                        for(int i=0;i<6;i++) textViews[i].setEnabled(true);
                        // Reached on the last word of the last chapter. The picks are cleared
                        // here too, so a tap after the dialog closes does not finish the word again.
                        if (wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1 &&
                                chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                            arrayInt.clear();
                            ArrayTest.clear();
                            // Fails when distinct wrong texts exceed half the finished words: with
                            // 10 words, 6 wrong texts fail (6 > 5), while 5 pass.
                            if (wrongAnswer.size() > allAnswer*0.5)
                                showDialog(false);
                            else {
                                // The grade key is the value stored under the current grade name,
                                // falling back to that file path. The stored level goes up by one
                                // only when it equals the level just played, so replaying an
                                // earlier level does not raise it.
                                if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"))== GameLevel.getInstance().getmTitle())
                                    SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"),SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"))+1);
                                showDialog(true);
                            }
                        }
                        else {
                            // Within a chapter the word advances; at a chapter's last word the
                            // next chapter starts at word 0, so word 2 of a 3-word chapter moves
                            // to word 0 of the next chapter.
                            if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {

                                wordIndex++;
                                allArray.setWordIndex(wordIndex);
                            } else
                            if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                chapterIndex++;
                                wordIndex = 0;
                                allArray.setWordIndex(0);
                                allArray.setChapterIndex(chapterIndex);

                            }
                           moon_answer_test.setVisibility(View.INVISIBLE);
                            // The new correct set and the six tile texts are fetched after the
                            // indexes are pushed to AllArray, so they belong to the new word; the
                            // picks are cleared last.
                            Rightarray=allArray.getSmallArray();
                           arrayAnswer=allArray.getArray(6);
                           moon_answer.setText(allArray.NextWord());
                           moon_answer_test.setText(allArray.NextWord());
                            playAudio.playAudio(chapterIndex,wordIndex);
                            for(int i=0;i<6;i++) textViews[i].setText(arrayAnswer.get(i));

                            arrayInt.clear();
                            ArrayTest.clear();
                        }
                    }
                        @Override
                        public void onAnimationRepeat (Animation animation){

                        }

                    }
                  );
                }
            }



    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment leaves the foreground; onStop does the same.
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }


    /**
     * Writes screen coordinates into the shared start and target fields. onClick reads them right
     * after each call, so each tile gets its own offset.
     */
    private void getXY(TextView textview1, TextView textview2) {
        int[] location1 = new int[2];
        //获取在整个屏幕内的绝对坐标
        textview1.getLocationOnScreen(location1);
        startX = location1[0];
        startY = location1[1];
        int[] location2 = new int[2];
        textview2.getLocationOnScreen(location2);
        targetX = location2[0];
        targetY = location2[1];
    }
    @Override
    public void onCompleteDownload()
    {

    }

    private void showDialog(boolean vic){
        // The score is finished words minus distinct wrong texts, so 10 minus 3 gives 7. It is
        // saved under the grade name plus a suffix, and the pass flag is set for both outcomes.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss5",allAnswer-wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passss5",true);
        View view = View.inflate(getActivity(),R.layout.level2_dialog,null);
        TextView peachNum = view.findViewById(R.id.level2_peach);
        ImageView hint = view.findViewById(R.id.level2_hint);
        TextView backBtn = view.findViewById(R.id.level2_Fback);
        TextView storeBtn = view.findViewById(R.id.level2_gostore);
        peachNum.setText(String.valueOf(allAnswer-wrongAnswer.size()));
        // A stored value of -1 is replaced by the score; any other value has the score added to
        // it.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", (allAnswer-wrongAnswer.size()));
        }else {
            SPUtils.getInstance().put("peach", (SPUtils.getInstance().getInt("peach") + (allAnswer-wrongAnswer.size())));
        }
        // The dialog first gets the layout by id. After show, its window content is replaced with
        // the inflated view, whose peach count, hint image and buttons are set up in this method.
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        hint.setImageResource(vic? R.drawable.level2_victory: R.drawable.level2_come);
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/"+(vic? R.raw.success_dialog: R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the back stack, returning to the previous game screen.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();

            }
        });
        storeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store screen through the navigation action, then closes the dialog.
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyMoonFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }
}
