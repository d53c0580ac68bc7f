/*
 * Runs a word-building round in which the child taps, among six choice labels, the pieces that
 * make up the shown word, walking the word list chapter by chapter through AllArray and
 * ReadChaiJson. setupViews loads the first word's target pieces and six choices. onClick checks
 * each tap, plays a success or error animation with a sound, and records right taps in arrayInt
 * and ArrayTest. Once every target piece is found, the chosen labels slide onto tv_as and the word
 * fades in. The end of that fade either loads the next word or, after the last word of the last
 * chapter, scores the round in showDialog. chapterIndex and wordIndex must stay in step with
 * AllArray's indexes, because audio is chosen by the former while pieces and choices come from the
 * latter.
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
import com.fenritec.school.fragment.lianzi.Tools.Json.Chapter;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.NewMyViewModel;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyAcrossRiverFragment extends SchoolBasFragment implements View.OnClickListener {
    /**
     * Screen position of the moving choice label (x, y) and of the target word label (X, Y); getXY
     * writes them and onClick reads them right away to size each slide.
     */
    private int x;
    private int y;
    private int X;
    private int Y;
    private NewMyViewModel newMyViewModel;
    private TextView tv_as;
    private TextView txv_as0;
    private TextView txv_as1;
    private TextView txv_as2;
    private TextView txv_as3;
    private TextView txv_as4;
    private TextView txv_as5;
    private TextView rv_qs;
    /**
     * The six choice labels and the Lottie views over them share positions 0 to 5, so index i in
     * onClick addresses the same slot in Tv_Answer, Lv_Answer and translateAnimations.
     */
    private TextView[] Tv_Answer;
    private LottieAnimationView[] Lv_Answer;

    private ImageView iv_turn;
    private ImageView iv_song;
    /**
     * Target pieces of the current word; it is static, so every instance of this fragment shares
     * it, and it is replaced in setupViews and on each advance.
     */
    private static ArrayList<String> Rightarray = new ArrayList<>();
    /**
     * The six choice texts for the current word, shown in Tv_Answer in the same order.
     */
    private ArrayList<String> arrayAnswer;
    /**
     * chapterIndex and wordIndex mirror AllArray's chapter and word indexes and pick the audio for the current
     * word.
     */
    private int chapterIndex = 0;
    private int wordIndex = 0;
    private AllArray allArray;
    /**
     * Words that got at least one wrong tap; as a set, repeated wrong taps on one word count once
     * toward the score and the failure threshold.
     */
    private HashSet<String> wrongAnswer;

    @Override
    public void onStart() {
        super.onStart();

        // The fade-in is rebuilt and the player fetched on every start, before any tap can reach
        // onClick, which uses both.
        alphaAnimation();
        player = TTSMediaPlayer.getIntance();
        // The target label stays hidden until all of a word's pieces are found and slid onto it.
        tv_as.setVisibility(View.INVISIBLE);
    }

    private TTSMediaPlayer player;
    /**
     * Count of words completed so far, raised once per word at the end of its fade-in; both the
     * score and the failure threshold are based on it.
     */
    private int allAnswer = 0;
    private void setElements() {
        tv_as = getView().findViewById(R.id.tv_as);
        txv_as0 = getView().findViewById(R.id.txv_as0);
        txv_as1 = getView().findViewById(R.id.txv_as1);
        txv_as2 = getView().findViewById(R.id.txv_as2);
        txv_as3 = getView().findViewById(R.id.txv_as3);
        txv_as4 = getView().findViewById(R.id.txv_as4);
        txv_as5 = getView().findViewById(R.id.txv_as5);
        rv_qs = getView().findViewById(R.id.rv_qs);
        iv_turn = getView().findViewById(R.id.iv_turn);
        iv_song = getView().findViewById(R.id.iv_song);
        LottieAnimationView lo_0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo_1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo_2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo_3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo_4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo_5 = getView().findViewById(R.id.lo_5);
        Tv_Answer = new TextView[]{txv_as0, txv_as1, txv_as2, txv_as3, txv_as4, txv_as5};
        // The slots start as the still-unset ta fields; onClick puts a fresh slide into each slot
        // before starting it.
        translateAnimations = new TranslateAnimation[]{ta0,ta1,ta2,ta3,ta4,ta5};
        Lv_Answer = new LottieAnimationView[]{lo_0, lo_1, lo_2, lo_3, lo_4, lo_5};
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_across_river;
    }

    private TranslateAnimation ta0;
    private TranslateAnimation ta1;
    private TranslateAnimation ta2;
    private TranslateAnimation ta3;
    private TranslateAnimation ta4;
    private TranslateAnimation ta5;
    private TranslateAnimation[] translateAnimations;
    private AlphaAnimation alphaAniShow;
    /**
     * Builds the two-second fade-in that reveals the finished word; only alphaAniShow is kept in a
     * field.
     */
    private void alphaAnimation() {
        alphaAniShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAniShow.setDuration(2000);
        AlphaAnimation alphaAni1 = new AlphaAnimation(1.0f, 0.0f);
        alphaAni1.setDuration(2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AllArray's indexes are reset to the first chapter and word so that NextWord in setupViews starts
        // there.
        allArray = AllArray.getInstance();
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer = new HashSet<>();
        // NextWord is read after onCreate reset AllArray to chapter 0, word 0, and the pieces and
        // choices are read after it so they belong to that word; getArray(6) must yield at least
        // six entries, since each slot is filled by index.
        String word = AllArray.getInstance().NextWord();
        Rightarray = AllArray.getInstance().getSmallArray();
        arrayAnswer = AllArray.getInstance().getArray(6);
        txv_as0.setText(arrayAnswer.get(0));
        txv_as1.setText(arrayAnswer.get(1));
        txv_as2.setText(arrayAnswer.get(2));
        txv_as3.setText(arrayAnswer.get(3));
        txv_as4.setText(arrayAnswer.get(4));
        txv_as5.setText(arrayAnswer.get(5));
        rv_qs.setText(word);
        tv_as.setText(word);
        txv_as0.setOnClickListener(this);
        txv_as1.setOnClickListener(this);
        txv_as2.setOnClickListener(this);
        txv_as3.setOnClickListener(this);
        txv_as4.setOnClickListener(this);
        txv_as5.setOnClickListener(this);
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).popBackStack();
            }
        });
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the audio chosen by this fragment's own indexes, which track AllArray's
                // as words advance.
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops TTS playback when the fragment leaves the foreground; onStop does the same.
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onCompleteDownload() {
    }

    private final PlayAudio playAudio = new PlayAudio();
    private  final ArrayList<String> ArrayTest = new ArrayList<>();

    @Override
    public void onClick(View view) {
        // Only the six choice labels register this listener, so the cast holds.
        TextView tapped = (TextView) view;
        final int n = 6;
        for (int i = 0; i < n; i++) {
            // The size check stops counting once every target piece is found, so extra taps on a
            // finished word are ignored until the lists are cleared.
            if (ArrayTest.size() < Rightarray.size() && tapped == Tv_Answer[i]) {
                if (Rightarray.size() > 0) {
                    if (Rightarray.contains(tapped.getText().toString())) {
                        Lv_Answer[i].setImageAssetsFolder("success/");
                        Lv_Answer[i].setAnimation("success/data.json");
                        player.play(R.raw.v);
                        Lv_Answer[i].playAnimation();
                        // A right label tapped again only shows a toast asking for the next piece,
                        // so each position enters arrayInt and ArrayTest once.
                        if(arrayInt.contains(i)){
                            ToastUtil.show(getContext(),"点击正确请点击下一个");
                        }else{
                            arrayInt.add(i);
                            if(Rightarray.contains(tapped.getText().toString())){
                                ArrayTest.add(tapped.getText().toString());
                            }
                        }
                    } else {
                        // A wrong tap records the current word, not the tapped piece, so the word
                        // counts as wrong whichever label was tapped.
                        wrongAnswer.add(tv_as.getText().toString());
                        Lv_Answer[i].setImageAssetsFolder("error/");
                        Lv_Answer[i].setAnimation("error/data.json");
                        player.play(R.raw.d);
                        Lv_Answer[i].playAnimation();
                    }
                }
            }
        }
        // Completion is judged by count: a word of three pieces is done once three distinct right
        // positions are recorded.
        if (ArrayTest.size() == Rightarray.size()) {
            for (int j = 0; j < arrayInt.size(); j++) {
                // Each right label slides from its own spot to tv_as: a label at (100, 800) with
                // tv_as at (400, 200) moves by (300, -600) over 2.5 seconds.
                getXY(Tv_Answer[arrayInt.get(j)], tv_as);
                translateAnimations[arrayInt.get(j)] = new TranslateAnimation(0, X - x, 0, Y - y);
                translateAnimations[arrayInt.get(j)].setDuration(2500);
                Tv_Answer[arrayInt.get(j)].startAnimation(translateAnimations[arrayInt.get(j)]);
            }
            // The listener goes on the slide of the last right label tapped; all slides start
            // together with the same length, so its start and end stand for the whole group.
            translateAnimations[arrayInt.get(arrayInt.size()-1)].setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    for (int i = 0; i < n; i++) {
                        // Taps are blocked while the pieces move and the word fades in.
                        Tv_Answer[i].setEnabled(false);
                    }
                }

                public void onAnimationEnd(Animation animation) {
                    tv_as.setVisibility(View.VISIBLE);
                    tv_as.startAnimation(alphaAniShow);
                    for (int i = 0; i < arrayInt.size(); i++) {
                        // The slid labels stay hidden from the end of the slide until the fade-in
                        // ends, so they don't reappear at their old spots meanwhile.
                        Tv_Answer[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                    }
                    alphaAniShow.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }
                        public void onAnimationEnd(Animation animation) {
                            TTSMediaPlayer.getIntance().Stop();
                            allAnswer++;
                            // Before the next word is loaded the board is reset: target hidden,
                            // all six labels enabled and the slid ones shown again.
                            tv_as.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < n; i++) {
                                Tv_Answer[i].setEnabled(true);
                            }
                            for (int i = 0; i < arrayInt.size(); i++) {
                                Tv_Answer[arrayInt.get(i)].setVisibility(View.VISIBLE);
                                }
                            // True only on the last word of the last chapter in ReadChaiJson's
                            // study list.
                            if(wordIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1&&chapterIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1) {
                                arrayInt.clear();
                                ArrayTest.clear();
                                // Fails when more than half the completed words had a wrong tap:
                                // with 4 words, 3 wrong gives 3 > 2.0 and the failure dialog,
                                // while 2 wrong passes.
                                if(wrongAnswer.size()>allAnswer*0.5){ showDialog(false);}
                                else {
                                    // On a pass, the stored progress for the current grade file
                                    // (default font/grade_one_one.json) goes up by one only when
                                    // it equals GameLevel's title, so replaying an earlier level
                                    // leaves it unchanged.
                                    if(SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"))== GameLevel.getInstance().getmTitle()){
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                    }
                                    showDialog(true);
                                }
                                } else{
                                // Move to the next word within the chapter. Otherwise start the
                                // next chapter at word 0, keeping AllArray's indexes in step with
                                // chapterIndex and wordIndex.
                                if(wordIndex<ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1){
                                    wordIndex++;
                                    allArray.setWordIndex(wordIndex);
                                }
                                else if(chapterIndex<ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1){
                                    chapterIndex++;
                                   wordIndex=0;
                                    allArray.setWordIndex(0);
                                    allArray.setChapterIndex(chapterIndex);
                                }
                                    // The new target pieces and six choices are read after AllArray's indexes
                                    // are updated, so they belong to the new word.
                                    Rightarray = allArray.getSmallArray();
                                    arrayAnswer = allArray.getArray(6);
                                    tv_as.setText(allArray.NextWord());
                                    rv_qs.setText(allArray.NextWord());
                                    // Plays the new word's audio with the updated indexes.
                                    playAudio.playAudio(chapterIndex, wordIndex);
                                    for (int i = 0; i < n; i++) {
                                        Tv_Answer[i].setText(arrayAnswer.get(i));
                                    }
                                // Both lists are cleared only after advancing; the final word
                                // clears them before its dialog.
                                arrayInt.clear();
                                ArrayTest.clear();
                            }
                        }
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Reads both labels' positions on screen into x, y and X, Y; one array is reused, so the first
     * pair is copied out before the second read.
     */
    private void getXY(TextView textview1, TextView textview2) {
        int[] ints = new int[2];
        textview1.getLocationOnScreen(ints);
        x = ints[0];
        y = ints[1];
        textview2.getLocationOnScreen(ints);
        X = ints[0];
        Y = ints[1];
    }

    /**
     * Positions of the right labels in tap order; the last entry's slide carries the completion
     * listener, and the list is cleared together with ArrayTest once a word is done.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();


    /**
     * The score is completed words minus words with a wrong tap, so 10 words with 3 marked wrong
     * gives 7; it is saved under the grade key plus levels2, the pass flag is set, and it is added
     * to the peach total.
     */
    private void showDialog(boolean vic) {
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"levels2", allAnswer-wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"passs2", true);

        final View inflate = View.inflate(getActivity(), R.layout.level2_dialog, null);
        final TextView level2_peach = inflate.findViewById(R.id.level2_peach);
        final ImageView level2_hint = inflate.findViewById(R.id.level2_hint);
        final TextView level2_Fback = inflate.findViewById(R.id.level2_Fback);
        final TextView level2_gostore = inflate.findViewById(R.id.level2_gostore);
        level2_peach.setText(String.valueOf(allAnswer-wrongAnswer.size()));
        // A stored -1 is taken as no total yet, so the score replaces it instead of being added.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", allAnswer-wrongAnswer.size());
        } else
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + allAnswer-wrongAnswer.size());
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        // vic picks both the hint image and the sound: level2_victory with the success sound,
        // otherwise level2_come with the failure sound.
        level2_hint.setImageResource(vic?R.drawable.level2_victory: R.drawable.level2_come);
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" +(vic?R.raw.success_dialog: R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(inflate);//自定义布局应该在这里添加，要在dialog.show()的后面
        level2_Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves this game through the back stack and closes the dialog.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        level2_gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store button follows action_monkeyAcrossRiverFragment_to_cloth and closes
                // the dialog.
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyAcrossRiverFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }
}
