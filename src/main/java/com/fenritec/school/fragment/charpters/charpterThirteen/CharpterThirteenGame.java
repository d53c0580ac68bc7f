/*
 * Runs a two-choice character quiz: the pinyin of a drawn word is shown and its audio played, and
 * the child taps whichever of two text views holds that word. setupViews fixes the goal and then
 * chains getPath and nextWord. getPath draws an unused word and sets answer and charpterIndex,
 * which nextWord then reads, so getPath must always run first. The click listener scores each tap
 * and, after a correct one, draws the next word after one second. showDialog ends the round, saves
 * the score and adds it to the stored peach total.
 */
package com.fenritec.school.fragment.charpters.charpterThirteen;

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
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterThirteenGame extends SchoolBaseFragment {

    LottieAnimationView lott;
    /**
     * Bound to the main looper so the delayed advance after a correct tap runs on the UI thread;
     * onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only encodeSafe is used, turning a word's dictionary and file name into the two parts of its
     * audio path.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    /**
     * Correct taps; this is both the progress toward target and the score saved and added to peach
     * in showDialog.
     */
    int right = 0;
    int wrong = 0;
    /**
     * Slot, 0 or 1, of words and textViews that holds the correct answer this round.
     */
    int rightIndex;
    int current;
    /**
     * Set by getPath and read by loadUsedChapters to find the drawn word's chapter.
     */
    int charpterIndex;
    TextView answerPin;
    ImageView monkey;
    boolean out = false;//题库是否抽完
    String answer = null;
    String answerWord = null;//正确答案
    GenerateWords fielder;
    /**
     * Correct answers needed to finish the round.
     */
    int target;
    //用过的单词,防止重复
    HashSet<String> answers = new HashSet<>();
    List<Integer> usedCharpter = new ArrayList<>();

    /**
     * Parallel to textViews: words[i] is shown in textViews[i].
     */
    String[] words = new String[2];
    TextView[] textViews = new TextView[2];

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_thirteen_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        int result = 0;//应该学习的题目总和
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            result += globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        // Example: chapters with 2 and 1 words give result 3, so target is 5; a total of 12 gives
        // target 12.
        if (result <= 4) target = 5;//最少有5题
        else target = result;
        lott = getView().findViewById(R.id.lott13);
        answerPin = getView().findViewById(R.id.level13_game_hint);
        textViews[0] = getView().findViewById(R.id.level13_game_text1);
        textViews[1] = getView().findViewById(R.id.level13_game_text2);
        monkey = getView().findViewById(R.id.level13_game_monk);
        for (TextView textView : textViews) {
            textView.setOnClickListener(click);
        }
        getView().findViewById(R.id.level13_game_back).setOnClickListener(v -> Navigation.findNavController(getView()).popBackStack());

        fielder = new GenerateWords(getContext());
        initLottie(lott);
        // getPath must run before nextWord because it sets answer and charpterIndex.
        nextWord(getPath());
    }

    private String getPath() {
        String wordPath = "";
        int limits = 0;//抽取的次数
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter charpter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            // Empty chapters are redrawn without counting toward limits.
            if (charpter.getGroupWords().size() == 0) continue;
            current = new Random().nextInt(charpter.getGroupWords().size());
            String wordName = charpter.getGroupWords().get(current).getWordName();
            // A repeated word builds no path, so wordPath stays empty unless a later draw finds an
            // unused word.
            if (!answers.contains(wordName)) {
                String directory = decode.encodeSafe(charpter.getGroupWords().get(current).getDictionary());
                String name = decode.encodeSafe(charpter.getGroupWords().get(current).getWordFileName());
                wordPath = directory + File.separator + name;
            }
            limits++;
            //多次抽到重复的单词,视为题库已抽完
            if (limits > 5 && answers.contains(wordName)) {
                out = true;
            } else {
                if (answers.contains(wordName)) continue;
            }
            answers.add(wordName);
            answer = wordName;
            break;
        }
        return wordPath;
    }


    private void nextWord(String wordPath) {
        // The full path is the school work folder, the encoded relative path, and the ".so1"
        // extension.
        String path = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + wordPath + ".so1";
        rightIndex = new Random().nextInt(2);
        words[rightIndex] = answer;
        // Must run before getWrongWords, which takes the chapter numbers it collects.
        loadUsedChapters();
        char[] chars = fielder.getWrongWords(usedCharpter, 1, answer).toCharArray();
        int index = 0;
        for (char c : chars) {
            // Each character of the wrong-word string goes into the next free slot, skipping
            // rightIndex. Example: rightIndex 0 moves index to 1, so the first character lands in
            // words[1].
            if (index == rightIndex) ++index;
            words[index++] = String.valueOf(c);
        }
        List<WordBean> list = WordBeanList.INSTANCE.readJson(getContext());
        for (WordBean word : list) {
            if (word.getName().equals(answer)) {
                String pin = word.getPinyin();
                // Only the text before the first comma is shown, so "a,b" displays "a".
                answerPin.setText(pin.contains(",") ? pin.substring(0, pin.indexOf(',')) : pin);
                // answerWord is what the click listener compares against; if no entry matches, it
                // keeps the previous word.
                if (word.getName().equals(answer)) answerWord = word.getName();
            }
        }

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }
        // Audio plays only when the file exists; the quiz still proceeds without it.
        if (lztFileUtils.hasFile(path)) TTSMediaPlayer.getIntance().play(path);
        monkey.setImageResource(R.drawable.level13_game_normonk);
        // Turns the buttons back on after a correct tap turned them off.
        holdButtons(true);
    }

    /**
     * Example: directory "12abc" yields 12 and "3abc" yields 3. Each name needs at least two
     * characters and a leading digit, or charAt or parseInt throws.
     */
    void loadUsedChapters() {
        usedCharpter.clear();
        //从章节目录名开头的数字取得章节号
        for (String path : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            int index = 0;
            char charter = path.charAt(index);
            char charterNext = path.charAt(index + 1);
            String result = String.valueOf(charter);
            int pathNumber;
            if (charterNext >= '0' && charterNext <= '9') {
                pathNumber = Integer.parseInt(result + charterNext);
            } else {
                pathNumber = Integer.parseInt(result);
            }
            usedCharpter.add(pathNumber);
        }
    }

    private void playLottie(View view, LottieAnimationView lott) {
        // Puts the animation 100 pixels right of the tapped view's left edge, at the view's
        // vertical position.
        lott.setX(view.getLeft() + 100);
        lott.setY(view.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    /**
     * Called once; the end listener hides the view after every single play, since the repeat count
     * is 0.
     */
    private void initLottie(LottieAnimationView lott) {
        lott.setRepeatCount(0);
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Correct taps lock both buttons during the one-second delay so they can't score twice; wrong
     * taps leave them enabled for another try.
     */
    View.OnClickListener click = v -> {
        if (((TextView) v).getText().equals(answerWord)) {
            lott.setImageAssetsFolder("success/images");
            lott.setAnimation("success/data.json");
            Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level1315_success);
            TTSMediaPlayer.getIntance().play(uri);
            playLottie(v, lott);
            holdButtons(false);
            monkey.setImageResource(R.drawable.level13_game_normonk);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    right++;
                    // right is only incremented inside the delayed run, so the goal check happens
                    // after the delay.
                    if (right == target) {
                        showDialog(true);
                    } else {
                        String wordPath = getPath();
                        // When out is set, getPath has returned an empty path, so the round ends
                        // instead of loading it.
                        if (!out)
                            nextWord(wordPath);
                        else
                            showDialog(true);
                    }

                }
            }, 1000);
        } else {
            lott.setImageAssetsFolder("error/images");
            lott.setAnimation("error/data.json");
            Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level1315_fail);
            TTSMediaPlayer.getIntance().play(uri);
            playLottie(v, lott);
            monkey.setImageResource(R.drawable.level13_game_false);
            wrong++;
            // The fifth wrong tap ends the round as a failure.
            if (wrong == 5) showDialog(false);
        }

    };

    private void showDialog(boolean isTrue) {
        // The pass flag and score are saved under keys that begin with the stored grade string,
        // whatever the outcome.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass13", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level13", right);
        View view = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView peach = view.findViewById(R.id.level6_peach);
        TextView back = view.findViewById(R.id.level3_Wback);
        TextView store = view.findViewById(R.id.level3_Wgostore);
        ImageView image = view.findViewById(R.id.level6_hint);
        peach.setText(String.valueOf(right));
        // -1 is taken to mean no total yet; otherwise the score is added. Example: stored 10 with
        // right 4 gives 14.
        if (SPUtils.getInstance().getInt("peach") == -1)
            SPUtils.getInstance().put("peach", right);
        else
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + right);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level3_dialog);
        // These views belong to the inflated view, which becomes the dialog content below, so the
        // text and image set here are shown.
        image.setImageResource(isTrue ? R.drawable.level3_sucess : R.drawable.level3_come);
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (isTrue ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Replaces the layout set above with the inflated view, whose children already have
        // text and listeners.
        dialog.getWindow().setContentView(view);
        // Back leaves the game screen; store goes to the clothing screen. Both close the dialog.
        back.setOnClickListener(v -> {
            Navigation.findNavController(getView()).popBackStack();
            dialog.dismiss();
        });
        store.setOnClickListener(v -> {
            Navigation.findNavController(getView()).navigate(R.id.action_charpterThirteenGame_to_cloth);
            dialog.dismiss();
        });
    }

    /**
     * true makes both answer buttons clickable, false blocks taps.
     */
    void holdButtons(boolean isHold) {
        for (TextView button : textViews) {
            button.setClickable(isHold);
        }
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
        // Pending advances are removed first so a delayed run cannot touch views of a destroyed
        // fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();

    }

    @Override
    public void onCompleteDownload() {
    }
}
