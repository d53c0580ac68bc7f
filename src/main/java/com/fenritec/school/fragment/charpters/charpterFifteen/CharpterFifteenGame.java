/*
 * Runs a two-choice character quiz: each round shows the pinyin of a randomly picked study word,
 * plays its sound file when one exists, and shows the word beside one wrong character in two text
 * views. setupViews sets the goal, wires the buttons and calls getPath and then nextWord. getPath
 * chooses the word and its encoded resource path, and nextWord fills the choices from answer and
 * rightIndex. The click listener counts right and wrong picks; after a correct pick it waits one
 * second on mHandler and then asks the next word through the same getPath-then-nextWord order.
 * Every end of the game goes through showDialog, which stores the score and adds it to the peach
 * total.
 */
package com.fenritec.school.fragment.charpters.charpterFifteen;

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

public class CharpterFifteenGame extends SchoolBaseFragment {
    LottieAnimationView lott;
    TextView answerPin;
    private final Handler mHandler=new Handler(Looper.getMainLooper());
    DesCrypJsonFile decode=new DesCrypJsonFile("xiyoU520","UTF-8");
    LZTFileUtils lztFileUtils=LZTFileUtils.INSTANCE;
    ImageView monkey;
    /**
     * Number of correct picks that ends the game, set in setupViews.
     */
    int target;
    int right=0;
    int wrong=0;
    /**
     * Set by getPath when no unasked word turns up within five tries; the click handler then ends
     * the game instead of asking again.
     */
    boolean out=false;
    String answer=null;
    String answerWord=null;
    /**
     * Every word asked so far, checked by getPath to avoid repeats.
     */
    HashSet<String> answers=new HashSet<>();
    /**
     * Chapter numbers filled by loadUsedChapters and passed to getWrongWords.
     */
    List<Integer> usedCharpter=new ArrayList<>();
    /**
     * Slot in textViews, 0 or 1, that holds the answer.
     */
    int rightIndex;
    int charpterIndex;
    int current;
    GenerateWords fielder;
    String[] words=new String[2];
    TextView[] textViews=new TextView[2];

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_fifteen_game;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        lott=getView().findViewById(R.id.lott15);
        answerPin=getView().findViewById(R.id.level15_game_hint);
        textViews[0]=getView().findViewById(R.id.level15_game_text1);
        textViews[1]=getView().findViewById(R.id.level15_game_text2);
        int targetTemp=0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            targetTemp+=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        // The goal is the total word count of all study chapters, with a minimum of 5. For
        // example, 12 words give 12 and 3 words give 5; with 3 words, getPath runs out of new
        // words and sets out.
        target=targetTemp<=4?5:targetTemp;
        monkey=getView().findViewById(R.id.level15_game_monk);

        for (TextView textView : textViews) textView.setOnClickListener(click);
        getView().findViewById(R.id.level15_game_back).setOnClickListener(back->{
            Navigation.findNavController(getView()).popBackStack();
        });

        fielder=new GenerateWords(getContext());

