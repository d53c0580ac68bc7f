/*
 * Runs a three-choice character quiz: a 3-second intro frame is shown first, and then the three
 * answer views and buttons are wired up and the first word is asked. getPath picks a random word
 * not yet asked and sets answer, and nextWord plays that word's audio and shows it among two wrong
 * characters from GenerateWords. A correct tap plays a success animation, disables the choices and
 * after one second either asks the next word or ends the game. The game ends when right reaches
 * target or no unasked word can be found. A sixth wrong tap also ends the game, and showDialog
 * saves the score.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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

public class CharpterFiveGame extends SchoolBaseFragment {
    /**
     * Runs the one-second delayed step after a correct tap; onDestroy clears it so that step
     * cannot run on a destroyed view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_five_game;
    }

    /**
     * Filled only when the intro animation ends, so nextWord and holdButtons depend on that having
     * happened.
     */
    TextView[] textViews = new TextView[3];

    @Override
    protected void setupViews() {
        super.setupViews();
        int count = 0;
        for (int sIndex = 0; sIndex < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); sIndex++) {
            count += globalSchoolData.INSTANCE.getNeedStudyChapter().get(sIndex).getGroupWords().size();
        }
        // Counts every word across the study chapters, with a floor of 5: 3 words give target 5,
        // and 12 give 12. Below five words right cannot reach target, so the game ends through the
        // out path in getPath instead.
        target = count <= 4 ? 5 : count;
        // Animating alpha from 1 to 1 changes nothing on screen; the animator only acts as a
        // 3-second timer that keeps the intro frame up before the game starts.
        animator = ObjectAnimator.ofFloat(getView().findViewById(R.id.level5_exercise_kuang), "alpha", 1f, 1f);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getView().findViewById(R.id.level5_exercise_kuang).setVisibility(View.INVISIBLE);
                lott = getView().findViewById(R.id.lott5);
                textViews[0] = getView().findViewById(R.id.level5_exercise_left);
                textViews[1] = getView().findViewById(R.id.level5_exercise_mid);
                textViews[2] = getView().findViewById(R.id.level5_exercise_right);
                for (TextView textView : textViews) {
                    textView.setOnClickListener(click);
                }
                getView().findViewById(R.id.level5_exercise_listen).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lztFileUtils.hasFile(audio)) {
                            TTSMediaPlayer.getIntance().play(audio);
                        }
                    }
                });
                getView().findViewById(R.id.level5_exercise_back).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.findNavController(getView()).popBackStack();
                    }
                });
                // fielder must exist before nextWord, and getPath runs first as nextWord's
                // argument so answer and charpterIndex are set when nextWord reads them.
                fielder = new GenerateWords(getContext());
                initLottie(lott);
                nextWord(getPath());
            }
        });
        animator.start();
    }

    ObjectAnimator animator;

    int charpterIndex, current;
    int target;

    /**
     * Draws a random chapter and word, skipping empty chapters, and returns the encoded dictionary
     * and word file names joined by the separator. The path is assigned only on the pick that is
     * accepted, so on the out path the method returns an empty string.
     */
    private String getPath() {
        String answer_path = "";
        int tryAgainCount = 0;
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if (chapter.getGroupWords().size() != 0) {
                current = new Random().nextInt(chapter.getGroupWords().size());
                String temp = chapter.getGroupWords().get(current).getWordName();
                if (!answers.contains(temp)) {
                    String dicPath = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
                    String wordPath = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                    answer_path = dicPath + File.separator + wordPath;
                }
                // Counts only picks from non-empty chapters; a fully answered set ends once there
                // have been more than five such picks and the current pick repeats.
                tryAgainCount++;
                // after too many repeated picks, give up and mark the words as exhausted
                if (tryAgainCount > 5 && answers.contains(temp)) {
                    // Tells the tap handler to show the result dialog instead of another word, so
                    // the empty path is never played.
                    out = true;
                    answers.add(temp);
                    answer = temp;
                    break;
                }
                if (answers.contains(temp)) {
                    continue;
                }
                // Recording the word keeps it from being asked again during this game.
                answers.add(temp);
                answer = temp;
                break;
            }
        }
        return answer_path;
    }

    /**
     * Used in this file only to turn dictionary and word file names into the path segments of the
     * audio file.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    GenerateWords fielder;
    LottieAnimationView lott;
    int right = 0;
    int wrong = 0;
    boolean out = false;

    /**
     * Slot in words that holds the correct answer, drawn at random from 0 to 2 for each question.
     */
    int rightIndex;
    String[] words = new String[3];

    private void nextWord(String path) {
        // Example: path "D/W" gives audio "<school work parent>/D/W.so1".
        String answer_wav = path + ".so1";
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + answer_wav;
        rightIndex = new Random().nextInt(3);
        words[rightIndex] = answer; //zhengque
        collectUsedCharpter();
        // Each character of the returned string becomes one wrong choice, so this expects two
        // characters to fill the two free slots.
        char[] wrongs = fielder.getWrongWords(usedCharpter, 2, answer).toCharArray();
        int wrongIndex = 0;
        for (char wrong : wrongs) {
            // Skips the correct slot. With rightIndex 1, the first wrong character goes to 0, the
            // index moves past 1, and the second goes to 2.
            if (wrongIndex == rightIndex) {
                wrongIndex++;
            }
            words[wrongIndex] = String.valueOf(wrong);
            wrongIndex++;
        }
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }

        if (lztFileUtils.hasFile(audio)) {
            TTSMediaPlayer.getIntance().play(audio);
        }
        // Re-enables the choices that the previous correct tap disabled.
        holdButtons(true);
    }

    /**
     * Chapter numbers of the current chapter's directories, rebuilt for each question and passed
     * to getWrongWords.
     */
    List<Integer> usedCharpter = new ArrayList<>();

    // reads the one- or two-digit chapter number at the start of each directory name
    void collectUsedCharpter(){
        usedCharpter.clear();
        Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
        List<String> directorys = chapter.getDirectoryList();
        for (String s : directorys){
            // Each directory name needs at least two characters. "12abc" gives 12 and "3abc" gives
            // 3, and a non-digit first character makes parseInt throw.
            char c1 = s.charAt(0);
            char c2 = s.charAt(1);
            int order = 0;
            if(c2 >= '0' && c2 <= '9'){
                order = Integer.parseInt(String.valueOf(c1)+String.valueOf(c2));
            }else{
                order = Integer.parseInt(String.valueOf(c1));
            }
            usedCharpter.add(order);
        }
    }

    //点击事件
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A choice is correct when its shown text equals the current answer string.
            if (((TextView) v).getText().equals(answer)) {
                //对
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri ap = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level5_right);
                TTSMediaPlayer.getIntance().play(ap);
                playLottie(v, lott);
                // Blocks further taps during the one-second delay so one question cannot be
                // counted twice.
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // right is increased only after the delay, so the score and the end check
                        // happen together.
                        right++;
                        if (right == target) {
                            //对了
                            showDialog(true);
                        } else {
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
                //错了
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri ap = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(ap);
                playLottie(v, lott);
                // The post-increment compares the old value, so the dialog opens on the sixth
                // wrong tap only. Choices stay enabled after a wrong tap.
                if (wrong++ == 5) {
                    showDialog(false);
                }
            }
        }
    };
    HashSet<String> answers = new HashSet<>();
    String answer = null;
    String audio = null; //音频


    /**
     * Places the animation just below and to the right of the tapped choice, offset by 20 and 30
     * pixels.
     */
    private void playLottie(View view, LottieAnimationView lott) {
        lott.setX(view.getLeft() + 20);
        lott.setY(view.getY() + 30);
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    private void initLottie(LottieAnimationView lott) {
        lott.setRepeatCount(0);
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();

        // Hides the animation when it finishes, so each playLottie shows it only while it plays.
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }


    //显示dialog
    private void showDialog(boolean win) {
        // The pass flag is stored as true whether the game was won or lost, under keys prefixed
        // with the stored grade string.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass5", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level5", right);
        View view1 = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView level6_peach = view1.findViewById(R.id.level6_peach);
        TextView textView = view1.findViewById(R.id.level3_Wback);
        ImageView imageView = view1.findViewById(R.id.level6_hint);
        TextView level3_Wgostore = view1.findViewById(R.id.level3_Wgostore);
        level6_peach.setText(String.valueOf(right)); //设置数量
        // A stored value of -1 is treated as no peaches yet. Otherwise right is added, so a stored
        // 7 with right 4 becomes 11.
        if(SPUtils.getInstance().getInt("peach") == -1){
            SPUtils.getInstance().put("peach",right);
        }else{
            SPUtils.getInstance().put("peach",SPUtils.getInstance().getInt("peach")+right);
        }
        Dialog dialog = new Dialog(getActivity());
        // This layout is replaced after show by view1, whose views were found and filled above, so
        // the shown dialog is the one holding the count, hint image and buttons.
        dialog.setContentView(R.layout.level3_dialog);
        if (win) {
            imageView.setImageResource(R.drawable.level3_sucess);
        } else {
            imageView.setImageResource(R.drawable.level3_come);
        }
        Uri ap;
        if (win) {
            ap = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.success_dialog);
        } else {
            ap = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.failed_dialog);
        }

        TTSMediaPlayer.getIntance().play(ap);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view1);
        //返回主页面
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops back out of the game, then closes the dialog.
                NavController navController = Navigation.findNavController(getView());
                navController.popBackStack();
                dialog.dismiss();
            }
        });
        //返回服装店
        level3_Wgostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavController navController = Navigation.findNavController(getView());
                navController.navigate(R.id.action_charpterFiveGame_to_cloth);
                dialog.dismiss();
            }
        });

    }


    /**
     * Toggles tapping on all three choices together.
     */
    void holdButtons(boolean is) {
        for (TextView textView : textViews) {
            textView.setClickable(is);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing on stop and resuming in onResume keep playback in step with the screen's
        // visibility.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        // Pending delayed steps are removed before teardown so none can advance the game
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
        if (animator.isRunning()) {
            // Listeners are removed before cancel because cancelling fires onAnimationEnd, which
            // would wire up views of a destroyed fragment.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    @Override
    public void onCompleteDownload() {

    }
}
