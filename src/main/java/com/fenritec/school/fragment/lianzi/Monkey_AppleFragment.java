/*
 * Runs a word-building quiz in which six choice tiles are filled from the AllArray singleton and
 * the player taps the tiles whose text is in the current correct set. Correct taps are recorded by
 * tile index and by text. Once every correct piece is found, a chain of translate animations flies
 * the pieces onto tv_test, then flies tv_test onto the test marker. The end of that chain moves
 * wordIndex and chapterIndex through ReadChaiJson's chapters, or after the last word scores the
 * run and shows a result dialog. onStart must run before any tap, because it creates the player
 * and the fade animation that onClick uses.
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
import com.fenritec.school.fragment.lianzi.Tools.Json.Chapter;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class Monkey_AppleFragment extends SchoolBasFragment implements View.OnClickListener {
    private TextView answer;
    private TextView tv_test;
    private TextView test;
    private AllArray allArray;
    private TextView[] textviews;
    private ImageView[] imageViews;
    /**
     * Starts as six null slots copied from ta0..ta5; onClick replaces a slot with a fresh
     * animation for each tile that flies.
     */
    private TranslateAnimation[] translateAnimations;
    private TranslateAnimation translateAnimation;
    private TranslateAnimation ta0;
    /**
     * tv_x and tv_y hold the screen position of the view being moved, and tv_X and tv_Y hold its
     * destination; getXY writes them and the caller reads them at once to build offsets.
     */
    private int tv_x;
    private int tv_y;
    private int tv_X;
    private int tv_Y;
    private AlphaAnimation alphaAniHide;
    private TranslateAnimation ta1;
    private TranslateAnimation ta2;
    private TranslateAnimation ta3;
    private TranslateAnimation ta4;
    private TranslateAnimation ta5;
    private LottieAnimationView[] lottieAnimationViews;
    /**
     * Current position in ReadChaiJson's chapter list; it is mirrored into AllArray each time it
     * changes.
     */
    private int chapterIndex = 0;
    private int wordIndex = 0;
    private ArrayList<String> arrayAnswer;
    private ImageView iv_turn;
    private ImageView iv_song;
    /**
     * Counts finished words and grows only when the last fly animation for a word ends.
     */
    private int allAnswer = 0;
    /**
     * Holds target words that got at least one wrong tap, so repeated mistakes on the same word
     * count once.
     */
    private HashSet<String> wrongAnswer;
    private ArrayList<String> Rightarray = new ArrayList<>();
    private TTSMediaPlayer player;
    private final PlayAudio playAudio = new PlayAudio();
    /**
     * ArrayTest and arrayInt grow together: the text and the tile index of each correct piece
     * found for the current word. Both are cleared before the next word.
     */
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    private ShineTextView shineTextView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey__apple;
    }

    @Override
    public void onCompleteDownload() {

    }

    /**
     * Builds parallel arrays so that tile i, its Lottie view and its image share index i from 0 to
     * 5.
     */
    private void setElements() {
        TextView answer0 = getView().findViewById(R.id.answer0);
        TextView answer1 = getView().findViewById(R.id.answer1);
        TextView answer2 = getView().findViewById(R.id.answer2);
        TextView answer3 = getView().findViewById(R.id.answer3);
        TextView answer4 = getView().findViewById(R.id.answer4);
        TextView answer5 = getView().findViewById(R.id.answer5);
        answer =  getView().findViewById(R.id.answer);
        LottieAnimationView lo0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo5 = getView().findViewById(R.id.lo_5);
        ImageView iv0=getView().findViewById(R.id.iv_0);
        ImageView iv1=getView().findViewById(R.id.iv_1);
        ImageView iv2=getView().findViewById(R.id.iv_2);
        ImageView iv3=getView().findViewById(R.id.iv_3);
        ImageView iv4=getView().findViewById(R.id.iv_4);
        ImageView iv5=getView().findViewById(R.id.iv_5);
        iv_turn = getView().findViewById(R.id.iv_turn);
        iv_song = getView().findViewById(R.id.iv_song);
        tv_test = getView().findViewById(R.id.tv_test);
        test = getView().findViewById(R.id.test);
        translateAnimations = new TranslateAnimation[]{ta0, ta1, ta2, ta3, ta4, ta5};
        lottieAnimationViews = new LottieAnimationView[]{lo0, lo1, lo2, lo3, lo4, lo5};
        textviews = new TextView[]{answer0, answer1, answer2, answer3, answer4, answer5};
        imageViews=new ImageView[]{iv0,iv1,iv2,iv3,iv4,iv5};
    }

    /**
     * Only the fade-out is kept; it later fades the images behind the tiles that were used.
     */
    private void alphaAnimation() {
        AlphaAnimation alphaAni8Show = new AlphaAnimation(0f, 1f);
        alphaAni8Show.setDuration(2000);
        alphaAniHide = new AlphaAnimation(1f, 0f);
        alphaAniHide.setDuration(2000);
    }

    /**
     * Resets the singleton to the first chapter and word, matching the 0 defaults of chapterIndex
     * and wordIndex, so a new fragment never starts from a position left by an earlier one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allArray = AllArray.getInstance();
        AllArray.getInstance().setChapterIndex(0);
        AllArray.getInstance().setWordIndex(0);
    }

    /**
     * Loads the first word's correct set and its six choices; the loop reads indexes 0..5, so
     * getArray(6) must return at least six entries.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        wrongAnswer = new HashSet<>();
        Rightarray = AllArray.getInstance().getSmallArray();
        arrayAnswer = AllArray.getInstance().getArray(6);

        for (int i = 0; i < 6; i++) {
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }
        // answer and tv_test each use one NextWord call, in this order; when the game moves to the
        // next word it makes the calls in the reverse order.
        answer.setText(allArray.NextWord());
        tv_test.setText(allArray.NextWord());

        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });

        // Replays the audio for the current chapter and word.
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio.playAudio(chapterIndex, wordIndex);
            }
        });
    }

    /**
     * Reuses one location array for both views. For example, a tile at (100, 800) and a target at
     * (400, 300) give offsets of +300 and -500.
     */
    private void getXY(View textview, View test) {
        int[] location = new int[2];
        textview.getLocationOnScreen(location);
        tv_x = location[0];
        tv_y = location[1];

        test.getLocationOnScreen(location);
        tv_X = location[0];
        tv_Y = location[1];
    }

    @Override
    public void onClick(View v) {
        TextView textView = (TextView) v;
        for (int i = 0; i < 6; i++) {
            // A tap counts only while pieces are still missing; matching the tapped view against
            // textviews gives its index i.
            if (ArrayTest.size() < Rightarray.size() && textView == textviews[i] && Rightarray.size() > 0) {
                if (Rightarray.contains(textView.getText().toString())) {
                    player.play(R.raw.v);
                    lottieAnimationViews[i].setImageAssetsFolder("success/");
                    lottieAnimationViews[i].setAnimation("success/data.json");
                    lottieAnimationViews[i].playAnimation();
                    // Tapping a tile that was already counted replays the success effect but shows
                    // a toast instead, so repeats cannot fill ArrayTest up to the size of
                    // Rightarray.
                    if (arrayInt.contains(i)) {
                        ToastUtil.show(getContext(), "点击正确请点击下一个");
                    } else {
                        arrayInt.add(i);
                        if (Rightarray.contains(textView.getText().toString())) {
                            ArrayTest.add(textView.getText().toString());
                        }
                    }
                } else {
                    // A wrong tap records the current target word, not the tile's text, which is
                    // why mistakes are counted per word.
                    wrongAnswer.add(tv_test.getText().toString());
                    lottieAnimationViews[i].setImageAssetsFolder("error/");
                    lottieAnimationViews[i].setAnimation("error/data.json");
                    lottieAnimationViews[i].playAnimation();
                    player.play(R.raw.d);
                }
            }
        }

        // Every correct piece is found, so each recorded tile flies from its own position to
        // tv_test.
        if (ArrayTest.size() == Rightarray.size()) {
            for (int i = 0; i < arrayInt.size(); i++) {
                getXY(textviews[arrayInt.get(i)], tv_test);
                translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                translateAnimations[arrayInt.get(i)].setDuration(2000);
                textviews[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);
            }
            // All pieces share the 2000 ms duration, so a listener on the last one stands for the
            // whole group; disabling the tiles at its start blocks taps while the sequence runs.
            translateAnimations[arrayInt.get(arrayInt.size() - 1)].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    for (int i = 0; i < 6; i++) {
                        textviews[i].setEnabled(false);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tv_test.setVisibility(View.VISIBLE);
                    // Second leg: tv_test is shown and sent to the position of the hidden test
                    // marker.
                    getXY(tv_test, test);
                    translateAnimation = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                    translateAnimation.setDuration(2000);
                    tv_test.startAnimation(translateAnimation);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // While tv_test moves, the used tiles vanish and their images fade;
                            // the tiles become visible again when this leg ends.
                            for (int i = 0; i < arrayInt.size(); i++) {
                                textviews[arrayInt.get(i)].setVisibility(View.INVISIBLE);
                                imageViews[arrayInt.get(i)].startAnimation(alphaAniHide);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // One word is finished; the tiles are re-enabled before the next word
                            // or the result.
                            allAnswer++;
                            tv_test.setVisibility(View.INVISIBLE);
                            for (int j = 0; j < 6; j++) {
                                textviews[j].setEnabled(true);
                            }
                            for (int j = 0; j < arrayInt.size(); j++) {
                                textviews[arrayInt.get(j)].setVisibility(View.VISIBLE);
                            }

                            // True only on the last word of the last chapter, which ends the game
                            // instead of advancing.
                            if (wordIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1 && chapterIndex == ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                arrayInt.clear();
                                ArrayTest.clear();
                                // Fails when the words with mistakes exceed half of those
                                // finished. For example, 10 finished with 6 wrong gives 6 > 5 and
                                // fails, while 5 wrong passes.
                                if (wrongAnswer.size() > allAnswer * 0.5) {
                                    showDialog(false);
                                } else {
                                    // The stored grade number is raised by one only when it equals
                                    // GameLevel's title, so replaying an earlier level does not
                                    // raise it again.
                                    if (SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle()) {
                                        SPUtils.getInstance().putgrade(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                    }
                                    showDialog(true);
                                }
                            } else {
                                // Moves to the next word in the chapter, or from the last word to
                                // the first word of the next chapter.
                                if (wordIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size() - 1) {
                                    ++wordIndex;
                                    // AllArray's indexes must follow wordIndex and chapterIndex
                                    // before getSmallArray, getArray and NextWord are called,
                                    // because those calls read the current position from the
                                    // singleton.
                                    AllArray.getInstance().setWordIndex(wordIndex);
                                } else if (chapterIndex < ReadChaiJson.INSTANCE.getNeedStudyChapter().size() - 1) {
                                    ++chapterIndex;
                                    wordIndex = 0;
                                    AllArray.getInstance().setWordIndex(0);
                                    AllArray.getInstance().setChapterIndex(chapterIndex);
                                }
                                // Reloads the correct set, the choices, both labels and the audio
                                // for the new position, all read from the singleton that was just
                                // updated.
                                Rightarray = AllArray.getInstance().getSmallArray();
                                arrayAnswer = AllArray.getInstance().getArray(6);
                                tv_test.setText(allArray.NextWord());
                                answer.setText(allArray.NextWord());
                                playAudio.playAudio(chapterIndex, wordIndex);
                                for (int i = 0; i < 6; i++) {
                                    textviews[i].setText(arrayAnswer.get(i));
                                }
                                // Empties the found lists so the next word's taps start from zero.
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

    /**
     * Score is allAnswer minus wrongAnswer.size(): 10 finished with 3 wrong gives 7.
     */
    private void showDialog(boolean vic) {
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss7", allAnswer - wrongAnswer.size());
        // The pass flag is written as true whether vic is true or false.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "passss7", true);

        View dialogView = View.inflate(this.getActivity(), R.layout.level2_dialog, null);
        TextView AllCandy = dialogView.findViewById(R.id.level2_peach);
        ImageView hint = dialogView.findViewById(R.id.level2_hint);
        TextView FTV = dialogView.findViewById(R.id.level2_Fback);
        TextView STV = dialogView.findViewById(R.id.level2_gostore);
        AllCandy.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A stored -1 makes the score the new peach total; any other value has the score added to
        // it.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", allAnswer - wrongAnswer.size());
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + allAnswer - wrongAnswer.size());
        }
        final Dialog dialog = new Dialog(this.getActivity());

        dialog.setContentView(R.layout.level2_dialog);
        // vic picks both the result image and the result sound.
        hint.setImageResource(vic ? R.drawable.level2_victory : R.drawable.level2_come);
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window's content becomes dialogView, the inflated view whose buttons get the
        // listeners below.
        dialog.getWindow().setContentView(dialogView);

        // Goes back from the game and closes the dialog.
        FTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        // Leaves for the cloth screen and closes the dialog.
        STV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyAppleFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }

    /**
     * Stops the shared player so no game audio continues after the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        TTSMediaPlayer.getIntance().Stop();

    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();

    }

    /**
     * Prepares state that onClick needs: the fade animation and the player. It also hides tv_test
     * until the pieces reach it, and hides the test marker, which only gives a target position.
     */
    @Override
    public void onStart() {
        super.onStart();
        alphaAnimation();
        test.setVisibility(View.INVISIBLE);
        player = TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
    }
}
