/*
 * Runs one recognition round: setupViews sets the goal from the chapters to study, wires six tiles
 * and draws the first word. getPath picks an unseen word and builds its audio path, and nextWord
 * places that word among distractors and plays it. The shared click listener scores each tap and
 * either advances after one second or ends the round in showDialog. Fields right, wrong, answers
 * and out carry state across taps. getPath must set answer before nextWord reads it, and pending
 * handler tasks are cancelled in onDestroy.
 */
package com.fenritec.school.fragment.charpters.charpterEleven;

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
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Quiz fragment: one target character is read aloud and shown among five distractors across six
 * text views; the round ends on reaching target correct answers, on five wrong taps, or once
 * getPath's sixth draw for a word is still a repeat.
 */
public class CharpterElevenGame extends SchoolBaseFragment {

    /**
     * Supplies the distractor characters for each word.
     */
    GenerateWords fielder;
    LottieAnimationView lott;
    TextView word1, word2, word3, word4, word5, word6;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * encodeSafe turns a word's dictionary and file name into the path segments used for its audio
     * file.
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;

    /**
     * Chapter numbers parsed from the current chapter's directory names, rebuilt by
     * loadUsedChapters before each distractor draw.
     */
    List<Integer> usedCharpter = new ArrayList<>();

    /**
     * right and wrong count taps for the whole round, and target is set once in setupViews;
     * current and charpterIndex record getPath's latest draw.
     */
    int current, right = 0, wrong = 0, target, charpterIndex;
    /**
     * Set by getPath when it had to accept a repeated word; the success handler then ends the
     * round instead of showing another word.
     */
    boolean out = false;
    /**
     * Every word drawn this round, which getPath checks to avoid repeats.
     */
    HashSet<String> answers = new HashSet<>();
    String answer = null, wrongWords, audio;
    /**
     * Slot i of words is shown in tile i + 1, and rightIndex is the slot that holds answer.
     */
    int rightIndex;
    String[] words = new String[6]; // 存放结果

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_eleven_game;
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Sums the word counts of all chapters to study: 2 + 3 gives target 5 and 12 words give
        // 12, while 4 or fewer still need 5. A pool of 3 words ends through out after 3 right taps
        // instead.
        int numbers = 0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            numbers += globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }

        target = (numbers <= 4) ? 5 : numbers;

        lott = getView().findViewById(R.id.lott11);
        word1 = getView().findViewById(R.id.level11_game_text1);
        word2 = getView().findViewById(R.id.level11_game_text2);
        word3 = getView().findViewById(R.id.level11_game_text3);
        word4 = getView().findViewById(R.id.level11_game_text4);
        word5 = getView().findViewById(R.id.level11_game_text5);
        word6 = getView().findViewById(R.id.level11_game_text6);

        word1.setOnClickListener(click);
        word2.setOnClickListener(click);
        word3.setOnClickListener(click);
        word4.setOnClickListener(click);
        word5.setOnClickListener(click);
        word6.setOnClickListener(click);

        fielder = new GenerateWords(getContext());

        initLottie(lott);

        getView().findViewById(R.id.level11_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        // getPath runs first because it sets answer and charpterIndex, which nextWord and
        // loadUsedChapters read.
        nextWord(getPath());
    }

    private String getPath() {

        String result = "";
        int time = 0;

        // Draws a random chapter and word; a chapter with no words is redrawn and does not count
        // toward the try limit.
        while (true) {
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);

            if (chapter.getGroupWords().size() == 0) {
                continue;
            } else {
                current = new Random().nextInt(chapter.getGroupWords().size());
                String wordName = chapter.getGroupWords().get(current).getWordName();

                if (answers.contains(wordName)) {
                    ;
                } else {
                    // Only an unseen word updates result, joining its encoded dictionary and file
                    // name with the separator.
                    String first = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
                    String second = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                    result = first + File.separator + second;
                }

                // after more than 5 tries, accept a repeated word and mark the round as finished
                if (++time > 5 && answers.contains(wordName)) {
                    out = true;
                } else {
                    if (answers.contains(wordName)) {
                        continue;
                    }
                }
                answers.add(wordName);
                answer = wordName;
                break;
            }
        }

        return result;

    }

    private void nextWord(String path) {
        // The audio path is the school work folder, the encoded path and the .so1 suffix; it is
        // played only if the file exists.
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        int counter = 0;
        rightIndex = new Random().nextInt(6);
        words[rightIndex] = answer;

        loadUsedChapters();
        wrongWords = fielder.getWrongWords(usedCharpter, 5, answer);
        // Each character fills the next free slot, stepping over rightIndex: with rightIndex 2,
        // five characters land in slots 0, 1, 3, 4 and 5.
        for (char c : wrongWords.toCharArray()) {
            if (counter == rightIndex) {
                counter++;
            }
            words[counter] = String.valueOf(c);
            counter++;
        }

        word1.setText(words[0]);
        word2.setText(words[1]);
        word3.setText(words[2]);
        word4.setText(words[3]);
        word5.setText(words[4]);
        word6.setText(words[5]);

        if(lztFileUtils.hasFile(audio)){
            TTSMediaPlayer.getIntance().play(audio);
        }

    }

    void loadUsedChapters() {
        usedCharpter.clear();

        // Uses the directory list of the chapter chosen by the latest getPath.
        List<String> charpters = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList();

        for (String path : charpters) {
            //"01","02"
            char first = path.charAt(0);
            char second = path.charAt(1);
            String temp = String.valueOf(first);
            int result = 0;
            if (second >= '0' && second <= '9') {
                result = Integer.parseInt(temp + String.valueOf(second));
            }else{
                result = Integer.parseInt(temp);
            }

            usedCharpter.add(result);
        }

    }

    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CharSequence tapped = ((TextView) view).getText();
            // A tap counts as right when the tile's text equals answer.
            if (tapped.equals(answer)) {
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level11_right);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view, lott);
                // The tapped view stays unclickable through the delay, so a second quick tap on it
                // cannot queue another task.
                view.setClickable(false);

                // The one-second delay lets the success animation and sound play before the tiles
                // change. The task then counts the hit and ends the round on target; otherwise it
                // draws again, ending instead if getPath set out.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                        if (++right == target) {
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
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view, lott);
                // Only the fifth wrong tap opens the dialog; later wrong taps raise the count
                // without opening another one.
                if (++wrong == 5) {
                    showDialog(false);
                }
            }
        }
    };

    private void playLottie(View view, LottieAnimationView lott) {
        // Moves the animation over the tapped tile before it plays.
        lott.setX(view.getLeft());
        lott.setY(view.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    private void initLottie(LottieAnimationView lott) {
        // Plays once, and the end listener hides it again, so each playLottie call shows one run.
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

    private void showDialog(boolean victory) {

        // Victory and failure both store pass11 and this round's right count, under keys prefixed
        // with the stored grade.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass11", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level11", right);

        final Dialog dialog;
        View inflate = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView peach = inflate.findViewById(R.id.level6_peach);
        TextView back = inflate.findViewById(R.id.level3_Wback);
        TextView store = inflate.findViewById(R.id.level3_Wgostore);
        ImageView hint = inflate.findViewById(R.id.level6_hint);
        peach.setText(String.valueOf(right));

        // -1 is treated as no stored total; otherwise this round's right count is added to the
        // running peach total.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach", right);
        } else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + right);
        }

        dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level3_dialog);

        if (victory) {
            hint.setImageResource(R.drawable.level3_sucess);
        } else {
            hint.setImageResource(R.drawable.level3_come);
        }

        Uri uri;

        if (victory) {
            uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.success_dialog);
        } else {
            uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.failed_dialog);
        }

        TTSMediaPlayer.getIntance().play(uri);

        dialog.show();

        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Puts the inflated view in place after show; its count, hint image and buttons were set
        // up above, so it replaces the layout given to the dialog earlier.
        dialog.getWindow().setContentView(inflate);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops this fragment, while the store button opens the cloth screen; both
                // then dismiss the dialog.
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterElevenGame_to_cloth);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // The shared player is paused while the fragment is hidden and resumed when it returns.
        TTSMediaPlayer.getIntance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        // Drops pending delayed tap tasks so none runs getPath or nextWord after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
