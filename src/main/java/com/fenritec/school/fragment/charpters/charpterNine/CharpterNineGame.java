/*
 * Runs a four-choice quiz: a word is shown, its audio is played when the file exists, and the
 * player taps the button carrying its pinyin. getPath draws an unused word at random from the
 * chapters to study, setting answer and charpterIndex. nextWord then picks three distractors from
 * the directories of that chapter, looks up the pinyin of all four and fills the buttons. The
 * click listener scores each tap, and after a correct one it waits a second before drawing the
 * next word. The round ends in showDialog when right reaches target, when no new word can be
 * drawn, or on the fifth wrong tap.
 */
package com.fenritec.school.fragment.charpters.charpterNine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.GenerateWords;
import com.fenritec.school.utils.WordBean;
import com.fenritec.school.utils.WordBeanList;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CharpterNineGame extends SchoolBaseFragment {
    TextView answerword;
    /**
     * Index into getNeedStudyChapter of the chapter getPath last drew from; collectUsedChapters
     * reads it, so getPath must run before nextWord.
     */
    int charpterIndex;
    int current;
    GenerateWords fielder;
    LottieAnimationView lott;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    /**
     * Every word already asked this round; getPath avoids these until it gives up after five
     * draws.
     */
    HashSet<String> answers = new HashSet<>();
    List<Integer> usedCharpter = new ArrayList<>();

    String answer = null;
    //答案的拼音
    String answerPin = null;
    /**
     * The four characters of the current question, with answer at rightIndex and distractors in
     * the other slots.
     */
    String[] words = new String[4];
    TextView[] textViews = new TextView[4];

    /**
     * Slot of the answer in words only; the button order comes from the separate shuffle in
     * nextWord, so this is not the correct button's index.
     */
    int rightIndex;
    int right = 0;
    int wrong = 0;
    /**
     * Number of correct answers that wins the round, set once in setupViews.
     */
    int target;
    /**
     * Set by getPath when it returns a repeated word; the click handler then shows the victory
     * dialog instead of asking it.
     */
    boolean out = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_nine_game;
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // target is the total number of group words over all chapters to study, with a floor of 5,
        // e.g. 3 words give 5 and 12 words give 12.
        int initTarget = 0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++)
            initTarget += globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        target = initTarget > 4 ? initTarget : 5;
        fielder = new GenerateWords(getContext());
        lott = getView().findViewById(R.id.lott9);
        textViews[0] = getView().findViewById(R.id.level9_game_test1);
        textViews[1] = getView().findViewById(R.id.level9_game_test2);
        textViews[2] = getView().findViewById(R.id.level9_game_test3);
        textViews[3] = getView().findViewById(R.id.level9_game_test4);

        for (TextView textView : textViews)
            textView.setOnClickListener(click);

        getView().findViewById(R.id.level9_game_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        answerword = getView().findViewById(R.id.level9_game_hint);
        initLottie(lott);
        // The first getPath call sets answer and charpterIndex, which nextWord depends on.
        nextWord(getPath());
    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button text and answerPin are both cut at the first comma in nextWord, so a
            // correct tap compares equal.
            if (((TextView) v).getText().equals(answerPin)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level79_right);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v, lott);
                // Buttons stay disabled during the one-second delay so a second tap cannot score
                // twice; nextWord enables them again.
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // right is incremented only after the delay, so the count and the check
                        // against target happen together.
                        if (++right == target)
                            showDialog(true);
                        else {
                            String path = getPath();
                            // out is set by getPath when a draw after the fifth is a repeat, meaning no unused
                            // word was found; the round then ends as a victory.
                            if (!out)
                                nextWord(path);
                            else
                                showDialog(true);
                        }
                    }
                }, 1000);
            } else {
                // A wrong tap does not disable the buttons, so the player can try again on the
                // same word.
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v, lott);
                wrong++;
                // The fail dialog is shown only when the count equals exactly 5.
                if (wrong == 5)
                    showDialog(false);
            }
        }
    };

    /**
     * Fills usedCharpter with the numbers at the start of each directory name of the current
     * chapter, passed to getWrongWords as the pool for distractors.
     */
    void collectUsedChapters() {
        usedCharpter.clear();
        List<String> groups = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList();
        for (String s : groups) {
            // 分离出十位和个位数字
            char tens = s.charAt(0);
            // Each name needs at least two characters and a leading digit, or charAt or parseInt
            // throws; e.g. "12x" gives 12 and "7x" gives 7.
            char ones = s.charAt(1);
            // 将数字转换为整数
            int number;
            // 判断第二个字符是否为数字
            if (ones >= '0' && ones <= '9')
                // 两位数，直接转换为整数
                number = Integer.parseInt(String.valueOf(tens) + String.valueOf(ones));
            else
                // 一位数，只取第一个字符转换为整数
                number = Integer.parseInt(String.valueOf(tens));
            usedCharpter.add(number);
        }
    }

    private void nextWord(String path) {
        WordBean[] wordBeans = new WordBean[4];

        String filePath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // Puts the answer in a random slot of words before the distractors fill the rest.
        rightIndex = new Random().nextInt(4);
        words[rightIndex] = answer;
        int p = 0;

        collectUsedChapters();
        // Three distractor characters other than answer, drawn from the chapters in usedCharpter.
        String s = fielder.getWrongWords(usedCharpter, 3, answer);
        List<WordBean> baseData = WordBeanList.INSTANCE.readJson(getContext());
        // Each character fills the next slot, skipping rightIndex; e.g. rightIndex 1 and "abc"
        // give a, answer, b, c. More than three characters would run past the array.
        for (char c : s.toCharArray()) {
            if (p == rightIndex)
                p++;
            words[p++] = String.valueOf(c);
        }
        for (String word : words)
            Log.i("wordnine", word);
        int count = 0;
        // The set merges duplicate words, so fewer than four beans can be found and the unfilled
        // slots stay null.
        Set<String> targetWord = new HashSet<>(Arrays.asList(words));
        for (WordBean base : baseData) {
            if (targetWord.contains(base.getName())) {
                // 随机放入一个空位
                while (true) {
                    int tar = new Random().nextInt(4);
                    if (wordBeans[tar] == null) {
                        wordBeans[tar] = base;
                        break;
                    }
                }
                count++;
                if (count == 4)
                    break;
            }
        }
        p = 0;
        for (WordBean b : wordBeans) {
            // Every slot must hold a bean here, or getName throws; a word missing from the base
            // data leaves a null slot.
            if (b.getName().equals(answer)) {
                // Only the first reading before a comma is used for words with several pinyin.
                if (b.getPinyin().contains(","))
                    answerPin = b.getPinyin().substring(0, b.getPinyin().indexOf(','));
                else
                    answerPin = b.getPinyin();
                break;
            }
        }

        for (TextView textView : textViews) {
            String pinyin = wordBeans[p++].getPinyin();
            if (pinyin.contains(","))
                textView.setText(pinyin.substring(0, pinyin.indexOf(',')));
            else
                textView.setText(pinyin);
        }
        answerword.setText(answer);
        // The audio for the word is played only if its file exists.
        if (lztFileUtils.hasFile(filePath))
            TTSMediaPlayer.getIntance().play(filePath);
        holdButtons(true);
    }

    /**
     * Draws a random chapter and word, records the word in answers and answer, and returns its
     * encoded dictionary and file path. An unused word breaks out at once with a path; after more
     * than five draws a repeat is accepted with out set and an empty path.
     */
    private String getPath() {
        String path = "";
        int tries = 0;
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());

            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            // Chapters without words are skipped without counting as a try, so the loop ends only
            // if some chapter has words.
            if (chapter.getGroupWords().size() == 0)
                continue;
            current = new Random().nextInt(chapter.getGroupWords().size());
            String answerCurrent = chapter.getGroupWords().get(current).getWordName();
            if (!answers.contains(answerCurrent)) {
                // path is built only for an unused word, so a repeat accepted with out returns the
                // empty string.
                path = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary()) +
                        File.separator +
                        decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
            }
            // After more than five draws a word that was used before is accepted anyway,
            // and out is set so the caller ends the round instead of asking it.
            if (++tries > 5 && answers.contains(answerCurrent))
                out = true;
            else if (answers.contains(answerCurrent))
                continue;
            answers.add(answerCurrent);
            answer = answerCurrent;
            break;
        }
        return path;
    }

    private void playLottie(View v, LottieAnimationView lottieAnimationView) {
        // Places the animation near the tapped button, 50 px right of its left edge and 80 px
        // below its top.
        lottieAnimationView.setX((float) (v.getLeft() + 50.0));
        lottieAnimationView.setY(v.getY() + 80);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    private void initLottie(LottieAnimationView lottieAnimationView) {
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.setSpeed(0.8f);
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.bringToFront();
        // The animation plays once and hides itself when it ends, so each tap shows it afresh.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieAnimationView.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void showDialog(boolean isVictory) {
        // Both keys are prefixed with the saved grade; pass9 is written as true whatever isVictory
        // is, and level9 stores this round's right count.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass9", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level9", right);
        View view = View.inflate(getActivity(), R.layout.level6_dialog, null);
        TextView level6_peach = view.findViewById(R.id.level6_peach);
        ImageView level6_hint = view.findViewById(R.id.level6_hint);
        TextView level3_Wback = view.findViewById(R.id.level3_Wback);
        TextView level3_Wgostore = view.findViewById(R.id.level3_Wgostore);
        level6_peach.setText(String.valueOf(right));

        // -1 from getInt is treated as no stored total; otherwise right is added, e.g. 10 stored
        // and right 4 give 14.
        if (SPUtils.getInstance().getInt("peach") == -1)
            SPUtils.getInstance().put("peach", right);
        else
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + right);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level6_dialog);
        level6_hint.setImageResource(isVictory ? R.drawable.level2_victory : R.drawable.level2_come);
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (isVictory ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The window content is replaced after show with the inflated view, so the view whose
        // listeners are set below is the one shown.
        dialog.getWindow().setContentView(view);
        level3_Wback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        level3_Wgostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterNineGame_to_cloth);
                dialog.dismiss();
            }
        });
    }

    /**
     * Passing true makes the answer buttons clickable again, and false blocks taps.
     */
    void holdButtons(boolean hold) {
        for (TextView textView : textViews)
            textView.setClickable(hold);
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
        // Drops the pending one-second runnable so it cannot draw a word or open a dialog after
        // the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
