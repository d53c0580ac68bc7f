/*
 * Runs the chapter-two quiz, where a word is shown and the player picks its pinyin from three
 * buttons. getPath draws an unused word at random from the chapters to study and records it in
 * answers. nextWord then asks GenerateWords for two distractors based on the drawn chapter's
 * numbers, spreads the three readings over the buttons in random order, and plays the word's audio
 * file if it exists. The click listener compares the tapped text with answerPin. A correct tap
 * locks the buttons and, one second later, runs getPath and nextWord again or ends the round.
 * Reaching target, five wrong taps, or getPath setting out ends in showDialog, which stores the
 * score.
 */
package com.fenritec.school.fragment.charpters.charpterTwo;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CharpterTwoGame extends SchoolBaseFragment {

    /**
     * Bound to the main looper so the delayed step after a correct answer runs on the UI thread
     * and can be cancelled in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Used only by getPath to turn the word's dictionary and file names into the path segments of
     * its audio file.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;

    //生成干扰项
    GenerateWords fielder;
    LottieAnimationView lott;
    /**
     * Names of the words already asked in this round; getPath draws again whenever it hits one of
     * these.
     */
    HashSet<String> answers = new HashSet<>();

    /**
     * Chapter numbers of the chapter picked by the last getPath, rebuilt before each question and
     * passed to GenerateWords for the distractors.
     */
    List<Integer> usedCharpter = new ArrayList<>();

    /**
     * Name of the word being asked, set by getPath; answerPin holds its first pinyin reading, set
     * in nextWord and compared with the button text on every tap.
     */
    String answer = null;
    String answerPin = null;
    /**
     * Holds the three word names of the current question: answer at rightIndex and the two
     * distractors in the other slots. Only used to pick the matching WordBeans.
     */
    String[] words = new String[3];

    TextView answerword;
    TextView[] textViews = new TextView[3];

    /**
     * right is the score that showDialog stores and the count checked against target; wrong ends
     * the round as a loss when it reaches five.
     */
    int right = 0;
    int wrong = 0;
    /**
     * Number of correct answers that ends the round as a win, set in setupViews.
     */
    int target;

    /**
     * Set by getPath once its sixth or later draw in one call is still a repeat, which means no
     * fresh word was found in time.
     */
    boolean out = false;

    /**
     * charpterIndex and current index the chapter and its group word from the last draw in
     * getPath; rightIndex is the slot of answer in words.
     */
    int charpterIndex;
    int rightIndex;
    int current;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_two_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        fielder = new GenerateWords(getContext());

        lott = getView().findViewById(R.id.lott3);
        textViews[0] = getView().findViewById(R.id.level2_choice_1);
        textViews[1] = getView().findViewById(R.id.level2_choice_2);
        textViews[2] = getView().findViewById(R.id.level2_choice_3);
        // Sums the group words over all chapters. Four or fewer gives a target of 5, so 3 words
        // give 5 and 12 words give 12; the round can also end earlier through the out flag.
        int totalSize = 0;
        for (int j = 0; j < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); j++) {
            totalSize += globalSchoolData.INSTANCE.getNeedStudyChapter().get(j).getGroupWords().size();
        }
        if (totalSize <= 4) {
            target = 5;
        } else {
            target = totalSize;
        }
        // All three buttons share one listener, which finds the correct one by its text, not by
        // its position.
        for (TextView textView : textViews) {
            textView.setOnClickListener(click);
        }
        getView().findViewById(R.id.level2_button_back).setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   Navigation.findNavController(getView()).popBackStack();
                                                                               }
                                                                           }
        );
        answerword = getView().findViewById(R.id.level2_answer);
        initLottie(lott);
        // The first question is drawn at once, so the views, listeners and the Lottie setup above
        // must be ready first.
        nextWord(getPath());
    }

    @Override
    public void onCompleteDownload() {

    }

    // Chapter numbers are taken from the one or two leading digits of each directory name
    void loadUsedChapters() {
        // Reads the directory list of the chapter chosen by getPath, so it has to run after
        // getPath. For example "12xyz" gives 12 and "3xyz" gives 3. Each name needs at least two
        // characters and a leading digit, or charAt or parseInt throws.
        usedCharpter.clear();
        for (String pre : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            char first = pre.charAt(0);
            char second = pre.charAt(1);
            String firstDigit = String.valueOf(first);
            int order;
            if (second >= '0' && second <= '9') {
                order = Integer.parseInt(firstDigit + String.valueOf(second));
            } else {
                order = Integer.parseInt(firstDigit);
            }
            usedCharpter.add(order);
        }
    }

    /**
     * Builds one question for the word that getPath just set. It fills words, matches them to
     * WordBeans from the word list, derives answerPin, puts one reading on each button, shows the
     * word, plays its audio and unlocks the buttons.
     */
    private void nextWord(String path) {
        WordBean[] wordBeans = new WordBean[3];
        // The audio file is the path from getPath with ".so1" appended under the school work
        // folder; it is played at the end only if it exists.
        String playAudioPath = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // The answer's slot in words is random. Because the beans are placed at random again
        // below, this only decides which entries of words hold the distractors.
        rightIndex = new Random().nextInt(3);
        words[rightIndex] = answer;

        loadUsedChapters();
        // Asks for two distractors for the current chapters; the loop below treats each character
        // of the returned string as one word.
        String wrongWords = fielder.getWrongWords(usedCharpter, 2, answer);
        List<WordBean> jsonList = WordBeanList.INSTANCE.readJson(getContext());

        char[] wrongChars = wrongWords.toCharArray();
        // Fills the slots other than rightIndex in order. With rightIndex 1 and distractors "ab",
        // slot 0 gets a, then index skips to 2 for b.
        int index = 0;
        for (char wrongChar : wrongChars) {
            if (index == rightIndex) {
                index = index + 1;
            }
            words[index] = String.valueOf(wrongChar);
            index = index + 1;
        }

        Set<String> set = new HashSet<>(Arrays.asList(words));
        int cnt = 0;
        // Each bean whose name is one of the three words goes into a random empty slot of
        // wordBeans, and the draw repeats until it finds a free slot. Stopping at three keeps that
        // retry loop from running with no free slot left. The loops below read all three slots, so
        // the word list has to contain all three names.
        for (WordBean bean : jsonList) {
            if (!set.contains(bean.getName())) {
                continue;
            }
            while (true) {
                int t = new Random().nextInt(3);
                if (wordBeans[t] != null) {
                    continue;
                }
                wordBeans[t] = bean;
                break;
            }
            cnt += 1;
            if (cnt == 3) {
                break;
            }
        }
        // Only the reading before the first comma is kept, for example "hǎo,hào" gives "hǎo". The
        // buttons below are cut the same way, so the text comparison in click can match.
        for (WordBean bean : wordBeans) {
            if (bean.getName().equals(answer)) {
                if (bean.getPinyin().contains(",")) {
                    answerPin = bean.getPinyin().substring(0, bean.getPinyin().indexOf(','));
                } else {
                    answerPin = bean.getPinyin();
                }
                break;
            }
        }
        // Button i shows wordBeans[i], so the correct button is whichever random slot the answer's
        // bean landed in.
        int slot = 0;
        for (TextView textView : textViews) {
            String pinyin = wordBeans[slot++].getPinyin();
            if (pinyin.contains(",")) {
                textView.setText(pinyin.substring(0, pinyin.indexOf(',')));
            } else {
                textView.setText(pinyin);
            }
        }
        answerword.setText(answer);
        if (lztFileUtils.hasFile(playAudioPath)) {
            TTSMediaPlayer.getIntance().play(playAudioPath);
        }
        // Unlocks the buttons that the previous correct tap locked.
        holdButtons(true);
    }

    /**
     * Draws a random chapter and a random word in it until it finds a word not in answers, then
     * sets answer, adds the word to answers and returns its encoded "dictionary/file" path.
     * Chapters with no group words are drawn again without being counted. If a draw from the sixth
     * onward is a repeat, it sets out and keeps that repeated word as answer.
     */
    private String getPath() {
        String ans = "";
        int count = 0;
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if (chapter.getGroupWords().size() != 0) {
                current = new Random().nextInt(chapter.getGroupWords().size());
                String wordName = chapter.getGroupWords().get(current).getWordName();
                if (!answers.contains(wordName)) {
                    // The path is only built for a fresh word, so a repeat that ends the loop
                    // returns the empty string.
                    ans = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary()) + File.separator + decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                }
                count += 1;
                if (count > 5 && answers.contains(wordName)) {
                    out = true;
                } else if (answers.contains(wordName)) {
                    continue;
                }
                answers.add(wordName);
                answer = wordName;
                break;
            }
        }
        return ans;
    }

    /**
     * Moves the shared animation view next to the tapped button, 50 px left of its left edge and
     * 80 px below its top, and plays it. The listener from initLottie hides it again when it ends.
     */
    private void playLottie(View view, LottieAnimationView lott) {
        lott.setX((float) (view.getLeft() - 50));
        lott.setY(view.getY() + 80);
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    /**
     * Runs once. Each start plays a single pass at 0.8 speed, and bringToFront keeps the view
     * above the buttons.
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
     * Saves the result and shows the end dialog with the win or loss image and sound. On both
     * outcomes it sets grade+"pass2" to true and stores right under grade+"level2". Back pops this
     * screen and store opens the cloth screen.
     */
    private void showDialog(boolean vic) {
        Dialog dialog;
        int gold = right;
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass2",true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level2",gold);
        View contentView = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach = contentView.findViewById(R.id.level2_peach);
        ImageView hint = contentView.findViewById(R.id.level2_hint);
        TextView back = contentView.findViewById(R.id.level2_Fback);
        TextView store = contentView.findViewById(R.id.level2_gostore);
        peach.setText(String.valueOf(gold));
        // A stored -1 means there is no total yet. Otherwise right is added, so 10 peaches plus 4
        // right answers saves 14.
        if (SPUtils.getInstance().getInt("peach")==-1){
            SPUtils.getInstance().put("peach",gold);
        }
        else {
            SPUtils.getInstance().put("peach",gold+SPUtils.getInstance().getInt("peach"));
        }
        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);

        if (vic) {
            hint.setImageResource(R.drawable.level2_victory);
        } else {
            hint.setImageResource(R.drawable.level2_come);
        }
        // Chooses the win or loss sound from the app's raw resources by vic.
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(contentView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterTwoGame_to_cloth);
                dialog.dismiss();
            }
        });

    }

    void holdButtons(boolean bool) {
        for (TextView i : textViews) {
            i.setClickable(bool);
        }
    }

    /**
     * Compares the tapped button's text with answerPin. A correct tap plays the success animation
     * and sound, then locks the buttons so taps during the one-second delay are ignored. A wrong
     * tap plays the error animation and sound and leaves the buttons active for another try; the
     * fifth wrong tap ends the round as a loss.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            if (textView.getText().equals(answerPin)) {

                // The animation assets are set before playLottie on every tap because one view
                // serves both outcomes.
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v, lott);
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The point is counted only after the delay, once the animation has had a
                        // second to play.
                        right += 1;
                        if (right == target) {
                            showDialog(true);
                        } else {
                            // getPath is what sets out, so it has to run before out is checked.
                            // When no fresh word was found, the round ends as a win instead of
                            // showing a repeat.
                            String path = getPath();
                            if (!out) {
                                nextWord(path);
                            } else {
                                showDialog(true);
                            }
                        }
                    }
                }, 1000);
            } else {
                // Error branch: the view keeps no state between taps, so the error assets are
                // loaded again here.
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v, lott);
                wrong += 1;
                if (wrong == 5) {
                    showDialog(false);
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Pauses the narration while the screen is not visible; onResume continues it.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }


    @Override
    public void onDestroy() {
        // Drops the pending delayed step so it cannot touch the views or start a new question
        // after the fragment is gone, then stops the player.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
