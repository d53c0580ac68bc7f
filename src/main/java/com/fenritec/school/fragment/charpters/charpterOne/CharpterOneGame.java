/*
 * Runs a word-recognition battle. Each round plays a word's audio and shows six single-character
 * choices: one is the answer picked by getPath, and GenerateWords supplies the others. A correct
 * tap costs the devil 10 blood, and once the monkey's jump and the devil's blink finish, the next
 * round starts. A wrong tap costs the monkey 10 blood and plays a devil lunge. The round state
 * (answer, charpterIndex, answers, out) is shared by getPath, nextWord and the click listener, so
 * getPath must run before nextWord; a bar reaching zero, or running out of new words, opens the
 * result dialog that stores the score.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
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
import com.fenritec.school.utils.BloodProgress;
import com.fenritec.school.utils.GenerateWords;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterOneGame extends SchoolBaseFragment {
    /**
     * Main-thread handler used only for the delayed devil reset after a wrong tap; onDestroy
     * clears its pending callbacks so the reset cannot run after teardown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * encodeSafe turns each word's dictionary and file names into the on-disk path segments that
     * getPath joins.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    /**
     * Chapter orders parsed by loadUsedChapters from the current chapter's directory names, passed
     * to GenerateWords as the pool for wrong choices.
     */
    List<Integer> usedCharpter = new ArrayList<>();
    GenerateWords fielder;
    LottieAnimationView lott;
    TextView word1, word2, word3, word4, word5, word6;
    ImageView monkey, devil;
    BloodProgress monkeyProgress, devilProgress;
    /**
     * devilBlood is set in setupViews from the word count; right and wrong count taps, and right
     * becomes the peach reward in showDialog.
     */
    int devilBlood, current, right = 0, wrong = 0;
    /**
     * Five wrong taps at 10 each bring this to zero and end the game in defeat.
     */
    int monkeyBlood = 50;
    /**
     * rightIndex is the slot (0 to 5) holding this round's answer; charpterIndex is the chapter
     * getPath drew from, which loadUsedChapters reads.
     */
    int rightIndex, charpterIndex;
    /**
     * Set by getPath once it keeps drawing words already asked; the round-chaining code then shows
     * the win dialog instead of another word.
     */
    boolean out = false;
    /**
     * Every word already asked, so getPath can skip repeats.
     */
    HashSet<String> answers = new HashSet<>();
    /**
     * answer is the correct character for the current round; audio is the full path of its sound
     * file, replayed by the listen button.
     */
    String answer = null, audio;
    String[] words = new String[6];
    String wrongWords;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_one_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        lott = getView().findViewById(R.id.lott);
        word1 = getView().findViewById(R.id.OneGameWord1);
        word2 = getView().findViewById(R.id.OneGameWord2);
        word3 = getView().findViewById(R.id.OneGameWord3);
        word4 = getView().findViewById(R.id.OneGameWord4);
        word5 = getView().findViewById(R.id.OneGameWord5);
        word6 = getView().findViewById(R.id.OneGameWord6);
        word1.setOnClickListener(click);
        word2.setOnClickListener(click);
        word3.setOnClickListener(click);
        word4.setOnClickListener(click);
        word5.setOnClickListener(click);
        word6.setOnClickListener(click);
        // Created before nextWord runs, since nextWord asks it for the wrong choices.
        fielder = new GenerateWords(getContext());

        // Devil blood scales with the total word count of the chapters to study, with a floor of
        // five words. For example, 3 words gives 5 × 10 = 50, and 12 words gives 120, so the devil
        // falls after that many correct taps.
        int devils = 0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            devils += globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        devils = devils <= 4 ? 5 : devils;
        devilBlood = devils * 10;
        monkeyProgress = getView().findViewById(R.id.blood_monley);
        devilProgress = getView().findViewById(R.id.blood_devil);
        monkeyProgress.setMaxCount(monkeyBlood);
        devilProgress.setMaxCount(devilBlood);
        monkeyProgress.setCurrentCount(monkeyBlood);
        devilProgress.setCurrentCount(devilBlood);
        monkey = getView().findViewById(R.id.gameMonkey);
        devil = getView().findViewById(R.id.gameDevil);
        initLottie(lott);
        getView().findViewById(R.id.level1_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        getView().findViewById(R.id.level1_game_listen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current round's audio only when the file exists on disk.
                if (lztFileUtils.hasFile(audio)) {
                    TTSMediaPlayer.getIntance().play(audio);
                }
            }
        });
        // Starts the first round; every view and listener above must be set up first because
        // nextWord writes into them.
        nextWord(getPath());
    }


    /**
     * Draws a random chapter and a random word in it until the word is not in answers, then
     * records it and returns its encoded dictionary and file path; chapters with no words are
     * redrawn. Each draw from a non-empty chapter counts in times. A repeat within the first five
     * draws retries, while a repeat after five draws sets out and returns the path, still empty
     * because it is only filled for unseen words. It also sets charpterIndex, current and answer.
     */
    private String getPath() {
        String path = "";
        int times = 0;
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            System.out.println(charpterIndex + "game1");
            Chapter c = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            System.out.println(c + "game2");
            if (c.getGroupWords().size() != 0) {
                current = new Random().nextInt(c.getGroupWords().size());
                System.out.println(current + "game3");
                answer = c.getGroupWords().get(current).getWordName();
                System.out.println(answer + "game4");
                if (!answers.contains(answer)) {
                    String direc = decode.encodeSafe(c.getGroupWords().get(current).getDictionary());
                    String wordPath = decode.encodeSafe(c.getGroupWords().get(current).getWordFileName());
                    path = direc + File.separator + wordPath;
                }
                times++;
                if (times > 5 && answers.contains(answer)) {
                    out = true;
                } else if (answers.contains(answer)) {
                    continue;
                }
                answers.add(answer);
                return path;
            }
        }
    }

    private void nextWord(String path) {
        // The sound file lives under the school work folder, with .so1 appended to the encoded
        // path.
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        // The answer goes into a random slot first; the loop below fills the other five.
        rightIndex = new Random().nextInt(6);
        words[rightIndex] = answer;
        // Must follow getPath, which sets the charpterIndex read here.
        loadUsedChapters();
        wrongWords = fielder.getWrongWords(usedCharpter, 5, answer);
        // Re-enables the buttons that the previous correct tap disabled.
        holdButtons(true);
        // Writes each wrong character into the next free slot, stepping over rightIndex. For
        // example, with rightIndex 2 and wrong characters a, b, c, d, e, slots 0, 1, 3, 4, 5 get
        // a, b, c, d, e.
        int currentIndex = 0;
        for (char cc : wrongWords.toCharArray()) {
            if (currentIndex == rightIndex) {
                currentIndex++;
            }
            words[currentIndex] = String.valueOf(cc);
            currentIndex++;
        }
        word1.setText(words[0]);
        word2.setText(words[1]);
        word3.setText(words[2]);
        word4.setText(words[3]);
        word5.setText(words[4]);
        word6.setText(words[5]);
        // Puts the monkey back after the previous correct tap's jump.
        monkey.setTranslationX(0);
        monkey.setTranslationY(0);
        if (lztFileUtils.hasFile(audio)) {
            TTSMediaPlayer.getIntance().play(audio);
        }
    }

    /**
     * Each directory name starts with a one- or two-digit chapter number: "12..." gives 12 and
     * "3x..." gives 3. A name needs at least two characters and a leading digit, or charAt or
     * parseInt throws.
     */
    void loadUsedChapters() {
        usedCharpter.clear();
        List<String> directories = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList();
        for (String dir : directories) {
            char ch1 = dir.charAt(0), ch2 = dir.charAt(1);
            String ch1String = String.valueOf(ch1);
            int order;
            if (ch2 >= '0' && ch2 <= '9') {
                order = Integer.parseInt(ch1String + String.valueOf(ch2));
            } else {
                order = Integer.parseInt(ch1String);
            }
            usedCharpter.add(order);
        }
    }

    /**
     * Toggles all six choice buttons together, so a round cannot be answered twice while its
     * animations run.
     */
    private void holdButtons(boolean keep) {
        word1.setClickable(keep);
        word2.setClickable(keep);
        word3.setClickable(keep);
        word4.setClickable(keep);
        word5.setClickable(keep);
        word6.setClickable(keep);
    }

    /**
     * Handles a tap on any choice; the tapped button's text, compared with answer, picks the
     * branch.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((TextView) v).getText().equals(answer)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                // Each correct tap removes 10, so devilBlood reaches exactly zero after as many
                // taps as the initial word count.
                devilBlood -= 10;
                right++;
                devilProgress.setCurrentCount(devilBlood);
                playLottie(v, lott);
                // Blocks further taps until nextWord re-enables them.
                holdButtons(false);
                // 创建一个ObjectAnimator，修改monkey的rotation属性
                ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(monkey, "rotation", 0f, 360f);
                rotationAnimator.setDuration(600);
                rotationAnimator.start();
                // The monkey leaps 520 left and 260 up toward the devil, accelerating, over the
                // same 600 ms as the spin.
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(monkey, "translationX", 0f, -260f, -520f);
                translationXAnimator.setInterpolator(new AccelerateInterpolator(1f));
                translationXAnimator.setDuration(600).start();

                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(monkey, "translationY", 0f, -130f, -260f);
                translationYAnimator.setInterpolator(new AccelerateInterpolator(1f));
                translationYAnimator.setDuration(600).start();
                // When the jump ends, the devil fades out over 300 ms and back in over 300 ms, and
                // only then does the next round start.
                translationYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(devil, "alpha", 1.0f, 0.0f).setDuration(300);
                        upAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ObjectAnimator downAnimator = ObjectAnimator.ofFloat(devil, "alpha", 0.0f, 1.0f).setDuration(300);
                                downAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // When the devil is already dead, the dialog was shown
                                        // below, so no new round starts.
                                        if (devilBlood != 0) {
                                            // getPath must run before out is checked, since
                                            // getPath is what sets out.
                                            String path = getPath();
                                            if (!out) {
                                                nextWord(path);
                                            } else {
                                                showDialog(true);
                                            }
                                        }
                                    }
                                });
                                downAnimator.start();
                            }
                        });
                        upAnimator.start();
                    }
                });

                // Checked at once, not after the animations, so the win dialog appears while the
                // monkey is still jumping.
                if (devilBlood == 0) {
                    showDialog(true);
                }
            } else {
                // The buttons stay clickable here, so the player can try again on the same word.
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                wrong++;
                monkeyBlood -= 10;
                monkeyProgress.setCurrentCount(monkeyBlood);
                playLottie(v, lott);
                // The devil lunges 520 right, rising 520 and then settling at 260 up.
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(devil, "translationX", 0f, 260f, 520f);
                translationXAnimator.setInterpolator(new AccelerateInterpolator(1f));
                translationXAnimator.setDuration(600).start();

                ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(devil, "translationY", 0f, -520f, -260f);
                translationYAnimator.setInterpolator(new AccelerateInterpolator(1f));
                translationYAnimator.setDuration(600).start();
                translationYAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Holds the devil at the end of its lunge for 300 ms before putting it
                        // back in place.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devil.setTranslationX(0);
                                devil.setTranslationY(0);
                            }
                        }, 300);
                    }
                });
                if (monkeyBlood == 0) {
                    showDialog(false);
                }
            }
        }
    };

    /**
     * Saves progress and shows the result dialog; isWin picks only the image and sound, and the
     * stored values are the same for both outcomes.
     */
    private void showDialog(boolean isWin) {
        // Keys are the stored grade followed by "pass1" and "level1"; level1 holds the count of
        // correct taps.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass" + 1, true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level" + 1, right);
        View view1 = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach = view1.findViewById(R.id.level2_peach);
        ImageView hint = view1.findViewById(R.id.level2_hint);
        TextView back = view1.findViewById(R.id.level2_Fback);
        TextView store = view1.findViewById(R.id.level2_gostore);
        peach.setText(String.valueOf(right));
        // A stored -1 means no peaches yet, so right is saved as is; otherwise right is added to
        // the running total.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", right);
        } else {
            SPUtils.getInstance().put("peach", (SPUtils.getInstance().getInt("peach")) + right);
        }
        final Dialog dialog = new Dialog(getActivity());
        // This layout is replaced below by view1, the inflated copy whose text, image and
        // listeners are set here.
        dialog.setContentView(R.layout.level2_dialog);
        hint.setImageResource(isWin ? R.drawable.level2_victory : R.drawable.level2_come);
        Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou" + "/" + (isWin ? R.raw.success_dialog : R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);

        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        // 设置window背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // view1 becomes the window content after show, so its configured buttons are the ones on
        // screen.
        dialog.getWindow().setContentView(view1);
        back.setOnClickListener((v) -> {
            Navigation.findNavController(getView()).popBackStack();
            dialog.dismiss();
        });
        store.setOnClickListener((v) -> {
            Navigation.findNavController(getView()).navigate(R.id.action_charpterOneGame_to_cloth);
            dialog.dismiss();
        });
    }

    /**
     * 播放动画
     */
    private void playLottie(View v, LottieAnimationView lott) {
        // Places the success or error animation over the tapped button, 40 pixels to its left.
        lott.setX((float) (v.getLeft() - 40));
        lott.setY(v.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    /**
     * Configures the shared animation view once: one play per start at 0.8 speed, and the listener
     * hides it again each time a play ends.
     */
    private void initLottie(LottieAnimationView lott) {
        // 设置播放次数
        lott.setRepeatCount(0);
        // 播放速度
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        // 播放过程的回调
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Pauses the shared TTS player when the screen stops; onResume resumes it.
     */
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
    public void onCompleteDownload() {

    }

    @Override
    public void onDestroy() {
        // Drops the pending devil reset before teardown, then stops the shared TTS player.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