        initLottie(lott);
        // getPath must run first because it sets answer and charpterIndex, which nextWord and
        // loadUsedChapters read.
        nextWord(getPath());
    }
    /**
     * Picks a random word from a random study chapter and stores it in answer and answers. It
     * returns the encodeSafe form of the word's dictionary joined by the file separator to the
     * encodeSafe form of its file name.
     */
    private String getPath(){
        String path="";
        int count=0;
        while (true){
            charpterIndex=new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            // An empty chapter is skipped without counting an attempt, so the loop keeps drawing
            // until it lands on a chapter with words.
            if(chapter.getGroupWords().size()==0) continue;
            //随机组的第几个字
            current=new Random().nextInt(chapter.getGroupWords().size());
            String wordName=chapter.getGroupWords().get(current).getWordName();
            // The path is only built for an unasked word, so a repeated word keeps the path from
            // an earlier attempt, or the empty string.
            if(!answers.contains(wordName)) {
                String dicen=decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
                String wordFileEn=decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                path=dicen+ File.separator+wordFileEn;
            }
            // On the first five attempts a repeated word causes a retry. From the sixth attempt
            // on, a repeat is accepted but sets out.
            if(++count<=5){
                if(answers.contains(wordName)) continue;
            }if(count>5&&answers.contains(wordName)) out=true;
            answers.add(wordName);
            answer=wordName;
            break;
        }
        return path;
    }

    /**
     * 下一个字的资源
     * @param path
     * 对于的加密路径
     */
    private void nextWord(String path){
        // The sound file lies under the school work folder at the encoded path with a .so1 suffix,
        // and it is played further down only if it exists.
        String soundPath=lztFileUtils.getSchoolWorkFileParentPath() + File.separator + path+".so1";

        //随机位置，是答案
        int index=new Random().nextInt(2) ;
        rightIndex=index;
        words[index]=answer;
        loadUsedChapters();
        // One wrong word is requested from the chapters in usedCharpter. Each of its chars fills a
        // slot other than rightIndex: with rightIndex 0 the first char goes to words[1], and with
        // rightIndex 1 it goes to words[0].
        char[] chars=fielder.getWrongWords(usedCharpter,1,answer).toCharArray();
        int j=0;
        int i=0;
        for (char aChar : chars) {
            if(i==rightIndex) i++;
            words[i++]=String.valueOf(aChar);
        }
        List<WordBean> beans=WordBeanList.INSTANCE.readJson(getContext());

        for (WordBean bean : beans) {
            if(bean.getName().equals(answer)){
                boolean hasDou=bean.getPinyin().contains(",");
                // Only the first reading of a multi-reading entry is shown, so a pinyin of
                // "hao3,hao4" becomes "hao3".
                String pin=hasDou?bean.getPinyin().substring(0,bean.getPinyin().indexOf(',')):bean.getPinyin();
                answerPin.setText(pin);
                // onClick compares the tapped text against answerWord, which is set only when
                // answer is found in the word list.
                if(bean.getName().equals(answer)) answerWord= bean.getName();
            }
        }


        for (j = 0; j < textViews.length; j++) {
            textViews[j].setText(words[j]);
        }

        if(lztFileUtils.hasFile(soundPath))
            TTSMediaPlayer.getIntance().play(soundPath);
        monkey.setImageResource(R.drawable.level13_game_normonk);
        // This re-enables the choices that a correct pick disabled.
        holdButtons(true);
    }
    /**
     *封装所有已经用过的章节号
     */
    void loadUsedChapters(){
        usedCharpter.clear();
        // Only the chapter at charpterIndex, that of the asked word, is read.
        Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
        List<String> dirs=chapter.getDirectoryList();
        for (String dir : dirs) {
            //第二位是数字则是两位数的章节号
            char first=dir.charAt(0);
            char second=dir.charAt(1);
            String digits=String.valueOf(first);
            int secondCode= (int) second;
            if(secondCode>=48&&secondCode<=57)
                digits+=String.valueOf(second);
            // Each directory name starts with a one- or two-digit chapter number: "7ab" gives 7
            // and "12ab" gives 12. A name shorter than two characters throws at charAt(1).
            int order= Integer.parseInt(digits);
            usedCharpter.add(order);
        }
    }
    /**
     * Handles a tap on either choice by comparing its text with answerWord.
     */
    View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView textView=(TextView)view;
            if(textView.getText().equals(answerWord)){
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level1315_success);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view,lott);
                // The choices stay disabled during the one-second delay, so a second tap cannot
                // score twice; nextWord enables them again.
                holdButtons(false);
                monkey.setImageResource(R.drawable.level13_game_normonk);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // right only rises inside the delayed task, after the success animation
                        // and sound have started.
                        right++;
                        if(right==target){
                            //成功
                            showDialog(true);
                        }else{
                            String path=getPath();
                            //若超过5次重复，则直接结束
                            if(!out) nextWord(path);
                            else {
                                showDialog(true);
                            }
                        }
                    }
                },1000);

            }else {
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level1315_fail);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(view,lott);
                monkey.setImageResource(R.drawable.level13_game_false);
                // A wrong pick leaves the choices enabled, so the player can try the same word
                // again. The fifth wrong pick of the game opens the failure dialog.
                wrong++;
                if(wrong==5){
                    //失败
                    showDialog(false);
                }
            }
        }
    };
    private void playLottie(View view,LottieAnimationView lott){
        // The animation is placed 100 pixels right of the tapped view's left edge, at the same
        // vertical position.
        lott.setX(view.getLeft()+100);
        lott.setY(view.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }
    private void initLottie(LottieAnimationView lott){
        // With a repeat count of 0 the animation plays once, and the end listener then hides it
        // until playLottie shows it again.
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
    private void showDialog(boolean victory){
        // Keys are prefixed with the stored grade string: a grade of "3" gives "3pass15" and
        // "3level15".
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass15",true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level15",right);

        View dialogView = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView peachs=dialogView.findViewById(R.id.level6_peach);
        TextView back=dialogView.findViewById(R.id.level3_Wback);
        TextView store=dialogView.findViewById(R.id.level3_Wgostore);
        ImageView imageView=dialogView.findViewById(R.id.level6_hint);

        peachs.setText(String.valueOf(right));

        // A stored peach value of -1 means there is no total yet, so right is stored directly;
        // otherwise right is added to the stored total.
        if(SPUtils.getInstance().getInt("peach")==-1)SPUtils.getInstance().put("peach",right);
        else SPUtils.getInstance().put("peach",SPUtils.getInstance().getInt("peach")+right);

        Dialog dg=new Dialog(getActivity());
        dg.setContentView(R.layout.level3_dialog);
        int image=victory?R.drawable.level3_sucess:R.drawable.level3_come;
        int sound=victory?R.raw.success_dialog:R.raw.failed_dialog;
        imageView.setImageResource(image);
        //显示
        Uri uri=Uri.parse("android.resource://com.fenritec.xiyou/"+sound);
        TTSMediaPlayer.getIntance().play(uri);
        dg.show();

        dg.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The text and image views were looked up in dialogView, a separate inflation from the
        // layout passed to setContentView, so the window content is swapped to dialogView after
        // show.
        dg.getWindow().setContentView(dialogView);
        //回去
        back.setOnClickListener(v->{
            Navigation.findNavController(getView()).popBackStack();
            dg.dismiss();
        });
        store.setOnClickListener(v->{
            Navigation.findNavController(getView()).navigate(R.id.action_charpterFifteenGame_to_cloth);
            dg.dismiss();
        });
    }

    /**
     * 按钮状态
     * @param hold 是否可点击
     */
    void holdButtons(boolean hold){
        for (TextView textView : textViews) textView.setClickable(hold);
    }

    @Override
    public void onCompleteDownload() {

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
        // Removing pending callbacks keeps the delayed next-word task from running after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
