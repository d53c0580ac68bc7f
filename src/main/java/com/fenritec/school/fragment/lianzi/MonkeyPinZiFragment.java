/*
 * Runs a character-picking round for one target word at a time. AllArray supplies the word, the
 * set of correct characters and eight candidate texts for the tiles. onClick records each distinct
 * correct tile and plays a success or error Lottie animation and sound. When every correct
 * character is found, the chosen tiles slide onto the word and the word fades in. After that the
 * fragment either loads the next word by advancing chapterIndex and wordIndex in step with
 * AllArray, or, after the last word of the last chapter, saves grade progress and a score through
 * SPUtils and shows the result dialog.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MonkeyPinZiFragment extends SchoolBasFragment implements View.OnClickListener {
    /**
     * Plays the recording for the current chapterIndex and wordIndex, both at setup and after each
     * round.
     */
    private final PlayAudio playAudio = new PlayAudio();
    /**
     * Texts of the correctly tapped tiles. When its size reaches Rightarray.size(), the round
     * ends.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Indices 0 to 7 of the correctly tapped tiles in tap order, one per distinct tile and
     * parallel to ArrayTest. The animation of the last entry carries the round-end listener.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    /**
     * Screen coordinates filled by getXY: lower case for the source tile, upper case for the
     * target word view.
     */
    private int tv_x, tv_y, tv_X, tv_Y;
    private TextView tv_answer, tv_an;//传过来的词语，正确词语
    private TextView[] Tv_Answer;//所有候选汉字
    private LottieAnimationView[] Lv_Answer;
    /**
     * Slide animations indexed like Tv_Answer. onClick creates a new entry for each correct tile
     * when a round completes.
     */
    private TranslateAnimation[] translateAnimations;
    private TranslateAnimation ta0;
    private TranslateAnimation ta1;
    private TranslateAnimation ta2;
    private TranslateAnimation ta3;
    private TranslateAnimation ta4;
    private TranslateAnimation ta5;
    private TranslateAnimation ta6;
    private TranslateAnimation ta7;
    private AllArray allArray;
    private int chapterIndex = 0;
    private int wordIndex = 0;
    /**
     * Number of finished words, incremented once per word after the fade-in. Together with
     * wrongAnswer it gives the score.
     */
    private int allAnswer = 0;
    /**
     * Characters that count as correct for the current word, taken from AllArray.getSmallArray.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    /**
     * Candidate texts from getArray(8). Entry i is shown on tile i.
     */
    private ArrayList<String> arrayAnswer = new ArrayList<>();
    private AlphaAnimation alphaAniShow;
    /**
     * Holds the word text (tv_answer), not the tapped character, for each word with at least one
     * wrong tap. Being a set, several wrong taps on one word count once.
     */
    private HashSet<String> wrongAnswer;
    private TTSMediaPlayer player;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_pin_zi;
    }

    @Override
    public void onCompleteDownload() {

    }

    /**
     * Builds the two-second fade-in that onAnimationEnd plays on tv_answer. It is rebuilt on every
     * onStart.
     */
    private void alphaAnimation() {
        alphaAniShow = new AlphaAnimation(0.0f, 1.0f);
        alphaAniShow.setDuration(2000);

        AlphaAnimation aa2 = new AlphaAnimation(1.0f, 0.0f);
        aa2.setDuration(2000);


    }

    /**
     * Uses one array for both reads, so each pair must be copied out before the next call.
     * Example: a tile at (100, 800) and a word at (300, 200) give a slide offset of (200, -600).
     */
    private void getXY(View v0, View v1) {
        int[] location = new int[2];
        v0.getLocationOnScreen(location);
        tv_x = location[0];
        tv_y = location[1];
        v1.getLocationOnScreen(location);
        tv_X = location[0];
        tv_Y = location[1];
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared player so speech does not continue after the fragment leaves the
        // foreground.
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        alphaAnimation();
        // tv_an stays hidden. getXY uses it only as the landing point for the tiles, while
        // tv_answer shows the word.
        tv_an.setVisibility(View.INVISIBLE);
        player = TTSMediaPlayer.getIntance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the AllArray singleton to chapter 0, word 0 so it matches this instance's index
        // fields, which also start at 0.
        allArray = AllArray.getInstance();
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // A new set on each view setup, so wrong words from an earlier view do not count against
        // the score.
        wrongAnswer = new HashSet<>();
        // Reads the first word after onCreate has reset AllArray's position.
        String word = allArray.NextWord();
        Rightarray = AllArray.getInstance().getSmallArray();
        arrayAnswer = AllArray.getInstance().getArray(8);
        tv_an = getView().findViewById(R.id.tv_an);
        tv_answer = getView().findViewById(R.id.tv_answer);
        ImageView songIcon = getView().findViewById(R.id.iv_song);
        ImageView turnIcon = getView().findViewById(R.id.iv_turn);
        TextView tv_answer0 = getView().findViewById(R.id.tv_answer0);
        TextView tv_answer1 = getView().findViewById(R.id.tv_answer1);
        TextView tv_answer2 = getView().findViewById(R.id.tv_answer2);
        TextView tv_answer3 = getView().findViewById(R.id.tv_answer3);
        TextView tv_answer4 = getView().findViewById(R.id.tv_answer4);
        TextView tv_answer5 = getView().findViewById(R.id.tv_answer5);
        TextView tv_answer6 = getView().findViewById(R.id.tv_answer6);
        TextView tv_answer7 = getView().findViewById(R.id.tv_answer7);

        LottieAnimationView lv0 = getView().findViewById(R.id.Lottie_0);
        LottieAnimationView lv1 = getView().findViewById(R.id.Lottie_1);
        LottieAnimationView lv2 = getView().findViewById(R.id.Lottie_2);
        LottieAnimationView lv3 = getView().findViewById(R.id.Lottie_3);
        LottieAnimationView lv4 = getView().findViewById(R.id.Lottie_4);
        LottieAnimationView lv5 = getView().findViewById(R.id.Lottie_5);
        LottieAnimationView lv6 = getView().findViewById(R.id.Lottie_6);
        LottieAnimationView lv7 = getView().findViewById(R.id.Lottie_7);

        translateAnimations = new TranslateAnimation[]{ta0, ta1, ta2, ta3, ta4, ta5, ta6, ta7};
        Tv_Answer = new TextView[]{tv_answer0, tv_answer1, tv_answer2, tv_answer3, tv_answer4, tv_answer5, tv_answer6, tv_answer7};
        Lv_Answer = new LottieAnimationView[]{lv0, lv1, lv2, lv3, lv4, lv5, lv6, lv7};
        tv_answer.setText(word);
        tv_an.setText(word);
        // Requires arrayAnswer to hold at least eight entries, one per tile.
        for (int i = 0; i < 8; i++) {
            Tv_Answer[i].setText(arrayAnswer.get(i));
            Tv_Answer[i].setOnClickListener(this);
        }

        turnIcon.setOnClickListener(view -> Navigation.findNavController(view).popBackStack());
        // Replays the audio for the word now on screen.
        songIcon.setOnClickListener(view -> playAudio.playAudio(chapterIndex, wordIndex));

    }


    @Override
    public void onClick(View view) {
        // Only the eight tile TextViews get this listener, so the cast holds.
        TextView tv = (TextView) view;
        for (int i = 0; i < 8; i++) {
            // The loop finds the index of the tapped tile. The guard ignores taps once all correct
            // characters are found, or when there are none to find.
            if ((ArrayTest.size() < Rightarray.size()) && (view == this.Tv_Answer[i]) && (Rightarray.size() > 0)) {
                if (Rightarray.contains(tv.getText().toString())) {
                    Lv_Answer[i].setImageAssetsFolder("success/");
                    Lv_Answer[i].setAnimation("success/data.json");
                    player.play(R.raw.v);
                    Lv_Answer[i].playAnimation();
                    // A second tap on an already counted tile only shows a toast. The animation
                    // and sound still play, but nothing is added, so ArrayTest cannot reach the
                    // target through duplicates.
                    if (this.arrayInt.contains(i)) {
                        ToastUtil.show(getContext(), "点击正确请点击下一个");
                    } else {
                        this.arrayInt.add(i);
                        if (Rightarray.contains(tv.getText().toString())) {
                            ArrayTest.add(tv.getText().toString());
                        }
                    }
                } else {
                    // Any wrong tap marks the whole current word as missed.
                    wrongAnswer.add(tv_answer.getText().toString());
                    System.out.println(wrongAnswer + "wocao");
                    player.play(R.raw.d);
                    Lv_Answer[i].setImageAssetsFolder("error/");
                    Lv_Answer[i].setAnimation("error/data.json");
                    Lv_Answer[i].playAnimation();
                }
            }
        }
        // For a two-character word, Rightarray has size 2. After two distinct correct taps,
        // ArrayTest also has size 2 and the slide-and-fade sequence starts.
        if (ArrayTest.size() == Rightarray.size()) {
            for (int j = 0; j < this.arrayInt.size(); j++) {
                // Each correct tile is measured against tv_an, and the ABSOLUTE offsets move it
                // from its own position to the word's position.
                getXY(Tv_Answer[arrayInt.get(j)], tv_an);
                //正确汉字移动到词语所在位置
                translateAnimations[this.arrayInt.get(j)] = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE,
                        ((tv_X - tv_x)),
                        Animation.ABSOLUTE,
                        0,
                        Animation.ABSOLUTE,
                        (tv_Y - tv_y));
                translateAnimations[this.arrayInt.get(j)].setDuration(2000);
                Tv_Answer[this.arrayInt.get(j)].startAnimation(translateAnimations[this.arrayInt.get(j)]);
            }

            // All slides start together with the same 2000 ms duration, so the listener on the
            // last tapped tile's animation serves for the whole group.
            translateAnimations[this.arrayInt.get(this.arrayInt.size() - 1)].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for (int j = 0; j < 8; j++) {
                        // Disables all eight tiles so no tap can change the state while the slides
                        // run.
                        Tv_Answer[j].setEnabled(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    for (int j = 0; j < arrayInt.size(); j++) {
                        // A TranslateAnimation moves only the drawing, not the view, so the tiles
                        // are hidden to keep them from reappearing at their old spots.
                        Tv_Answer[arrayInt.get(j)].setVisibility(View.INVISIBLE);
                    }
                    tv_answer.startAnimation(alphaAniShow);
                    alphaAniShow.setAnimationListener(new AlphaAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Stops any sound still playing from the round before the next word's
                            // audio starts.
                            TTSMediaPlayer.getIntance().Stop();
                            allAnswer++;
                            for (int j = 0; j < 8; j++) {
                                Tv_Answer[j].setEnabled(true);
                            }
                            // Makes the moved tiles visible again so they can show the next word's
                            // candidates.
                            for (int j = 0; j < arrayInt.size(); j++) {
                                Tv_Answer[arrayInt.get(j)].setVisibility(View.VISIBLE);
                            }
                            // True only for the last word of the last chapter, which ends the
                            // game.
                            if ((wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1)
                                    && (chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1)) {
                                arrayInt.clear();
                                ArrayTest.clear();
                                // With 10 finished words, 6 missed words fail (6 > 5.0) and 5
                                // missed words pass.
                                if (wrongAnswer.size() > (allAnswer * 0.5)) {
                                    //谢谢挑战
                                    showDialog(false);
                                } else {
                                    // True when the stored grade value equals the current
                                    // GameLevel title.
                                    boolean passss7 = false;
                                    if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json")) == GameLevel.getInstance().getmTitle()) {
                                        passss7 = true;
                                    }
                                    // The key is looked up through the "grade" string, with
                                    // "font/grade_one_one.json" as the fallback. The stored value
                                    // goes up by one only when it is 0 or equals the current
                                    // title, so replaying a lower level leaves it unchanged.
                                    if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json")) == 0 || passss7) {
                                        //通关过和第一次通关才改级别
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"),"font/grade_one_one.json")) + 1);
                                    }
                                    //通关成功
                                    showDialog(true);

                                }
                            } else {
                                // Move to the next word, or to the first word of the next chapter.
                                // setWordIndex and setChapterIndex must update before NextWord, getSmallArray and
                                // getArray read the new position.
                                if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
                                    wordIndex++;
                                    allArray.setWordIndex(wordIndex);
                                } else {
                                    if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                        chapterIndex++;
                                        wordIndex = 0;
                                        allArray.setWordIndex(wordIndex);
                                        allArray.setChapterIndex(chapterIndex);
                                    }
                                }
                                tv_an.setVisibility(View.INVISIBLE);
                                // tv_answer and tv_an each take their text from a separate
                                // NextWord call after AllArray has moved to the new position.
                                tv_answer.setText(allArray.NextWord());
                                tv_an.setText(allArray.NextWord());
                                Rightarray = allArray.getSmallArray();
                                arrayAnswer = allArray.getArray(8);
                                // Plays the new word's audio using the indices just advanced.
                                playAudio.playAudio(chapterIndex, wordIndex);

                                for (int i = 0; i < 8; i++) {
                                    Tv_Answer[i].setText(arrayAnswer.get(i));
                                }
                                // Clears the tap records so the next word starts with no correct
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

    private void showDialog(boolean vic) {
        // Score is the finished words minus the missed words. It is stored under a key built from
        // the "grade" string, and the pass flag is written as true whether the player won or not.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"levelss7", allAnswer - wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"passss7", true);
        View root = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView level2_peach = root.findViewById(R.id.level2_peach);
        ImageView level2_hint = root.findViewById(R.id.level2_hint);
        TextView level2_Fback = root.findViewById(R.id.level2_Fback);
        TextView level2_gostore = root.findViewById(R.id.level2_gostore);
        level2_peach.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A value of -1 is treated as no stored total, so the score becomes the total. Otherwise
        // the score is added: a stored 8 plus a score of 7 gives 15.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", allAnswer - wrongAnswer.size());
        } else {
            int plus = SPUtils.getInstance().getInt("peach");
            plus += (allAnswer - wrongAnswer.size());
            SPUtils.getInstance().put("peach", plus);
        }
        // The dialog first gets the layout resource, then the inflated root at the window level.
        // The image and listeners are set on root, so root must be the view the dialog finally
        // shows.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        if (vic) {
            level2_hint.setImageResource(R.drawable.level2_victory);
        } else {
            level2_hint.setImageResource(R.drawable.level2_come);
        }
        // Builds an android.resource URI from the raw id of the success or failure sound.
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" + ((vic) ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(root);
        level2_Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the game screen, then closes the dialog.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        level2_gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates to the clothing destination, then closes the dialog.
                Navigation.findNavController(getView()).navigate(R.id.action_pinZiFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }

}
