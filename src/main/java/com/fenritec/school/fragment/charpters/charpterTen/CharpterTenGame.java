/*
 * Runs the chapter-ten quiz: each question picks a random unasked word from the chapters in
 * globalSchoolData, plays its audio and shows it among three choices, two of them wrong ones from
 * GenerateWords. getPath picks the word and sets answer, nextWord builds the choices and resets
 * the figures, and the click listener scores the tap and, once the success animation ends, calls
 * getPath and nextWord again. right, wrong, answers and out carry across questions for the whole
 * round. The round ends in a dialog that saves the score.
 */
package com.fenritec.school.fragment.charpters.charpterTen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.net.Uri;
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
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * 关卡十을 완성하는것
 */
public class CharpterTenGame extends SchoolBaseFragment {
    ImageView normPerson,fail,girl,head,success;
    /**
     * Correct answers needed to win; set in setupViews from the total word count.
     */
    int target;
    GenerateWords fielder;
    /**
     * Its encodeSafe turns each word's stored dictionary and file name into the two parts of the
     * audio path built in getPath.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    TextView word1,word2,word3;
    String audio;
    int charpterIndex;
    /**
     * Chapter numbers parsed from the current chapter's directory list; refilled before every
     * question and given to GenerateWords as the pool for wrong choices.
     */
    List<Integer> usedCharpter = new ArrayList<>();
    int right = 0;
    int wrong = 0;
    /**
     * Set by getPath when it keeps drawing already-asked words; the success listener then ends the
     * round instead of asking again.
     */
    boolean out = false;
    /**
     * Slot 0 to 2 that holds the correct word for this question.
     */
    int rightIndex;
    LottieAnimationView lott;
    /**
     * Every word asked so far this round, so getPath can skip repeats.
     */
    HashSet<String> answers = new HashSet<>();
    String answer = null;
    /**
     * Choice texts; only slots 0 to 2 are filled and shown.
     */
    String[] words = new String[6];
    /**
     * Wrong choices as one string; each character becomes one choice.
     */
    String wrongWords;
    int current = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_ten_game;
    }

    /**
     * 随机选取下一个词语，返回其音频的相对路径；多次抽到已答过的词语时置 out
     */
    private String getPath() {
        // Stays empty when the drawn word is a repeat, so a repeat on the sixth draw returns an
        // empty path.
        String res = "";
        int tries = 0;
        while (true) {
            // Each pass draws a random chapter, then a random word in it; a chapter with no words
            // just leads to another draw, so the loop needs at least one chapter with words to
            // end.
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter mchapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if (mchapter.getGroupWords().size() != 0) {
                current = new Random().nextInt(mchapter.getGroupWords().size());
                String wordName = mchapter.getGroupWords().get(current).getWordName();
                if (!answers.contains(wordName)) {
                    String decodePath = decode.encodeSafe(mchapter.getGroupWords().get(current).getDictionary());
                    String decodeFile = decode.encodeSafe(mchapter.getGroupWords().get(current).getWordFileName());
                    res = decodePath + File.separator + decodeFile;
                }
                // Up to five repeats are retried. A repeat on the sixth draw sets out and is
                // returned anyway, so the caller can end the round.
                if (++tries > 5 && answers.contains(wordName)) {
                    out = true;
                } else if (answers.contains(wordName)) {
                    continue;
                }
                // The repeat case also gets here; the set ignores the duplicate and the repeated
                // word becomes the answer.
                answers.add(wordName);
                answer = wordName;
                return res;
            }
        }
    }

    /**
     * 得到错误词语
     */
    private void nextWord(String audioPath) {
        // The audio lies under the school work folder, at the relative path from getPath, with the
        // .so1 extension.
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + audioPath + ".so1";
        rightIndex = new Random().nextInt(3);
        String rightWord = answer;
        words[rightIndex] = rightWord;
        collectUsedChapters();
        wrongWords = fielder.getWrongWords(usedCharpter, 2, rightWord);
        // Fills the other two slots in order, skipping rightIndex: with rightIndex 1 and
        // wrongWords "AB", A goes to slot 0, count then hits 1 and jumps to 2, and B goes to slot
        // 2.
        int count = 0;
        for (char c : wrongWords.toCharArray()) {
            if (count == rightIndex) {
                count++;
            }
            words[count] = String.valueOf(c);
            count++;
        }
        word1.setText(words[0]);
        word2.setText(words[1]);
        word3.setText(words[2]);
        // Taps come back here after the previous correct answer turned them off.
        word1.setClickable(true);
        word2.setClickable(true);
        word3.setClickable(true);
        // Back to the waiting pose: person and girl shown, head and both result images hidden.
        normPerson.setVisibility(View.VISIBLE);
        fail.setVisibility(View.INVISIBLE);
        girl.setVisibility(View.VISIBLE);
        head.setVisibility(View.INVISIBLE);
        success.setVisibility(View.INVISIBLE);
        // The audio plays only if the file exists; otherwise the question shows without sound.
        if (lztFileUtils.hasFile(audio))
            TTSMediaPlayer.getIntance().play(audio);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        int count = 0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            count += globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        // At least 5 even with few words: 3 words gives 5, 12 gives 12.
        target = count <= 4 ? 5 : count;
        lott = getView().findViewById(R.id.lott10);
        word1 = getView().findViewById(R.id.level10_game_text1);
        word2 = getView().findViewById(R.id.level10_game_text2);
        word3 = getView().findViewById(R.id.level10_game_text3);
        word1.setOnClickListener(click);
        word2.setOnClickListener(click);
        word3.setOnClickListener(click);
        normPerson = getView().findViewById(R.id.level10_game_normper);
        girl = getView().findViewById(R.id.level10_game_normgirl);
        head = getView().findViewById(R.id.level10_game_head);
        fail = getView().findViewById(R.id.level10_game_wrong);
        success = getView().findViewById(R.id.level10_game_right);
        fielder = new GenerateWords(getContext());
        // Sets up the Lottie view before the first question so its hide-on-end listener is
        // attached before any play.
        initLottie(lott);

        //back the charpter choose
        getView().findViewById(R.id.level10_game_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        getView().findViewById(R.id.level10_game_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lztFileUtils.hasFile(audio))
                    TTSMediaPlayer.getIntance().play(audio);
            }
        });

        // First question; later ones come from the success listener.
        nextWord(getPath());
    }

    /**
     * 收集已学过的关卡
     */
    void collectUsedChapters() {
        usedCharpter.clear();
        Chapter currentChapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
        List<String> dirs = currentChapter.getDirectoryList();
        for (String dir : dirs) {
            // Reads a chapter number from the first one or two characters of each directory name:
            // "12x" gives 12, "3x" gives 3. Each name needs at least two characters and must start
            // with a digit.
            String c_start = String.valueOf(dir.charAt(0));
            char c_end = dir.charAt(1);
            int charpter = c_end >= '0' && c_end <= '9' ? Integer.parseInt(c_start + String.valueOf(c_end)) :
                    Integer.parseInt(c_start);
            usedCharpter.add(charpter);
        }
    }

    /**
     * 点击回答时的监听器
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Matches the tapped choice's text against the answer set by getPath.
            if (((TextView) v).getText().equals(answer)) {
                // Loads the success animation into the shared Lottie view before it plays.
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");


                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                right++;
                normPerson.setVisibility(View.VISIBLE);
                fail.setVisibility(View.INVISIBLE);
                girl.setVisibility(View.INVISIBLE);
                head.setVisibility(View.VISIBLE);
                success.setVisibility(View.VISIBLE);
                playLottie(v, lott);
                // The words stay unclickable until the next question, so a quick second tap cannot
                // count again or add another listener.
                word1.setClickable(false);
                word2.setClickable(false);
                word3.setClickable(false);
                // Reaching target skips the next-question listener, so the dialog ends the round
                // at once.
                if (right == target) {
                    showDialog(true);
                } else {
                    // The next question loads only after the success animation ends; the listener
                    // removes itself so it runs once.
                    lott.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lott.removeAnimatorListener(this);
                            String path = getPath();
                            // out comes from the getPath call just made; when set, the win dialog
                            // shows instead of a new question.
                            if (out == true) {
                                showDialog(true);
                            } else {
                                nextWord(path);
                            }
                        }
                    });
                }
            } else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");

                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                wrong++;
                normPerson.setVisibility(View.INVISIBLE);
                fail.setVisibility(View.VISIBLE);
                girl.setVisibility(View.VISIBLE);
                head.setVisibility(View.INVISIBLE);
                success.setVisibility(View.INVISIBLE);
                // Drops every animator listener on the Lottie view before the error animation
                // plays.
                lott.removeAllAnimatorListeners();
                playLottie(v, lott);
                // The fifth wrong tap of the round ends it with the fail dialog; choices stay
                // clickable after a wrong tap.
                if (wrong == 5) {
                    showDialog(false);
                }
            }
        }
    };

    /**
     * 显示dialog
     */
    private void showDialog(boolean win) {
        // Keys are prefixed by the stored grade string, so each grade keeps its own pass flag and
        // chapter-ten score; both are written whether the round was won or lost.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass10", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level10", right);
        View view = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peachCount = view.findViewById(R.id.level2_peach);
        ImageView hint = view.findViewById(R.id.level2_hint);
        TextView Fback = view.findViewById(R.id.level2_Fback);
        TextView Fstore = view.findViewById(R.id.level2_gostore);
        peachCount.setText(String.valueOf(right));
        // A stored -1 is taken as no total yet; otherwise right is added, e.g. 7 stored plus 4
        // right gives 11.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", right);
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + right);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        hint.setImageResource(win ? R.drawable.level2_victory : R.drawable.level2_come);
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (win ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The inflated view replaces the content after show, so the hint image and buttons set up
        // here are the ones on screen.
        dialog.getWindow().setContentView(view);
        Fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        Fstore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterTenGame_to_cloth);
                dialog.dismiss();
            }
        });
    }

    private void playLottie(View view, LottieAnimationView lottie) {
        // Places the animation 40 px left of the tapped choice, at its height.
        lottie.setX((float) (view.getLeft() - 40));
        lottie.setY(view.getY());
        lottie.setVisibility(View.VISIBLE);
        lottie.playAnimation();
    }

    private void initLottie(LottieAnimationView lottie) {
        lottie.setRepeatCount(0);
        lottie.setSpeed(0.8f);
        lottie.setVisibility(View.VISIBLE);
        lottie.bringToFront();
        // Hides the view whenever an animation ends, so it shows only while playing.
        lottie.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottie.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Audio pauses when the screen stops, resumes with it, and is stopped in onDestroy.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

}
