/*
 * A character quiz: it picks a random word not yet asked from the chapters due for study, shows
 * its pinyin, hides it among five wrong characters on six tiles and plays its audio. setupViews
 * binds the views and sets the goal, then getPath picks a word (setting answer, charpterIndex and
 * current) and nextWord fills the tiles from those fields, so getPath must run first. A correct
 * tap locks the tiles, waits a second, then counts it and either moves on or ends. Wrong taps are
 * counted across the whole game, and the fifth one ends it. showDialog saves the score and adds it
 * to the stored peach total.
 */
package com.fenritec.school.fragment.charpters.charpterThree;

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

public class CharpterThreeGame extends SchoolBaseFragment {
    /**
     * Runs the delayed next-word step on the main thread; onDestroy clears it so a pending step
     * cannot fire after the fragment is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    LottieAnimationView lott;
    TextView answerPin;
    GenerateWords fielder;
    /**
     * 获取名称的解码器
     */
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520","UTF-8");
    LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
    /**
     * 正确数
     */
    int right = 0;
    /**
     * 错误数
     */
    int wrong = 0;
    /**
     * 当前章节下标与单词下标
     */
    int charpterIndex;
    /**
     * Index of the asked word inside the chapter chosen by getPath.
     */
    int current;
    /**
     * 随机抽取次数是否已用尽
     */
    boolean out = false;
    /**
     * 当前答案
     */
    String answer = null;
    /**
     * Set only in nextWord when the vocabulary has an entry named answer; taps are compared
     * against it, so without a match it keeps its previous value.
     */
    String answerWord = null;
    /**
     * 已经出现过的单词名称
     */
    HashSet<String> answers = new HashSet<>();
    /**
     * Chapter numbers parsed by loadUsedChapters for the current word, handed to the
     * wrong-character generator.
     */
    List<Integer> usedCharpter = new ArrayList<>();
    /**
     * Labels for the six tiles; slot rightIndex holds the answer and the other five hold wrong
     * characters.
     */
    String[] words = new String[6];
    TextView[] textViews = new TextView[6];
    int target;  //目标的正确数
    int rightIndex;  //正确单词的下标

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_three_game;
    }

    @Override
    public void onCompleteDownload() {

    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Total number of words across all chapters due for study.
        int sum = 0;
        for(int i=0;i<globalSchoolData.INSTANCE.getNeedStudyChapter().size();i++){
            sum+=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        // Example: chapters holding 2 and 1 words give sum 3, so target is 5; a total of 12 gives
        // target 12.
        target = sum<=4?5:sum;
        lott = getView().findViewById(R.id.lott4);
        answerPin = getView().findViewById(R.id.level3_answer);
        textViews[0] = getView().findViewById(R.id.level3_gua1);
        textViews[1] = getView().findViewById(R.id.level3_gua2);
        textViews[2] = getView().findViewById(R.id.level3_gua3);
        textViews[3] = getView().findViewById(R.id.level3_gua4);
        textViews[4] = getView().findViewById(R.id.level3_gua5);
        textViews[5] = getView().findViewById(R.id.level3_gua6);
        for(TextView x:textViews)
            x.setOnClickListener(click);
        getView().findViewById(R.id.level3_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        // Supplies the wrong characters that surround the answer.
        fielder = new GenerateWords(getContext());
        initLottie(lott);
        // The first question is built right away.
        nextWord(getPath());
    }

    /**
     * Loops, picking a random chapter and a random word in it, and skips chapters with no words.
     * An unseen name yields the path "directory/fileName", built from the values returned by
     * decode.encodeSafe. After more than five picks, landing on a seen name sets out and stops the
     * game.
     */
    private String getPath(){
        String path = "";
        String name;
        int j = 0;
        while (true){
            //随机选择一个章节中的单词
            charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if( chapter.getGroupWords().size()==0)
                continue;
            current = new Random().nextInt(chapter.getGroupWords().size());
            name = chapter.getGroupWords().get(current).getWordName();
            if(!answers.contains(name)){
                String directory = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary());
                String fileName = decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
                path = directory+File.separator+fileName;
            }
            //超过尝试次数则结束
            j++;
            // A repeat after six picks gives up and sets out; that name is still recorded even
            // though it was already used, and path may be empty.
            if(j>5 && answers.contains(name)){
                out = true;
                break;
            }
            if(answers.contains(name)) continue;
            break;
        }
        // answer is updated even when out is set; the caller checks out before calling nextWord.
        answers.add(name);
        answer = name;
        return path;
    }

    private void nextWord(final String path){
        // Full audio path: the school work folder, then the path from getPath, then ".so1".
        final String temp = lztFileUtils.getSchoolWorkFileParentPath()+ File.separator + path +".so1";
        // Random slot from 0 to 5 for the correct character.
        rightIndex = new Random().nextInt(6);
        words[rightIndex] = answer;
        // Must follow getPath, since it reads charpterIndex.
        loadUsedChapters();
        // Wrong characters are drawn from the chapters that loadUsedChapters gathers in usedCharpter for the
        // asked word's chapter.
        String wrongWords = fielder.getWrongWords(usedCharpter,5,words[rightIndex]);
        // Fills the other slots in order and steps over rightIndex. Example: with rightIndex 2,
        // five characters land in slots 0, 1, 3, 4 and 5.
        int i = 0,j=0;
        for(char x: wrongWords.toCharArray()){
            if(i==rightIndex) i+=1;
            words[i] = String.valueOf(x);
            i+=1;
        }
        // Finds the vocabulary entry for answer; for several readings only the part before the
        // first comma is shown, so "a,b" shows "a".
        List<WordBean> vocabulary = WordBeanList.INSTANCE.readJson(getContext());
        for(WordBean bean: vocabulary){
            if(bean.getName().equals(answer)){
                String curr = bean.getPinyin();
                answerPin.setText(curr.contains(",")?curr.substring(0,curr.indexOf(',')):curr);
               if(bean.getName().equals(answer))
                    answerWord = bean.getName();
            }
        }
        while (j < textViews.length) {
            textViews[j].setText(words[j]);
            j += 1;
        }
        //播放单词的语音
        if(lztFileUtils.hasFile(temp))
            TTSMediaPlayer.getIntance().play(temp);
        // Re-enables the tiles that were locked after the previous correct tap.
        holdButtons(true);
    }

    /**
     * 收集当前章节目录对应的章节编号
     */
    void loadUsedChapters(){
        // Cleared so chapter numbers from the previous word do not carry over.
        usedCharpter.clear();
        for(String str : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()){
            char first = str.charAt(0);
            char second = str.charAt(1);
            String firstDigit = String.valueOf(first);
            // The first one or two leading digits give the number: "12x" gives 12 and "3x" gives
            // 3. Each entry needs at least two characters, or charAt(1) throws.
            int order = ('0'<=second&&second<='9')?Integer.parseInt(firstDigit + String.valueOf(second)):Integer.parseInt(firstDigit);
            usedCharpter.add(order);
        }
    }
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TextView temp = (TextView) v;
            //正确
            if(temp.getText().equals(answerWord)){
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level3_right);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // Locks the tiles so extra taps during the one-second delay cannot count twice.
                holdButtons(false);
                // After 1000 ms right is increased; reaching target, or getPath setting out, shows
                // the victory dialog, otherwise the next word is shown.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        right+=1;
                        if(right==target){
                            showDialog(true);
                            return;
                        }
                        String p = getPath();
                        if(!out)
                            nextWord(p);
                        else
                            showDialog(true);
                    }
                },1000);
            }
            //错误
            else{
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // Wrong taps leave the tiles enabled, and the count carries over from word to
                // word.
                wrong+=1;
                if(wrong==5) {
                    showDialog(false);
                }
            }
        }
    };
    private void playLottie(View view,LottieAnimationView lott){
        // Places the animation over the tapped tile before playing it.
        lott.setX(view.getLeft());
        lott.setY(view.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }
    private void initLottie(final LottieAnimationView lott){
        // Plays once at 0.8 speed; the listener hides it when it ends, so each tap shows it again.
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
    private void showDialog(boolean vic) {
        // Keys start with the stored "grade" string; the pass flag and score are written after a
        // win and after a loss alike.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass3",true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level3",right);

        View view = View.inflate(getActivity(), R.layout.level3_dialog, null);
        TextView peachShow = view.findViewById(R.id.level6_peach);
        TextView Wback = view.findViewById(R.id.level3_Wback);
        TextView Wgostore = view.findViewById(R.id.level3_Wgostore);
        ImageView hint = view.findViewById(R.id.level6_hint);
        peachShow.setText(String.valueOf(right));
        // A value of -1 is treated as unset, so the score is stored as is; otherwise it is added
        // to the total.
        if (SPUtils.getInstance().getInt("peach") == -1)
            SPUtils.getInstance().put("peach", right);
        else
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") + right);

        Dialog dialog = new Dialog(getActivity());
        // vic picks both the image and the sound of the dialog.
        int id = vic?R.drawable.level3_sucess:R.drawable.level3_come;
        hint.setImageResource(id);
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (vic?R.raw.success_dialog:R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);

        Wback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        Wgostore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Leaves the game for the clothing store screen.
                Navigation.findNavController(getView()).navigate(R.id.action_charpterThreeGame_to_cloth);
            }
        });
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        dialog.show();
    }
    void holdButtons(boolean bool){
        for(TextView view:textViews) view.setClickable(bool);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Audio is paused when the screen stops and resumed in onResume.
        TTSMediaPlayer.getIntance().pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }

    @Override
    public void onDestroy() {
        // Pending delayed steps are removed before teardown so none runs on a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        TTSMediaPlayer.getIntance().Stop();
    }
}
