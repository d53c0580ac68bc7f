/*
 * Runs a listening quiz: the child hears a word's audio, sees its pinyin and picks the matching
 * character from four buttons. setupViews sets the win target from the number of words in the
 * chapters to study, wires the buttons, then runs getPath and nextWord. getPath draws a random
 * unasked word and builds its audio path, and nextWord puts the answer in a random slot among
 * three wrong characters. The click listener counts answers: a right one moves on after one
 * second, and the game ends on reaching the target, on running out of new words, or on the fifth
 * wrong answer. showDialog saves progress and peach totals through SPUtils.
 */
package com.fenritec.school.fragment.charpters.charpterSeven;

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

public class CharpterSevenGame extends SchoolBaseFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_seven_game;
    }

    /**
     * Bound to the main looper so the delayed step after a right answer runs on the UI thread;
     * onDestroy drops any pending step.
     */
    private final Handler mHandler=new Handler(Looper.getMainLooper());
    LottieAnimationView lott;
    /**
     * getPath uses this to pass each word's directory and file name through encodeSafe before
     * building the audio path.
     */
    DesCrypJsonFile decode=new DesCrypJsonFile("xiyoU520","UTF-8");
    TextView answerPin;
    LZTFileUtils lztFileUtils=LZTFileUtils.INSTANCE;

    /**
     * target is the number of right answers that wins; charpterIndex and current are the chapter
     * and word that getPath picked last; rightIndex is the button slot, from 0 to 3, that holds
     * the answer.
     */
    int right=0,wrong=0,target,charpterIndex,rightIndex,current;
    /**
     * Set by getPath when it had to reuse an asked word; the next right answer then ends the game.
     */
    boolean out=false;
    String answer=null;
    String answerWord=null;
    /**
     * Every word name asked so far, used by getPath to avoid repeats.
     */
    HashSet<String> answers=new HashSet<>();
    List<Integer> usedCharpter=new ArrayList<>();
    /**
     * Labels for the four buttons; words[rightIndex] is the answer.
     */
    String[] words=new String[4];
    GenerateWords fielder;
    TextView[] textViews=new TextView[4];
    @Override
    protected void setupViews() {
        super.setupViews();
        showHintDialog();
        // Sums the words over all chapters to study, so chapters with 3 and 4 words give a target
        // of 7; if the total is 4 or less the target is 5.
        int total=0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            total+=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        if(total>4){
            target=total;
        }else{
            target=5;
        }

        lott =getView().findViewById(R.id.lott7);
        answerPin=getView().findViewById(R.id.level7_game_hint);
        textViews[0]=getView().findViewById(R.id.level7_game_test1);
        textViews[1]=getView().findViewById(R.id.level7_game_test2);
        textViews[2]=getView().findViewById(R.id.level7_game_test3);
        textViews[3]=getView().findViewById(R.id.level7_game_test4);

        for (TextView textView : textViews) {
            textView.setOnClickListener(click);
        }

        getView().findViewById(R.id.level7_game_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });

        fielder=new GenerateWords(getContext());
        // The listener added here hides the animation after each run, so it must be in place
        // before any answer is played.
        initLottie(lott);

        nextWord(getPath());


    }

    /**
     * Needs at least one chapter with words, because the loop only leaves through a chapter whose
     * word list is not empty. Empty chapters are skipped without counting toward tries.
     */
    private String getPath(){

        String path="";
        int tries=0;
        while(true){
            charpterIndex=new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);

            if(chapter.getGroupWords().size()!=0){
                current=new Random().nextInt(chapter.getGroupWords().size());
                String name = chapter.getGroupWords().get(current).getWordName();
                if(!answers.contains(name)){
                    // The audio path is the encoded directory and the encoded file name joined by
                    // the file separator; nextWord adds the parent folder and the extension.
                    String directory=decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary()),
                            fileName=decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                    path= directory+ File.separator+fileName;
                }
                // after more than 5 tries, give up on finding an unused word
                tries++;
                // After more than five picks a word already asked is taken anyway, and
                // out is set so the game ends after this answer. Until then, repeated names are
                // drawn again.
                if(tries>5&&answers.contains(name)){
                    out=true;
                }else{
                    if(answers.contains(name))
                        continue;
                }
                // When the give-up branch keeps a repeated name, path keeps the path from the last
                // unused pick or stays empty, so the audio path may not match answer.
                answers.add(name);
                // nextWord reads the answer from this field, not from the return value.
                answer=name;
                break;
            }

        }

        return path;
    }

    private void nextWord(String path){

        // Resolves to the school work folder, then the path from getPath, then ".so1".
        String soundPath=lztFileUtils.getSchoolWorkFileParentPath()+ File.separator+path+".so1";
        rightIndex=new Random().nextInt(4);
        words[rightIndex]=answer;
        // Must run before getWrongWords, since it fills usedCharpter from the chapter getPath just
        // picked.
        loadUsedChapters();
        // Each character of the returned string fills one free slot, skipping rightIndex. With
        // rightIndex 1 and characters a, b, c, the slots become a, answer, b, c.
        char[] wrongChars=fielder.getWrongWords(usedCharpter,3,answer).toCharArray();
        int i=0,j=0;
        for (char c : wrongChars) {
            if(j==rightIndex)
                j++;
            words[j]=String.valueOf(c);
            j++;
        }
        // Finds the word list entry for the answer. Pinyin is cut at the first comma, so "x,y"
        // shows "x". answerWord changes only when an entry matches.
        for (WordBean wordBean : WordBeanList.INSTANCE.readJson(getContext())) {
            if(wordBean.getName().equals(answer)){
                String pinyin=wordBean.getPinyin();
                answerPin.setText(pinyin.contains(",")?pinyin.substring(0,pinyin.indexOf(',')):pinyin);
                if(wordBean.getName().equals(answer))
                    answerWord=wordBean.getName();
            }
        }
        for (i=0;i<textViews.length;i++){
            textViews[i].setText(words[i]);
        }
        // Without the audio file the word is shown with pinyin only and no sound.
        if (lztFileUtils.hasFile(soundPath)) {
            TTSMediaPlayer.getIntance().play(soundPath);
        }

        // Re-enables the buttons that a right answer disabled.
        holdButtons(true);
    }
    View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv=(TextView)v;
            if(tv.getText().equals(answerWord)){
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level79_right);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // Buttons stay disabled during the one-second delay, so further taps cannot count
                // again before the next word loads.
                holdButtons(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // right only goes up once the delay has passed.
                        right++;
                        if(right==target){
                            showDialog(true);
                        }else{
                            // getPath runs first because it may set out; when it does, the reused
                            // word is never shown and the game ends as a win.
                            String p=getPath();
                            if(!out)
                                nextWord(p);
                            else
                                showDialog(true);
                        }

                    }
                },1000);
            }
            else{
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // A wrong answer keeps the same word and the buttons stay active; the fifth wrong
                // one shows the loss dialog.
                wrong++;
                if(wrong==5){
                    showDialog(false);
                }
            }
        }
    };

    /**
     * Win or loss, this marks level seven as passed and stores right as its score, under keys
     * prefixed by the stored grade, then adds right to the peach total.
     */
    private void showDialog(boolean win) {

        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass7", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level7", right);
        View view = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView peach=view.findViewById(R.id.level6_peach);
        TextView back = view.findViewById(R.id.level3_Wback),toStore=view.findViewById(R.id.level3_Wgostore);
        ImageView hint = view.findViewById(R.id.level6_hint);
        peach.setText(String.valueOf(right));
        // -1 is treated as no stored count, so the first result is stored as is; a stored 10 plus
        // 3 right gives 13.
        if(SPUtils.getInstance().getInt("peach")==-1){
            SPUtils.getInstance().put("peach",right);
        }else{
            SPUtils.getInstance().put("peach",SPUtils.getInstance().getInt("peach")+right);
        }
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level3_dialog);
        hint.setImageResource(win?R.drawable.level3_sucess: R.drawable.level3_come);
        Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/" + (win?R.raw.success_dialog: R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Swaps the layout in for the inflated view after show, so the shown buttons are the ones
        // whose listeners are set below.
        dialog.getWindow().setContentView(view);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });

        toStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterSevenGame_to_cloth);
                dialog.dismiss();
            }
        });
    }
    /**
     * Turns each directory name of the current chapter into a number from its first one or two
     * digits, so "12ab" gives 12 and "3b" gives 3. Each name needs at least two characters and a
     * leading digit, or parsing throws.
     */
    void loadUsedChapters(){
        usedCharpter.clear();
        List<String> dirs=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList();
        for (String s : dirs) {
            char first = s.charAt(0),second=s.charAt(1);
            int order;
            String digits=String.valueOf(first);
            if(second>='0'&&second<='9'){
                digits+=String.valueOf(second);
                order=Integer.parseInt(digits);
            }
            else
                order=Integer.parseInt(digits);
            usedCharpter.add(order);
        }
    }
    private void playLottie(View view,LottieAnimationView lottie){

        // Puts the animation over the tapped button, taking x from its left edge and y from its
        // current y.
        lottie.setX(view.getLeft());
        lottie.setY(view.getY());
        lottie.setVisibility(View.VISIBLE);
        lottie.playAnimation();
    }

    private void initLottie(LottieAnimationView lottie){
        // Plays once at 0.8 speed; the end listener hides the view again.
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
    /**
     * Shows the hint dialog in the same way as showDialog: it swaps in the inflated view so the
     * dismiss listener belongs to the visible button.
     */
    private void showHintDialog(){
        View view = View.inflate(getActivity(), R.layout.hint_dialog, null);
        TextView button = view.findViewById(R.id.hint_dialog_text);

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.hint_dialog);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Turns tapping of all four answer buttons on or off together.
     */
    void holdButtons(boolean enable){
        for (TextView textView : textViews) {
            textView.setClickable(enable);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pauses the shared audio player while the screen is hidden; onResume resumes it.
        TTSMediaPlayer.getIntance().pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        // Callbacks are removed before the rest of teardown, so a pending answer step cannot load
        // a word or show a dialog on a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onCompleteDownload() {

    }
}
