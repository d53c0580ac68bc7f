/*
 * Runs a listen-and-pick character quiz: each round draws a not-yet-asked word from the chapters
 * to study, plays its sound, shows its pinyin and puts it on one of six buttons at random among
 * five distractors. setupViews wires the views and sets the goal, then getPath picks a word and
 * nextWord builds the round. A correct tap leads through playing's animation chain back to getPath
 * and nextWord, while a wrong tap only counts a miss. The fields right, wrong, answers and out
 * carry state across rounds, and showDialog ends the game by saving the score and adding it to the
 * stored peach total.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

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

public class CharpterFourGame extends SchoolBaseFragment {

    /**
     * Bound to the main looper so the delayed next-round step in playing touches views on the UI
     * thread; onDestroy clears its queue.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    //语音解码
    DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");
    LZTFileUtils lztFileUtils=LZTFileUtils.INSTANCE;
    int right=0;//最终的right
    /**
     * Counts wrong taps over the whole game, not per round; reaching target ends the game as a
     * loss.
     */
    int wrong=0;
    boolean out=false;//出界线
    /**
     * Character asked this round, set by getPath and placed on the right button by nextWord.
     */
    String answer=null;
    /**
     * Filled from the pinyin list in nextWord; taps are compared with this value, not with answer.
     */
    String answerWord = null;
    /**
     * Every word asked so far, so getPath can avoid repeats.
     */
    HashSet<String>answers=new HashSet<>();
    /**
     * Number of correct or of wrong taps that ends the game.
     */
    int target;
    List<Integer>usedCharpter=new ArrayList<>();//已经学过的字
    /**
     * Chapter the current word came from; loadUsedChapters reads its directory list.
     */
    int charpterIndex;
    int current;
    TextView answerPin,hint;
    ImageView level4_b_kuang;
    TextView level4_b_zi;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_charpter_four_game;
    }
    //正确答案所在按钮的下标
    int rightIndex;

    /**
     * Six buttons and the six texts in words stay index-aligned: words[i] is shown on
     * textViews[i].
     */
    TextView[]textViews=new TextView[6];
    String[]words=new String[6];
    LottieAnimationView lott;
    private ObjectAnimator mFadeAnimator;
    private ObjectAnimator mRotateAnimator;
    @Override
    protected void setupViews() {
        super.setupViews();
        /**
         * 1.created   2.出现词   3.出现正确答案   4.lott
         */
        lott=getView().findViewById(R.id.lott4);
        answerPin=getView().findViewById(R.id.level4_hint);
        textViews[0]=getView().findViewById(R.id.level4_button1) ;
        textViews[1]=getView().findViewById(R.id.level4_button2) ;
        textViews[2]=getView().findViewById(R.id.level4_button3) ;
        textViews[3]=getView().findViewById(R.id.level4_button4) ;
        textViews[4]=getView().findViewById(R.id.level4_button5) ;
        textViews[5]=getView().findViewById(R.id.level4_button6) ;
        int count=0;
        for (int i = 0; i < globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
            count+=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
        }
        // Total words over all chapters, at least 5: a total of 3 gives 5, a total of 12 gives 12.
        target = (count > 4) ? count : 5;//目标个数
        hint=getView().findViewById(R.id.level4_hint);
        level4_b_kuang=getView().findViewById(R.id.level4_zhanshi);
        level4_b_zi=getView().findViewById(R.id.level4_zhanshizi);
        for (TextView t:
             textViews) {
            t.setOnClickListener(click);
        }
        getView().findViewById(R.id.level4_game_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
            }
        });
        //初始化gen对象
        fielder=new GenerateWords(getContext());
        // Set up before the first tap so the animation plays once and hides itself after each
        // play.
        initLottie(lott);
        //释放声音
        nextWord(getPath());
    }
    //避免重复出现字
    private String getPath(){
        // Draws a random chapter and word until the word is not in answers, records it as answer
        // and returns its encoded directory plus encoded file name; for an accepted repeat no path
        // is built and the empty string is returned.
        String wordPath="";
        int count=0;
        while(true){
            // A chapter with no words is skipped by drawing again.
            charpterIndex=new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
            Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
            if(chapter.getGroupWords().size()==0){
                continue;
            }
            int i = new Random().nextInt(chapter.getGroupWords().size());
            String word=chapter.getGroupWords().get(i).getWordName();
            current=i;
            if(!answers.contains(word)){
                String directory=decode.encodeSafe(chapter.getGroupWords().get(i).getDictionary());
                String fileName=chapter.getGroupWords().get(i).getWordFileName();
                String encodedName=decode.encodeSafe(fileName);
                wordPath=directory+ File.separator+encodedName;
            }
            count++;
            // A repeat after the sixth pick sets the out flag and is accepted anyway;
            // callers check out to end the round instead of asking again.
            if(count>5&&answers.contains(word))out=true;
            else if(answers.contains(word))
                continue;
            answers.add(word);
            answer=word;
            break;
        }
        return  wordPath;
    }

    /**
     * The argument is the relative path from getPath, not a character; getPath must run first
     * because it sets answer and charpterIndex.
     */
    private void nextWord(String word){
        String soundPath= lztFileUtils.getSchoolWorkFileParentPath() + File.separator + (word) + ".so1";
        //随机选出正确答案所在的位置
        int r=new Random().nextInt(6);
        rightIndex=r;
        //生成正确答案放入数组
        words[r]=answer;
        loadUsedChapters();
        // Asks for five distractors from the chapter indexes listed for the current chapter,
        // leaving out answer; each char of the result fills one slot.
        String wrongString=fielder.getWrongWords(usedCharpter,5,answer);
        int j=0;
        char[]arr=wrongString.toCharArray();
        // Fills the slots in order, skipping r: with r = 2 and "abcde", a and b go to 0 and 1,
        // then c, d and e go to 3, 4 and 5.
        for (int i = 0; i < arr.length; i++) {
            if(j==r){
                j++;
            }
            words[j]=String.valueOf(arr[i]);
            j++;
        }
        // Hides the display frame and character so playing can fade them in again.
        level4_b_kuang.setAlpha(0.0F);
        level4_b_zi.setAlpha(0.0F);
        hint.setVisibility(View.VISIBLE);
        //拼音显示
        List<WordBean>list = WordBeanList.INSTANCE.readJson(getContext());
        for (WordBean wordBean : list) {
           if(wordBean.getName().equals(answer)){
               //拼音显示
               String s = wordBean.getPinyin();
               // Only the first reading is shown: "hǎo,hào" shows "hǎo".
               answerPin.setText(s.contains(",") ? s.substring(0,s.indexOf(',')) : s);
               if(wordBean.getName().equals(answer)){
                   answerWord=wordBean.getName();
               }
           }
        }
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(words[i]);
        }
        //询问文件是否存在
        if (lztFileUtils.hasFile(soundPath)){
            TTSMediaPlayer.getIntance().play(soundPath);
        }
        // Undoes holdButtons(false) from the previous correct tap.
        holdButtons(true);
    }

    /**
     * 01创建  02出现  03正确放大动画
     */
    public void playing() {
        // Slides and fades in the frame, then spins the character, then after one second counts
        // the point and moves on; each stage starts from the previous one's end listener.
        lott.setVisibility(View.INVISIBLE);
        level4_b_zi.setText(answer);
        hint.setVisibility(View.INVISIBLE);
        //三个动画
        ObjectAnimator imageViewTransY = ObjectAnimator.ofFloat(level4_b_kuang, "translationY", 700, 0.0F);
        mFadeAnimator =
                ObjectAnimator.ofFloat(level4_b_kuang, "alpha", 0,1);
        imageViewTransY.setDuration(2500);
        mFadeAnimator.setDuration(2500);
        imageViewTransY.start();
        mFadeAnimator.start();
        mFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                level4_b_zi.setAlpha(1.0f);
                //字的动画
                mRotateAnimator = ObjectAnimator.ofFloat(level4_b_zi, "rotation", 0.0F, 360.0F,0.0F, 360.0F,0.0F, 360.0F);
                mRotateAnimator.setDuration(500);
                mRotateAnimator.start();
                mRotateAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                right++;
                                // Reaching target wins; otherwise getPath sets out when it could
                                // only find a repeat, which also ends the game as a win.
                                if(right==target){
                                    showDialog(true);
                                }else{
                                    String s = getPath();
                                    if(!out){
                                        nextWord(s);
                                    }else{
                                        showDialog(true);//转到对话框;
                                    }

                                }

                            }
                        }, 1000);
                    }
                });
            }
        });
    }



    void loadUsedChapters(){//已经使用过的字
        usedCharpter.clear();
        for (String path : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
            // Each directory name must have at least two chars and start with a digit; one or two
            // leading digits become the index, so "12x" gives 12 and "3x" gives 3.
            char c1 = path.charAt(0);
            char c2 = path.charAt(1);
            String s1 = String.valueOf(c1);
            int index;
            if(c2-'0'>=0 && c2-'0'<=9){
                s1+=String.valueOf(c2);
                index=Integer.parseInt(s1);
            }else{
                index=Integer.parseInt(s1);
            }
            usedCharpter.add(index);
        }
    }
    GenerateWords fielder;
    /**
     * Shared by all six buttons; the tapped button's text decides the outcome.
     */
    TextView.OnClickListener click=new TextView.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView v1=(TextView)v;
            if(v1.getText().equals(answerWord)){//成功加载动画
                lott.setImageAssetsFolder("success/images");
                lott.setAnimation("success/data.json");
                // Plays a raw resource through an android.resource URI made from the package name
                // and resource id.
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/"+R.raw.rat_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // Blocks further taps while the correct-answer animation runs; nextWord enables
                // them again.
                holdButtons(false);
                playing();
            }else{//选错
                lott.setImageAssetsFolder("error/images");
                lott.setAnimation("error/data.json");
                Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/"+R.raw.mushroom_hit);
                TTSMediaPlayer.getIntance().play(uri);
                playLottie(v,lott);
                // A wrong tap leaves the buttons active and the round unchanged, so the child can
                // try again.
                wrong++;
                if(wrong==target){
                    //失败
                    showDialog(false);
                }
            }
        }
    };

    private void playLottie(View v,LottieAnimationView lott){
        // Puts the effect 100 px right of the tapped button's left edge, at its height.
        lott.setX(v.getLeft()+100);lott.setY(v.getY());
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }
    private void initLottie(LottieAnimationView lott){
        lott.setRepeatCount(0);// 这里必须设计为0次
        lott.setSpeed(0.8f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        // Hides the view when the single play ends.
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lott.setVisibility(View.INVISIBLE);//播放一次 回到原点
            }
        });
    }

    private void showDialog(boolean vic){
        // Both outcomes mark level 4 as passed and store right under keys prefixed by the saved
        // grade.
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"pass4",true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade")+"level4",right);//记录答对个数
        //加载自定义
        View v= View.inflate(getActivity(),R.layout.level3_dialog,null);
        TextView peach=v.findViewById(R.id.level6_peach);
        TextView back=v.findViewById(R.id.level3_Wback);
        TextView store=v.findViewById(R.id.level3_Wgostore);
        ImageView hint=v.findViewById(R.id.level6_hint);

        peach.setText(String.valueOf(right));
        // -1 means no total yet: it becomes right; otherwise right is added, so 7 plus 5 gives 12.
        if(SPUtils.getInstance().getInt("peach")==-1){
            SPUtils.getInstance().put("peach",right);
        }else{
            SPUtils.getInstance().put("peach",SPUtils.getInstance().getInt("peach")+right);
        }

        Dialog dialog=new Dialog(getActivity());
        dialog.setContentView(R.layout.level3_dialog);
        // hint, back and store come from the inflated view v, which replaces the dialog content
        // below, so the image and listeners act on what is shown.
        hint.setImageResource(vic?R.drawable.level3_sucess:R.drawable.level3_come);
        // The dialog sound is chosen by outcome, like the image.
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/"+(vic? R.raw.success_dialog:R.raw.failed_dialog));
        TTSMediaPlayer.getIntance().play(uri);
        dialog.show();
        //设置窗口属性
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        //让自定义view显示外面本来的布局
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //把dailog和自定义界面关联
        dialog.getWindow().setContentView(v);
        // Leaves the game screen, then closes the dialog.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        // Goes to the store screen, then closes the dialog.
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_charpterFourGame_to_cloth);
                dialog.dismiss();
            }
        });
    }
    /**
     * Sets all six buttons clickable or not together.
     */
    void holdButtons(boolean b){
        for (TextView t:
             textViews) {
            t.setClickable(b);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Sound pauses with the screen and resumes in onResume.
        TTSMediaPlayer.getIntance().pause();
    }
    @Override
    public void onResume() {
        super.onResume();
        TTSMediaPlayer.getIntance().resume();
    }
    @Override
    public void onDestroy() {
        // 关键点就在这里，Handler的回调被移除，发送消息被拦截。
        if (mFadeAnimator != null) {
            // Listeners go before cancel because cancel also fires onAnimationEnd, which would
            // otherwise start the next stage or post the next round.
            mFadeAnimator.removeAllListeners();
            mFadeAnimator.cancel();
        }
        if (mRotateAnimator != null) {
            mRotateAnimator.removeAllListeners();
            mRotateAnimator.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Stopped after super so no sound outlives the screen.
        TTSMediaPlayer.getIntance().Stop();
    }
    @Override
    public void onCompleteDownload() {

    }
}
