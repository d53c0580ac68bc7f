/*
 * Runs a two-choice word game: each round takes a random dictionary character, splits its phrase
 * list into candidate words, shows two two-character words, and displays the pinyin of one of them
 * as the target. setupViews loads the word list and calls nextLevel, which calls setCizu (and
 * through it getCizus and getWord) to choose the pair, then checkCizu to build the pinyin. The
 * fields cizus, leftIndex, rightIndex, answer and singlePin carry data between these calls, so
 * they must run in that order. A correct tap puts out the five fires and after a second starts the
 * next round, or shows the result dialog at five points; five wrong taps also end the game.
 */
package com.fenritec.school.fragment.charpters.charpterSix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.utils.BeanList;
import com.fenritec.school.utils.CharpterBeanList;
import com.fenritec.school.utils.WordBean;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CharpterSixGame extends SchoolBaseFragment {
    /**
     * Texts of every word pair already shown; nextLevel adds the outgoing pair so setCizu avoids
     * repeating either word.
     */
    HashSet<String> used = new HashSet<>();
    TextView left, right, pinyin;
    /**
     * score counts correct rounds and fail counts wrong taps, and each opens the dialog at exactly
     * 5; leftIndex and rightIndex point into cizus.
     */
    int score = 0, leftIndex, rightIndex, fail = 0;
    /**
     * answerCizu is the word whose pinyin is shown, answerPinyin is its spaced pinyin, and answer
     * is the single character the current word-list entry belongs to.
     */
    String answerCizu, answerPinyin, answer;
    String singlePin;
    LottieAnimationView lott;
    ImageView wind;
    /**
     * The five fire images, set back to burning at the start of each round.
     */
    List<ImageView> fires = new LinkedList<>();
    /**
     * Candidate words of the current entry; getCizus and setCizu write it, and nextLevel reads it
     * through the chosen indices.
     */
    String cizus[] = null;

    /**
     * Main-thread handler for the delayed steps after a correct answer; onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_six_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The word list has to be loaded before nextLevel runs, because getWord draws from it.
        CharpterBeanList.INSTANCE.readJson(getContext());
        left = getView().findViewById(R.id.level6_left);
        right = getView().findViewById(R.id.level6_right);
        pinyin = getView().findViewById(R.id.level6_pinyin);
        lott = getView().findViewById(R.id.lott6);
        wind = getView().findViewById(R.id.level6_wind);
        fires.add(getView().findViewById(R.id.level6_fire1));
        fires.add(getView().findViewById(R.id.level6_fire2));
        fires.add(getView().findViewById(R.id.level6_fire3));
        fires.add(getView().findViewById(R.id.level6_fire4));
        fires.add(getView().findViewById(R.id.level6_fire5));
        initLottie(lott);

        left.setOnClickListener(click);
        right.setOnClickListener(click);

        getView().findViewById(R.id.level6_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        // Starts the first round; left and right still hold the layout's initial text, which
        // nextLevel adds to used.
        nextLevel();
    }

    String getWord() {
        String cizu;
        int index = new Random().nextInt(CharpterBeanList.INSTANCE.getWordList().size());
        WordBean wordBean = CharpterBeanList.INSTANCE.getWordList().get(index);

        singlePin = wordBean.getPinyin();
        // A character with several readings keeps only the text before the first comma.
        if (singlePin.contains(",")) {
            singlePin = singlePin.substring(0, singlePin.indexOf(","));
        }

        answer = wordBean.getName();
        cizu = wordBean.getCizu();
        return cizu;
    }

    void setCizu() {

        // i counts right-index draws across every outer retry and is not reset within this call.
        int i = 0;

        while (true) {
            cizus = getCizus();

            // Any two-character word will do for the left one; getCizus guarantees at least two
            // such pieces, counted before parentheses are trimmed.
            do {
                leftIndex = new Random().nextInt(cizus.length);
            }

            while (cizus[leftIndex].length() != 2);

            // after more than 5 attempts the right index is taken as it is
            boolean found;
            do {
                rightIndex = new Random().nextInt(cizus.length);
                // The right word must be a different two-character word, but once i has passed 5
                // any draw is accepted.
                found = i > 5 || (cizus[rightIndex].length() == 2 && leftIndex != rightIndex);
                i++;
            }

            while (!found);

            // Once i has passed 5 the pair is discarded and setCizu starts over with a fresh
            // counter. Otherwise the pair is shown only if neither word is in used, and a new
            // entry is drawn if either is. Trace: draws fail at i=0..5, leaving i=6; the next draw
            // is accepted, i becomes 7, and the recursion follows.
            if (i > 5 || (!used.contains(cizus[leftIndex]) && !used.contains(cizus[rightIndex]))) {
                if (i > 5) {
                    setCizu();
                }
                else{
                    left.setText(cizus[leftIndex]);
                    right.setText(cizus[rightIndex]);
                }
                return;
            }
        }

    }

    String[] getCizus() {
        int twoCharCount = 0;
        String entry = getWord();
        // Only entries containing both a full-width colon and a full-width full stop are usable;
        // the words are the full-stop-separated text after the first colon.
        while (!(entry.contains("：") && entry.contains("。"))) {
            entry = getWord();
        }

        //截取
        entry = entry.substring(entry.indexOf('：') + 1);
        // For example, "X：AB。CD。" gives ["AB","CD"], because split drops trailing empty strings.
        cizus = entry.split("。");
        for (String s : cizus) {
            if (s.length() == 2) {
                ++twoCharCount;
            }
        }

        // Draws again until the entry yields at least two pieces, at least two of them exactly two
        // characters long.
        while (cizus.length < 2 || twoCharCount < 2) {
            entry = getWord();
            while (!(entry.contains("：") && entry.contains("。"))) {
                entry = getWord();
            }

            //截取

            entry = entry.substring(entry.indexOf('：') + 1);
            cizus = entry.split("。");
            twoCharCount = 0;
            for (String s : cizus) {
                if (s.length() == 2) {
                    ++twoCharCount;
                }
            }
        }

        // Each word is cut at its first full-width opening parenthesis; this happens after the
        // length count above.
        for (int i = 0; i < cizus.length; i++) {
            if (cizus[i].contains("（")) {
                cizus[i] = cizus[i].substring(0, cizus[i].indexOf("（"));
            }
        }

        return cizus;

    }

    void nextLevel() {
        // Resets the scene left by the previous correct answer: the wind is hidden and the fires
        // are restored.
        wind.setVisibility(View.INVISIBLE);

        for (ImageView iv :
                fires) {
            iv.setImageResource(R.drawable.level6_game_fire);
            iv.setVisibility(View.VISIBLE);
        }

        // The pair just played is recorded before the next draw, so neither word comes up again.
        used.add(String.valueOf(left.getText()));
        used.add(String.valueOf(right.getText()));

        // Draws the pair and answer again until every character of the answer has a pinyin;
        // checkCizu returns true when any lookup fails.
        do {
            //提前声明
            boolean pickLeft = false;

            setCizu();

            // One of the two shown words is picked at random as the answer.
            pickLeft = new Random().nextBoolean();

            answerCizu = pickLeft ? cizus[leftIndex] : cizus[rightIndex];

        }

        while (checkCizu());  // retry while a character's pinyin is missing

        // The buttons are enabled only once a round is ready; a correct tap disables them until
        // the next round.
        holdButtons(true);

        // trim removes the trailing spaces that checkCizu appends.
        pinyin.setText(answerPinyin.trim());
    }

    /**
     * Builds answerPinyin one character at a time, following each reading with two spaces. The
     * entry's own character uses singlePin and every other character is looked up through
     * BeanList. For answerCizu "AB" with answer "A", the result is singlePin + "  " + lookup("B")
     * + "  ". Returns true if any lookup gave null; the text then contains "null" and the caller
     * draws again.
     */
    boolean checkCizu() {
        StringBuilder answerPinyinBuilder = new StringBuilder();

        boolean missing = false;

        char[] chars = answerCizu.toCharArray();

        for (char c : chars) {
            String ch = String.valueOf(c);

            if (ch.equals(answer)) {

                answerPinyinBuilder.append(singlePin).append("  ");
            }

            else {
                if (BeanList.INSTANCE.readJson(getContext(), ch) == null){
                    missing = true;
                }
                answerPinyinBuilder.append(BeanList.INSTANCE.readJson(getContext(), ch)).append("  ");
            }
        }

        answerPinyin = answerPinyinBuilder.toString();

        return missing;
    }


    /**
     * Shared by both word buttons; a tap is correct when the tapped text equals answerCizu.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            if (textView.getText().equals(answerCizu)) {
                //播放动画
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri1 = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level6_right);
                TTSMediaPlayer.getIntance().play(uri1);
                playLottie(v, lott);
                // Disables both buttons so no further taps count while the delayed steps run.
                holdButtons(false);

                //熄灭火焰
                for (ImageView iv : fires) {
                    iv.setImageResource(R.drawable.level6_game_windfire);
                }

                wind.setVisibility(View.VISIBLE);

                // The fires first switch to the blown-out image and disappear after 500 ms.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageView iv :
                                fires) {
                            iv.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 500);

                // After one second the score rises; the fifth point opens the win dialog, and any
                // earlier point starts a new round.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (++score == 5) {
                            showDialog(true);
                        } else {
                            nextLevel();
                        }
                    }
                }, 1000);


            } else {
                //播放动画
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri1 = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri1);
                playLottie(v, lott);

                // Wrong taps leave the buttons enabled, and the loss dialog opens only when fail
                // reaches exactly 5.
                ++fail;
                if (fail == 5) {
                    showDialog(false);
                }
            }

        }
    };

    private void showDialog(boolean win) {
        // Saves chapter-six completion and score under keys prefixed by the stored grade; a loss
        // also marks the chapter passed.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass6", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level6", score);

        View view = View.inflate(getActivity(), R.layout.level6_dialog, null);
        TextView peach = view.findViewById(R.id.level6_peach);
        ImageView hint = view.findViewById(R.id.level6_hint);


        peach.setText(String.valueOf(score));
        // A stored -1 is treated as having no total yet; otherwise the score is added to the
        // running peach total.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", score);
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + score);
        }

        final Dialog dialog = new Dialog(getActivity());
        // After show, this layout is replaced by the inflated view whose texts and image were
        // filled above, so the buttons wired below belong to that view.
        dialog.setContentView(R.layout.level6_dialog);

        if (win) {
            hint.setImageResource(R.drawable.level2_victory);
        } else {
            hint.setImageResource(R.drawable.level2_come);
        }

        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);

        // Closes the dialog and leaves the game.
        view.findViewById(R.id.level3_Wback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        // Closes the dialog and goes to the store screen.
        view.findViewById(R.id.level3_Wgostore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigation.findNavController(getView()).navigate(R.id.action_charpterSixGame_to_cloth);
            }
        });

    }

    void holdButtons(boolean b) {
        left.setClickable(b);
        right.setClickable(b);
    }

    /**
     * Places the animation over the tapped view, offset 100 horizontally from its left edge and
     * 160 down from its top.
     */
    private void playLottie(View view, LottieAnimationView lottie) {
        lottie.setX((float) (view.getLeft() + 100.0));
        lottie.setY(view.getY() + 160);
        lottie.setVisibility(View.VISIBLE);
        lottie.playAnimation();
    }

    /**
     * Configured once to run a single time at 0.8 speed and to hide itself when it ends, so it
     * shows only while playLottie runs.
     */
    private void initLottie(LottieAnimationView lottie) {
        lottie.setRepeatCount(0);
        lottie.setSpeed(0.8f);
        lottie.setVisibility(View.VISIBLE);
        lottie.bringToFront();
        lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottie.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        // Pending delayed steps are dropped so they cannot touch views or start a round after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onCompleteDownload() {

    }
}
