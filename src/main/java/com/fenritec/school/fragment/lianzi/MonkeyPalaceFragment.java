/*
 * Runs a word-building round: the player taps, among six choice tiles, each piece that belongs to
 * the current target word, going word by word through every chapter to study. The shared AllArray
 * singleton holds the position and supplies the correct pieces, the six choices and the shown
 * words, while the fragment keeps its own chapterIndex and wordIndex in step with it. onClick
 * judges each tap. Once every correct piece is found, a chain of animation listeners moves the
 * picked tiles onto the target word and then moves that word away. It then loads the next word, or
 * after the last word of the last chapter it scores the round and opens a result dialog.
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
import com.fenritec.school.ShineTextView;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyPalaceFragment extends SchoolBasFragment implements View.OnClickListener {


    /**
     * Assigned in onStart, not in setupViews, so onClick relies on onStart having run before the
     * first tap.
     */
    private TTSMediaPlayer player;
    /**
     * Position mirrored into AllArray on every advance, so the audio in iv_song and the
     * end-of-round test read the same chapter and word as AllArray.
     */
    private int chapterIndex = 0;
    private int wordIndex = 0;

    private TextView[] textviews;
    private ImageView[] imageViews;
    private LottieAnimationView lottieAnimationViews[];

    private ImageView iv_song;
    private ImageView iv_turn;
    private TextView answer;
    private ShineTextView shineTextView;
    /**
     * Count of words completed so far; it is raised only when a word's final animation ends, and
     * it is the base for both the pass ratio and the score.
     */
    private int allAnswer = 0;

    // 用ｘｙ来记录起始位置，ＸＹ是终点位置
    private int tv_x, tv_y, tv_X, tv_Y;



    private AllArray allArray;
    private final PlayAudio playAudio = new PlayAudio();


    /**
     * Texts of correctly tapped tiles for the current word, in tap order; its size reaching
     * Rightarray's size is what finishes a word.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Slot indices (0 to 5) of the correct taps, added in step with ArrayTest, so each slot is
     * counted at most once per word.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    /**
     * A set of target-word texts, so a word with several wrong taps counts as a single mistake in
     * the score.
     */
    private HashSet<String> wrongAnswer;
    private TextView tv_test, test;

    /**
     * Correct pieces for the current word; it is replaced from AllArray each time the position
     * advances.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();

    /**
     * The six texts shown on the choice tiles, indexed the same as textviews.
     */
    private ArrayList<String> arrayAnswer;


    private AlphaAnimation alphaAniHide;

    private TranslateAnimation translateAnimation;
    /**
     * One slot per choice tile; a slot is replaced with a fresh animation whenever that tile flies
     * to the target word.
     */
    private TranslateAnimation[] translateAnimations;
    private TranslateAnimation ta0, ta1, ta2, ta3, ta4, ta5;


    /**
     * Binds the six choice tiles with their Lottie overlays and images into parallel arrays, so
     * index i in textviews, lottieAnimationViews, imageViews and translateAnimations always refers
     * to the same slot.
     */
    private void setElements() {

        TextView answer0 = getView().findViewById(R.id.answer0);
        TextView answer1 = getView().findViewById(R.id.answer1);
        TextView answer2 = getView().findViewById(R.id.answer2);
        TextView answer3 = getView().findViewById(R.id.answer3);
        TextView answer4 = getView().findViewById(R.id.answer4);
        TextView answer5 = getView().findViewById(R.id.answer5);
        answer = getView().findViewById(R.id.answer);
        LottieAnimationView lo0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo5 = getView().findViewById(R.id.lo_5);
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


        translateAnimations = new TranslateAnimation[]{ta0, ta1, ta2, ta3, ta4, ta5};
        lottieAnimationViews = new LottieAnimationView[]{lo0, lo1, lo2, lo3, lo4, lo5};
        textviews = new TextView[]{answer0, answer1, answer2, answer3, answer4, answer5};
        imageViews = new ImageView[]{iv_0, iv_1, iv_2, iv_3, iv_4, iv_5};
    }

    /**
     * Only alphaAniHide is kept in a field; it fades out the images of the picked slots. It is
     * rebuilt on each onStart.
     */
    private void alphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2000);//渐变时间,越大越慢
        alphaAniHide = new AlphaAnimation(1, 0);
        alphaAniHide.setDuration(2000);//渐变时间,越大越慢
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rewinds the shared AllArray to the first word of the first chapter, matching the
        // fragment's own indexes, which start at zero.
        allArray = AllArray.getInstance();
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);


    }


    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();

        wrongAnswer = new HashSet<>();
        Rightarray = allArray.getSmallArray();

        // Requires at least six entries, since each of the six tiles reads arrayAnswer.get(i).
        arrayAnswer = allArray.getArray(6);
        for (int i = 0; i < 6; i++) {
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }


        // NextWord is called twice: the first result goes to the answer view and the second to
        // tv_test, the word that the picked tiles later fly to.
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
                // Plays audio for the fragment's current chapter and word, which the round
                // advances in step with AllArray.
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_palace;
    }

    /**
     * Stores the screen position of view in tv_x/tv_y and of target in tv_X/tv_Y. The differences
     * are the offsets a TranslateAnimation needs to carry view onto target; for example, a tile at
     * (100, 800) and a target at (400, 300) give offsets of 300 and -500.
     */
    private void getXY(View view, View target) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        tv_x = location[0];
        tv_y = location[1];
        target.getLocationOnScreen(location);
        tv_X = location[0];
        tv_Y = location[1];
    }

    @Override
    public void onClick(View v) {
        // Only the six choice tiles register this fragment as their listener, so the cast holds.
        TextView bt = (TextView) v;
        for (int i = 0; i < 6; i++) {
            // A tap is judged only on its own slot and only while correct pieces are still missing
            // for the current word.
            if (ArrayTest.size() < Rightarray.size() && v == textviews[i] && Rightarray.size() > 0) {

                if (Rightarray.contains(bt.getText().toString())) {

                    player.play(R.raw.v);
                    lottieAnimationViews[i].setImageAssetsFolder("success/");
                    lottieAnimationViews[i].setAnimation("success/data.json");
                    lottieAnimationViews[i].playAnimation();
                    // A tile already counted for this word still plays the success effect, but it
                    // only shows a hint and is not added again, so repeated taps cannot complete a
                    // word early.
                    if (arrayInt.contains(i)) {
                        ToastUtil.show(getContext(), "点击正确请点击下一个");
                    } else {
                        arrayInt.add(i);
                        if (Rightarray.contains(bt.getText().toString())) {
                            ArrayTest.add(bt.getText().toString());
                        }
                    }
                } else {

                    // Records the target word rather than the tapped text, so the mistake is
                    // counted per word.
                    wrongAnswer.add(tv_test.getText().toString());
                    lottieAnimationViews[i].setImageAssetsFolder("error/");
                    lottieAnimationViews[i].setAnimation("error/data.json");
                    lottieAnimationViews[i].playAnimation();
                    player.play(R.raw.d);

                }
            }
        }


        // Reached on every tap; it is true once each correct piece has been tapped once.
        if (ArrayTest.size() == Rightarray.size()) {

            // Each picked tile is animated from its own screen position to tv_test's position.
            // TranslateAnimation only draws the move and does not relocate the view, which is why
            // the tiles are hidden and shown again later.
            for (int i = 0; i < arrayInt.size(); i++) {
                getXY(textviews[arrayInt.get(i)], tv_test);

                translateAnimations[arrayInt.get(i)] = new TranslateAnimation(
                        0,
                        tv_X - tv_x,
                        0,
                        tv_Y - tv_y);
                translateAnimations[arrayInt.get(i)].setDuration(2000);
                textviews[arrayInt.get(i)].startAnimation(
                        translateAnimations[arrayInt.get(i)]
                );
            }
            // The listener is attached only to the last picked tile's animation. All tiles share
            // the same 2000 ms duration, so that animation marks when the whole group has arrived.
            translateAnimations[arrayInt.get(arrayInt.size() - 1)].
                    setAnimationListener(
                            new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    for (int i = 0; i < 6; i++) {
                                        // Disabling all six tiles blocks new taps while the word
                                        // is animating, so ArrayTest and arrayInt stay unchanged
                                        // until they are cleared below.
                                        textviews[i].setEnabled(false);
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tv_test.setVisibility(View.VISIBLE);
                                    // The second leg carries the target word from its own spot to
                                    // the invisible test view, which serves only as a position.
                                    getXY(tv_test, test);
                                    translateAnimation
                                            = new TranslateAnimation(
                                            0,
                                            tv_X - tv_x,
                                            0,
                                            tv_Y - tv_y);
                                    translateAnimation.setDuration(2000);
                                    tv_test.startAnimation(
                                            translateAnimation
                                    );
                                    translateAnimation.setAnimationListener(
                                            new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    // As the word leaves, the picked tiles vanish and
                                                    // their images fade over 2000 ms, matching the
                                                    // word's move.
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
                                                    // The animated views return to their laid-out places
                                                    // once the animation ends, so tv_test is hidden
                                                    // again and the picked tiles are shown again to hold
                                                    // the next word's choices.
                                                    tv_test.setVisibility(View.INVISIBLE);
                                                    for (int i = 0; i < arrayInt.size(); i++) {
                                                        textviews[arrayInt.get(i)].setVisibility(View.VISIBLE);

                                                    }

                                                    // Both conditions must hold: the word is the last of
                                                    // its chapter and the chapter is the last one to
                                                    // study. Only then does the round end instead of
                                                    // advancing.
                                                    if (wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter()
                                                            .get(chapterIndex).getGroupWords().size() - 1 && chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1
                                                    )
                                                    {
                                                        arrayInt.clear();
                                                        ArrayTest.clear();
                                                        //这个等级进入下一关
                                                        if (wrongAnswer.size() > allAnswer*0.5) {
                                                            showDialog(false);
                                                        } else {
                                                            // Progress for the current grade is raised by one
                                                            // only when its stored value equals the level being
                                                            // played, so replaying an earlier level leaves it
                                                            // unchanged.
                                                            if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle()) {
                                                                SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                                            }
                                                            showDialog(true);
                                                        }

                                                    } else {


                                                        // Advances within the chapter first, and moves to
                                                        // the next chapter at word 0 only when the chapter
                                                        // is exhausted. AllArray gets the same values so its
                                                        // later lookups match.
                                                        if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter()
                                                                .get(chapterIndex).getGroupWords().size() - 1) {
                                                            wordIndex++;
                                                            allArray.setWordIndex(wordIndex);
                                                        } else if (
                                                                chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter()
                                                                        .size() - 1) {
                                                            chapterIndex++;
                                                            wordIndex = 0;
                                                            allArray.setWordIndex(0);
                                                            allArray.setChapterIndex(chapterIndex);
                                                        }

                                                        // The new correct set and six choices must be
                                                        // fetched after setWordIndex and setChapterIndex, since AllArray builds
                                                        // them from its current position.
                                                        Rightarray = AllArray.getInstance().getSmallArray();
                                                        arrayAnswer = AllArray.getInstance().getArray(6);
                                                        tv_test.setText(allArray.NextWord());
                                                        answer.setText(allArray.NextWord());
                                                        // Plays the new word's audio automatically, using
                                                        // the indexes just advanced.
                                                        playAudio.playAudio(chapterIndex, wordIndex);
                                                        for (int i = 0; i < 6; i++) {
                                                            textviews[i].setText(arrayAnswer.get(i));
                                                        }
                                                        // Cleared last so that the next tap on the
                                                        // re-enabled tiles starts counting the new word from
                                                        // zero.
                                                        arrayInt.clear();
                                                        ArrayTest.clear();

                                                    }
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            }
                    );
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared player so audio does not keep playing after the fragment leaves the
        // screen; onStop does the same.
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
        // test is only a position target for the second animation and is never meant to be seen;
        // tv_test stays hidden until the picked tiles reach it.
        test.setVisibility(View.INVISIBLE);
        player = TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the round: it saves the score, adds it to the running peach total, and shows the
     * victory or retry dialog. The score is completed words minus words with mistakes; for
     * example, 12 words with 3 wrong give 9.
     */
    private void showDialog(boolean vic) {


        // Both keys are prefixed with the stored grade string, so each grade keeps its own score
        // and completion flag.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss6", allAnswer - wrongAnswer.size());
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passss6", true);

        View dialogcome;
        dialogcome = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peachCount = dialogcome.findViewById(R.id.level2_peach);
        ImageView imageView = dialogcome.findViewById(R.id.level2_hint);
        TextView Fback = dialogcome.findViewById(R.id.level2_Fback);
        TextView gostore = dialogcome.findViewById(R.id.level2_gostore);

        peachCount.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A stored value of -1 is treated as no total yet, so the score becomes the first total.
        // Otherwise it is added; for example, 20 plus 9 gives 29.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", allAnswer - wrongAnswer.size());
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + allAnswer - wrongAnswer.size());
        }

        Dialog dialog;
        dialog = new Dialog(getActivity());

        dialog.setContentView(R.layout.level2_dialog);
        if (vic) {
            imageView.setImageResource(R.drawable.level2_victory);
        } else {
            imageView.setImageResource(R.drawable.level2_come);
        }

        // Builds an android.resource URI from the raw id, choosing the success or failure clip.
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // Replaces the layout set above with the inflated dialogcome, because the click listeners
        // and texts are set on the views of that instance.
        dialog.getWindow().setContentView(dialogcome);
        Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button leaves the game screen before closing the dialog; the store
                // button below instead navigates on to the store screen.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyPalaceFragment_to_cloth);
                dialog.dismiss();

            }
        });

    }

    @Override
    public void onCompleteDownload() {

    }
}
