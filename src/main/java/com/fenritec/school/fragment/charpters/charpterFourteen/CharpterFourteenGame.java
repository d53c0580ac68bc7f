/*
 * Runs a word-recognition quiz: it picks a random, not yet asked word from the chapters to be
 * studied, shows it on one of five buttons with four distractor characters on the others, and
 * plays its audio. getPath chooses the word and sets answer, charpterIndex and the answers set;
 * nextWord then reads those to fill the buttons, so getPath must always run first. A correct tap
 * plays a success animation, locks the buttons and, one second later, either loads the next word
 * or ends with a success dialog. Five wrong taps end the round with a failure dialog.
 */
package com.fenritec.school.fragment.charpters.charpterFourteen;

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
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class CharpterFourteenGame extends SchoolBaseFragment {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520","UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    TextView word1,word2,word3,word4,word5;
    LottieAnimationView lott;
    int charpterIndex;
    String audio;
    GenerateWords fielder;
    List<Integer> usedCharpter = new ArrayList<>();
    /**
     * target is the count of correct answers that ends the round: the total words across all
     * chapters, but at least 5 (3 words gives 5, 12 words gives 12).
     */
    int target, right = 0, wrong = 0,rightIndex;
    String wrongWords;
    int current;
    boolean out = false;
    /**
     * Holds every word already asked this round, so getPath can skip repeats until it gives up and
     * sets out.
     */
    HashSet<String> answers = new HashSet<>();
    String answer = null;
    /**
     * Only indices 0 to 4 are shown, one per button.
     */
    String[] words = new String[6];


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_fourteen_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        int num = 0;
        // Sums the group words of every chapter to be studied, to size the round.
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            num = num + globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        if(num<=4){
            target=5;
        }else{
            target=num;
        }
        lott=getView().findViewById(R.id.lott14);
        word1 = getView().findViewById(R.id.level14_game_button1);
        word2 = getView().findViewById(R.id.level14_game_button2);
        word3 = getView().findViewById(R.id.level14_game_button3);
        word4 = getView().findViewById(R.id.level14_game_button4);
        word5 = getView().findViewById(R.id.level14_game_button5);
        word1.setOnClickListener(click);
        word2.setOnClickListener(click);
        word3.setOnClickListener(click);
        word4.setOnClickListener(click);
        word5.setOnClickListener(click);
        fielder = new GenerateWords(getContext());
        initLottie(lott);
        getView().findViewById(R.id.level14_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        getView().findViewById(R.id.level14_game_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lztFileUtils.hasFile(audio)){
                    TTSMediaPlayer.getIntance().play(audio);
                }
            }
        });
        String path=getPath();
        nextWord(path);

    }
    View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap is right when the button's text equals the answer string chosen by getPath.
            if(((TextView)v).getText().equals(answer)){
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou/" + R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // The buttons stay locked through the one-second delay so extra taps cannot count
                // again; nextWord unlocks them.
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (++right==target){
                            showDialog(true);
                        }else{
                            String path=getPath();
                            // out means getPath ran out of new words, so the round ends with
                            // success instead of repeating a word.
                            if(!out){
                                nextWord(path);
                            }else{
                                showDialog(true);
                            }
                        }
                    }
                },1000);
            }else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                // wrong is never reset, so five misses across the whole round end it, not five per
                // word; after a miss the buttons stay enabled and the same word can be tried
                // again.
                wrong++;
                playLottie(v,lott);
                if (wrong==5){
                    showDialog(false);
                }
            }
        }
    };
    /**
     * Turns each directory name of the current chapter into a chapter number from its first one or
     * two digits ("12abc" gives 12, "3x" gives 3). Each name needs at least two characters and
     * must start with a digit.
     */
    void collectUsedCharpters(){
        usedCharpter.clear();
        for (String direc:globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            char first=direc.charAt(0);
            char sec=direc.charAt(1);
            String from=String.valueOf(first);
            int index;
            if(sec>='0'&&sec<='9'){
                index=Integer.parseInt(from+String.valueOf(sec));
            }else{
                index=Integer.parseInt(from);
            }
            usedCharpter.add(index);
        }
    }
    private String getPath() {
        String path="";
        int count=0;
        while (true){
            // Each try picks a random chapter, skips it if it has no words, then picks a random
            // word in it.
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if (chapter.getGroupWords().size() == 0) {
                continue;
            }
            current = new Random().nextInt(chapter.getGroupWords().size());
            String name = chapter.getGroupWords().get(current).getWordName();
            if(!answers.contains(name)){
                // The path is built from the encodeSafe forms of the word's directory and file
                // name, not the raw names.
                String directory=decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
                String filename=decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                path=directory+File.separator+filename;
            }
            // After more than five picks a repeat is accepted and sets out. If the last
            // pick was already used, path stays "" while answer is still updated.
            if((++count)>5&&answers.contains(name)){
                out = true;
            }else if(answers.contains(name)){
                continue;
            }
            // The chosen word is recorded both as the current answer and as used, whether it is
            // new or an accepted repeat.
            answers.add(name);
            answer=name;
            break;
        }
        return path;
    }
    private void nextWord(String path) {
        // The audio file is looked for under the school work folder, as the encoded path plus
        // ".so1".
        audio = lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path + ".so1";
        rightIndex=new Random().nextInt(5);
        words[rightIndex]=answer;
        collectUsedCharpters();
        // Asks for four distractors drawn from the chapters collected above, passing the answer
        // along.
        wrongWords = fielder.getWrongWords(usedCharpter, 4,answer);
        holdButtons(true);
        int i=0;
        // Fills the other slots in order and steps over the answer's slot: with rightIndex 2 and
        // distractors "abcd", words becomes a, b, answer, c, d.
        for (char ch:wrongWords.toCharArray()) {
            if(i==rightIndex){
                i++;
            }
            words[i]=String.valueOf(ch);
            i++;
        }
        word1.setText(words[0]);
        word2.setText(words[1]);
        word3.setText(words[2]);
        word4.setText(words[3]);
        word5.setText(words[4]);
        // The word is spoken only if its audio file exists.
        if(lztFileUtils.hasFile(audio)){
            TTSMediaPlayer.getIntance().play(audio);
        }
    }

    private void showDialog(boolean succeed) {
        // The pass flag is written as true for both outcomes. The score and the flag are kept
        // under keys prefixed with the stored grade.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass14",true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level14",right);
        View dialogView = View.inflate(getActivity(), R.layout.level6_dialog, null);
        TextView level6_peach = dialogView.findViewById(R.id.level6_peach);
        ImageView hint = dialogView.findViewById(R.id.level6_hint);
        TextView back = dialogView.findViewById(R.id.level3_Wback);
        TextView gostore = dialogView.findViewById(R.id.level3_Wgostore);
        level6_peach.setText(String.valueOf(right));
        // A stored -1 means there is no peach total yet, so it is replaced. Otherwise right is
        // added to it: 10 stored plus 4 right gives 14.
        if(SPUtils.getInstance().getInt("peach")==-1){
            SPUtils.getInstance().put("peach", right);
        }else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach")+right);
        }
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level6_dialog);
        if (succeed) {
            hint.setImageResource(R.drawable.level2_victory);
            Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou/" + R.raw.success_dialog);
            TTSMediaPlayer.getIntance().play(uri);
        } else {
            hint.setImageResource(R.drawable.level2_come);
            Uri uri = Uri.parse("android.resource://" + "com.fenritec.xiyou/" + R.raw.failed_dialog);
            TTSMediaPlayer.getIntance().play(uri);
        }
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // After show, the window's content is swapped for the inflated dialogView, so the views
        // set up above are the ones on screen.
        dialog.getWindow().setContentView(dialogView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        gostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterFourteenGame_to_cloth);
                dialog.dismiss();
            }
        });
    }

    private void holdButtons(boolean isClick) {
        word1.setClickable(isClick);
        word2.setClickable(isClick);
        word3.setClickable(isClick);
        word4.setClickable(isClick);
        word5.setClickable(isClick);
    }

    private void playLottie(View v, LottieAnimationView lott) {
        // Places the animation 40 pixels left of the tapped button, at its height.
        lott.setX((float) (v.getLeft() - 40));
        lott.setY(v.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    private void initLottie(LottieAnimationView lott) {

        lott.setRepeatCount(0);
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        // The animation plays once (repeat count 0), and this listener hides it when it ends.
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);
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
        // Dropping the pending callbacks stops the delayed next-word step from running after the
        // fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onCompleteDownload() {

    }
}
