/*
 * Runs the chapter-twelve word game: each round shows two two-character words from one randomly
 * drawn character's word list and prints the pinyin of one of them, and the child taps the
 * matching word. setupViews loads the word data and calls nextLevel, which fills the buttons
 * through setCizu/getCizus/getWord and retries until checkCizu finds pinyin for every character.
 * The shared click listener scores taps and chains back into nextLevel after a one-second delay.
 * Five correct or five wrong taps open a result dialog that saves progress and adds the score to
 * the stored peach total.
 */
package com.fenritec.school.fragment.charpters.charpterTwelve;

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

import androidx.navigation.NavController;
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
import java.util.List;
import java.util.Random;

public class CharpterTwelveGame extends SchoolBaseFragment {


    TextView left;
    TextView right;
    TextView pinyin;
    LottieAnimationView lott;

    /**
     * Main-thread handler for the delayed next round; its callbacks are cleared in onDestroy so a
     * pending round never runs after the fragment is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Pieces of the current character's word list after getCizus splits and trims it; leftIndex
     * and rightIndex point into it.
     */
    String[] cizus;
    //    当前的词语
    String answerCizu;
    //    词语的全拼音
    String answerPinyin;
    //    自己的拼音
    String singlePin;
    String answer;

    /**
     * Words already shown on either button; nextLevel adds both before each draw, and setCizu only
     * accepts pairs where neither word is in it.
     */
    HashSet<String> used = new HashSet<>();

    int leftIndex;
    int rightIndex;
    /**
     * Correct and wrong tap counts; each ends the game when it reaches 5.
     */
    int score = 0;
    int fail = 0;


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_twelve_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // The word list must be loaded before nextLevel, which draws from it at the end of this
        // method.
        CharpterBeanList.INSTANCE.readJson(getContext());
        left = getView().findViewById(R.id.level12_game_text1);
        right = getView().findViewById(R.id.level12_game_text2);
        pinyin = getView().findViewById(R.id.level12_game_hint);
        lott = getView().findViewById(R.id.lott12);
        initLottie(lott);
        left.setOnClickListener(click);
        right.setOnClickListener(click);
        getView().findViewById(R.id.level12_game_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavController findNavController = Navigation.findNavController(getView());
                findNavController.popBackStack();
            }
        });
        nextLevel();
    }

    /**
     * 随机获得一个字，返回它的词语
     */
    String getWord() {
        List<WordBean> word = CharpterBeanList.INSTANCE.getWordList();
        // Any entry can be drawn, including ones whose word text getCizus later rejects.
        int random = new Random().nextInt(word.size());
        WordBean bean = word.get(random);
        singlePin = bean.getPinyin();
        // Keeps only the first reading of a character with several, e.g. "x,y" gives "x";
        // checkCizu uses it for that character.
        if (singlePin.contains(",")) {
            singlePin = singlePin.substring(0, singlePin.indexOf(","));
        }
        answer = bean.getName();
        return bean.getCizu();
    }

    /**
     * 获得两个词语,要求都是2个字的
     */
    void setCizu() {
        // Counts right-index draws across all retries of this call; past 5 the search is abandoned
        // and restarted by a fresh call with a new counter.
        int n = 0;
        while (true) {
            cizus = getCizus();
            //得到两个随机的词语下标
            do {
                // getCizus guarantees at least two pieces of length 2, so this loop always ends.
                leftIndex = new Random().nextInt(cizus.length);
            }
            while (cizus[leftIndex].length() != 2);
            while (true) {
                rightIndex = new Random().nextInt(cizus.length);
                // The n++ bound stops this loop even when only one two-character piece exists,
                // since then no distinct right index can be found.
                if (n++ > 5 || cizus[rightIndex].length() == 2 && leftIndex != rightIndex) {
                    break;
                }
            }
            // Accepts the pair only if both words are new; once n exceeds 5 it exits so the
            // recursive call below can start over.
            if (n > 5 || !used.contains(cizus[leftIndex]) && !used.contains(cizus[rightIndex]))
                break;
        }
        // 尝试次数过多时重新选择
        if (n > 5) setCizu();
        else {
            left.setText(cizus[leftIndex]);
            right.setText(cizus[rightIndex]);
        }
    }

    /**
     * 获得这一段词语，至少有两段两字词语
     */
    String[] getCizus() {
        // 必须有两个两字词语
        int num = 0;
        while (true) {
            // Reset per candidate so counts from a rejected word list do not carry over.
            num = 0;
            String word = getWord();
            //必须包含词语
            if (word.contains("：") && word.contains("。")) {
                word = word.substring(word.indexOf('：') + 1);
                // Example: text "h：AB。CD。EFG" gives pieces AB, CD and EFG, two of which have
                // length 2, so it is accepted.
                cizus = word.split("。");
                for (String s : cizus) {
                    if (s.length() == 2) num++;
                }
                // Lengths are counted before the parentheses are cut below, so a piece with a note
                // attached does not count as two characters.
                if (cizus.length < 2 || num < 2) {
                    continue;
                }
                for (int i = 0; i < cizus.length; i++) {
                    // Drops a trailing note starting at a full-width open parenthesis, leaving
                    // just the word for the buttons.
                    if (cizus[i].contains("（"))
                        cizus[i] = cizus[i].substring(0, cizus[i].indexOf("（"));
                }
                break;
            }
        }
        return cizus;
    }

    /**
     * 下一个关卡的构造
     */
    void nextLevel() {
        // Records the pair being replaced; on the first call this adds whatever text the layout
        // gives the buttons.
        used.add(String.valueOf(left.getText()));
        used.add(String.valueOf(right.getText()));
        // Repeats the draw until every character of the chosen word has pinyin, so the hint is
        // never incomplete.
        do {
            setCizu();
            boolean pickLeft = new Random().nextBoolean();
            if (pickLeft) {
                answerCizu = cizus[leftIndex];
            } else {
                answerCizu = cizus[rightIndex];
            }
        } while (checkCizu());
        holdButtons(true);
        // trim removes the two spaces checkCizu appends after the last syllable.
        pinyin.setText(answerPinyin.trim());
    }

    /**
     * 获得当前词语的拼音，有字查不到拼音时返回true
     */
    boolean checkCizu() {
        // Builds answerPinyin from the syllables of answerCizu, separated by two spaces, and
        // reports whether any lookup returned null.
        boolean missing = false;
        StringBuilder sb = new StringBuilder();
        char[] chars = answerCizu.toCharArray();
        for (char c : chars) {
            String curChar = String.valueOf(c);
            //如果是正在学习的字，用它自己的读音
            if (curChar.equals(answer)) {
                sb.append(singlePin);
                sb.append("  ");
            } else {
                if (BeanList.INSTANCE.readJson(getContext(), curChar) == null)
                    missing = true;
                // A null lookup appends the text "null", but nextLevel then retries, so that hint
                // is never shown.
                sb.append(BeanList.INSTANCE.readJson(getContext(), curChar));
                sb.append("  ");
            }
        }
        answerPinyin = sb.toString();
        return missing;
    }

    /**
     * 控制按钮的是否可以使用
     */
    void holdButtons(boolean enable) {
        // Disabled while a correct answer's animation and delay run, so a second tap cannot score
        // twice.
        left.setClickable(enable);
        right.setClickable(enable);
    }

    private void playLottie(View textView, LottieAnimationView lot) {
        // Places the animation 100 pixels right of the tapped view's left edge and 160 pixels
        // below its top.
        lot.setX((float) (textView.getLeft() + 100));
        lot.setY(textView.getY() + 160);
        lot.setVisibility(View.VISIBLE);
        lot.playAnimation();
    }

    private void initLottie(LottieAnimationView lot) {
        // Plays once at 0.8 speed; the listener hides it when it ends so it is only visible during
        // playback.
        lot.setRepeatCount(0);
        lot.setSpeed(0.8f);
        lot.setVisibility(View.VISIBLE);
        lot.bringToFront();
        lot.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lot.setVisibility(View.INVISIBLE);
            }
        });
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tmp = (TextView) view;
            // Compares the tapped button's text with answerCizu, the word whose pinyin is shown.
            if (tmp.getText().equals(answerCizu)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view, lott);
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Score is raised only after the one-second delay, so the fifth correct
                        // answer opens the dialog after its animation.
                        score++;
                        if (score == 5) {
                            showDialog(true);
                        } else
                            nextLevel();
                    }
                }, 1000);
            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view, lott);
                // A wrong tap leaves the buttons enabled, so the child can try the other word in
                // the same round.
                fail++;
                // Uses equality, so the dialog opens once, on exactly the fifth wrong tap.
                if (fail == 5) {
                    showDialog(false);
                }
            }
        }
    };

    private void showDialog(boolean isVictory) {
        // Progress keys are prefixed with the stored grade, so each grade keeps its own pass flag
        // and score.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass12", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level12", score);
        View dialogView = View.inflate(getActivity(), R.layout.level6_dialog, null);
        TextView textView = dialogView.findViewById(R.id.level6_peach);
        ImageView imageView = dialogView.findViewById(R.id.level6_hint);
        textView.setText(String.valueOf(score));
        // A stored value of -1 is treated as no total yet; otherwise this round's score is added
        // to the existing total.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", score);
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + score);
        }
        Dialog dialog = new Dialog(getActivity());
        // The inflated view, which holds the score and result image, replaces this content after
        // show below.
        dialog.setContentView(R.layout.level6_dialog);
        //设置提示图片
        imageView.setImageResource(isVictory ? R.drawable.level2_victory : R.drawable.level2_come);
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (isVictory ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        //增加自定义背景,不加这句去不掉原始的白背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(dialogView);
        dialogView.findViewById(R.id.level3_Wback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before navigating so the dialog does not outlive the fragment it
                // belongs to.
                dialog.dismiss();
                NavController navController = Navigation.findNavController(getView());
                navController.popBackStack();
            }
        });
        dialogView.findViewById(R.id.level3_Wgostore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NavController navController = Navigation.findNavController(getView());
                navController.navigate(R.id.action_charpterTwelveGame_to_cloth);
            }
        });
    }

    @Override
    public void onCompleteDownload() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses shared sound while the screen is hidden; onResume resumes it.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
