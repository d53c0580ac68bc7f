/*
 * Runs a word-building drill with six answer tiles, where the player taps every tile whose text
 * belongs to the current word's correct set. Taps record the tile indices and texts; each correct
 * tap plays a success animation and each wrong tap plays an error animation. Once the count
 * matches the correct set, the chosen texts and then their images slide onto the target area. The
 * end of the last slide moves the shared AllArray singleton to the next word or chapter. After the
 * final word of the final chapter, a pass or fail dialog records the score, the peach total and
 * the grade progress.
 */
package com.fenritec.school.fragment.lianzi;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.GameLevel;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.lianzi.Tools.NewMyViewModel;
import com.fenritec.school.fragment.lianzi.Tools.ThreadAudio.PlayAudio;
import com.fenritec.school.fragment.lianzi.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;

public class MonkeyGreenFragment extends SchoolBasFragment  implements View.OnClickListener{

    private NewMyViewModel newMyViewModel;

    /**
     * Mirror the word and chapter position held by the AllArray singleton; every change is pushed
     * to it through its setters, and both indices are passed to the audio playback.
     */
    private int chapterIndex=0,wordIndex=0;
    private ImageView iv_song;

    /**
     * These stay null; the array built from them only reserves six slots, and onClick fills each
     * slot before starting its animation.
     */
    private TranslateAnimation ta1,ta2,ta3,ta4,ta5,ta0;
    private LottieAnimationView[] lottieAnimationViews;
    private TextView tv_test,answer;
    private ImageView[] imageViews;
    private ImageView 	 iv_test;
    /**
     * Screen coordinates written by getXY: lower case for the moving view and upper case for the
     * destination view.
     */
    private int tv_x = 0, tv_y = 0, tv_X = 0, tv_Y = 0;
    private ImageView iv_turn;

    /**
     * The six texts shown on the tiles, in tile order.
     */
    private ArrayList<String> arrayAnswer;
    private TextView[] textviews;
    private TranslateAnimation[] translateAnimations;
    private AllArray allArray;
    /**
     * Words (taken from tv_test) that had at least one wrong tap; because this is a set, several
     * wrong taps on one word still count once.
     */
    private HashSet<String> wrongAnswer;
    /**
     * Number of words completed so far, raised once per finished word at the end of the image
     * slide.
     */
    private int allAnswer=0;
    /**
     * Texts that count as correct for the current word; a tap is judged by membership in this
     * list.
     */
    private ArrayList<String> Rightarray = new ArrayList<>();
    private final PlayAudio playAudio = new PlayAudio();
    private TTSMediaPlayer player;
    //数组里面选取的答案
    private final ArrayList<String> ArrayTest = new ArrayList<>();
    /**
     * Tile indices of the correct taps, in tap order; the last entry decides which animation
     * carries the completion listener.
     */
    private final ArrayList<Integer> arrayInt = new ArrayList<>();
    /**
     * Collects the six text tiles, six Lottie views and six images into index-aligned arrays, so
     * index n always refers to the same tile in each array.
     */
    private void setElements() {

        TextView textView0 = getView().findViewById(R.id.answer0);
        TextView textView1 = getView().findViewById(R.id.answer1);
        TextView textView2 = getView().findViewById(R.id.answer2);
        TextView textView3 = getView().findViewById(R.id.answer3);
        TextView textView4 = getView().findViewById(R.id.answer4);
        TextView textView5 = getView().findViewById(R.id.answer5);
        answer = getView().findViewById(R.id.answer);
        LottieAnimationView lo_0 = getView().findViewById(R.id.lo_0);
        LottieAnimationView lo_1 = getView().findViewById(R.id.lo_1);
        LottieAnimationView lo_2 = getView().findViewById(R.id.lo_2);
        LottieAnimationView lo_3 = getView().findViewById(R.id.lo_3);
        LottieAnimationView lo_4 = getView().findViewById(R.id.lo_4);
        LottieAnimationView lo_5 = getView().findViewById(R.id.lo_5);

        ImageView iv_0 = getView().findViewById(R.id.iv_0);
        ImageView iv_1 = getView().findViewById(R.id.iv_1);
        ImageView iv_2 = getView().findViewById(R.id.iv_2);
        ImageView iv_3 = getView().findViewById(R.id.iv_3);
        ImageView iv_4 = getView().findViewById(R.id.iv_4);
        ImageView iv_5 = getView().findViewById(R.id.iv_5);
        iv_turn = getView().findViewById(R.id.iv_turn);
        iv_song = getView().findViewById(R.id.iv_song);
		iv_test = getView().findViewById(R.id.iv_test);
		tv_test = getView().findViewById(R.id.tv_test);

        translateAnimations = new TranslateAnimation[]{ta0,ta1,ta2,ta3,ta4,ta5};
        lottieAnimationViews = new LottieAnimationView[]{lo_0,lo_1,lo_2,lo_3,lo_4,lo_5};
        textviews = new TextView[]{textView0,textView1,textView2,textView3,textView4,textView5};
        imageViews = new ImageView[]{iv_0,iv_1,iv_2,iv_3,iv_4,iv_5};
    }
    @Override
    protected void setupViews() {
        super.setupViews();
        setElements();
        // Fresh per setup; the pass or fail decision compares this set with allAnswer.
        wrongAnswer = new HashSet<>();

        Rightarray = allArray.getSmallArray();
        arrayAnswer = allArray.getArray(6);
        for (int i = 0; i< 6; i++){
            textviews[i].setText(arrayAnswer.get(i));
            textviews[i].setOnClickListener(this);
        }
        // NextWord is called once for each of the two views, so each view shows that call's own
        // return value.
        answer.setText(allArray.NextWord());
        tv_test.setText(allArray.NextWord());
        iv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
        iv_song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio.playAudio(chapterIndex,wordIndex);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monkey_green;
    }

    @Override
    public void onCompleteDownload() {

    }

    /**
     * Target minus source gives the TranslateAnimation deltas; for example, a tile at (100, 800)
     * moving to (300, 200) travels 200 right and 600 up.
     */
    private void getXY(View viewA, View viewB) {
        int[] location = new int[2];
        viewA.getLocationOnScreen(location);
        tv_x = location[0];
        tv_y = location[1];
        viewB.getLocationOnScreen(location);
        tv_X = location[0];
        tv_Y = location[1];
    }

    /**
     * Only the six answer tiles use this listener, so the cast to TextView holds.
     */
    @Override
    public void onClick(View v) {
        TextView textView= (TextView) v;
        int num;
        for ( num =0;num<6;num++){
            // Once as many correct texts are collected as the correct set holds, further taps are
            // ignored by the loop.
            if (ArrayTest.size()>=Rightarray.size()){
                break;
            }
            // The loop only locates the index of the tapped tile; an empty correct set leaves
            // every tap unjudged.
            if (textView==textviews[num]&&Rightarray.size()>0){
                if (Rightarray.contains(textView.getText().toString())) {
                    player.play(R.raw.v);
                    lottieAnimationViews[num].setImageAssetsFolder("success/");
                    lottieAnimationViews[num].setAnimation("success/data.json");
                    lottieAnimationViews[num].playAnimation();
                    // A correct tile tapped again replays the success animation but is not counted
                    // twice; two different tiles with the same correct text are each counted.
                    if (arrayInt.contains(num)){
                        ToastUtil.show(getContext(),"点击正确请点击下一个");
                    }else {
                        //没有点击过就加进去数组
                        arrayInt.add(num);
                        if (Rightarray.contains(textView.getText().toString())) {
                            ArrayTest.add(textView.getText().toString());
                        }
                    }

                }else  {
                    // A wrong tap records the current word rather than the tile text, which marks
                    // the word as missed.
                    wrongAnswer.add(tv_test.getText().toString());
                    lottieAnimationViews[num].setImageAssetsFolder("error/");
                    lottieAnimationViews[num].setAnimation("error/data.json");
                    lottieAnimationViews[num].playAnimation();
                    player.play(R.raw.d);

                }
            }
        }

        // Reached after every tap, including a tap that did not complete the set, so the slide
        // starts only on the tap that makes the counts equal.
        if (ArrayTest.size() == Rightarray.size()) {
            //选中的字移动到tv_test的位置
            for (int i = 0; i < arrayInt.size(); i++) {
                getXY(textviews[arrayInt.get(i)], tv_test);
                // Each animation is built from fresh coordinates, because getXY overwrites the
                // shared coordinate fields on every call.
                translateAnimations[arrayInt.get(i)] = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                translateAnimations[arrayInt.get(i)].setDuration(2000);
                textviews[arrayInt.get(i)].startAnimation(translateAnimations[arrayInt.get(i)]);
            }
            // All slides share the same 2000 ms duration and start together, so the listener on
            // the last tapped tile's animation fires when the whole group ends.
            translateAnimations[arrayInt.get(getLastIndexFromList(arrayInt))].setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // All six tiles are disabled while the texts and then their images move, so
                    // taps cannot change arrayInt or ArrayTest mid-animation.
                    int i = 0;
                    while (i < 6) {
                        textviews[i].setEnabled(false);
                        i++;
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Second stage: the target text appears, the tile texts are hidden, and the
                    // matching images slide onto iv_test.
                    tv_test.setVisibility(View.VISIBLE);
                    //改变显示的图片
                    for (int i1 = 0; i1 < arrayInt.size(); i1++) {
                        getXY(imageViews[arrayInt.get(i1)], iv_test);
                        translateAnimations[arrayInt.get(i1)] = new TranslateAnimation(0, tv_X - tv_x, 0, tv_Y - tv_y);
                        translateAnimations[arrayInt.get(i1)].setDuration(2000);
                        textviews[arrayInt.get(i1)].setVisibility(View.INVISIBLE);
                        imageViews[arrayInt.get(i1)].startAnimation(translateAnimations[arrayInt.get(i1)]);
                    }
                    //注意这里的动画是按照arrayInt的选取顺序排序
                    translateAnimations[arrayInt.get(getLastIndexFromList(arrayInt))].setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // This block runs only after both stages have ended; it re-enables the
                            // tiles, restores the hidden texts, and then either ends the game or
                            // loads the next word.
                            allAnswer++;
                            for (int i = 0; i < 6; i++) {
                                textviews[i].setEnabled(true);
                            }
                            tv_test.setVisibility(View.INVISIBLE);
                            for (int i = 0; i < arrayInt.size(); i++) {
                                textviews[arrayInt.get(i)].setVisibility(View.VISIBLE);
                            }
                            // True only on the last word of the last chapter; the return below
                            // skips the index advance, because there is nothing left to load.
                            if (wordIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1&&chapterIndex==ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1){
                                arrayInt.clear();
                                ArrayTest.clear();
                                // Fails when more than half of the words were missed; for example,
                                // 10 words with 6 missed gives 6 > 5.0, a fail, while 5 missed
                                // passes.
                                if (wrongAnswer.size()>allAnswer*0.5){
                                    showDialog(false);
                                }else{
                                    // Stored progress for the current grade rises by one only when
                                    // it equals this level's title, so finishing a level below the
                                    // stored progress leaves it unchanged.
                                    if(SPUtils.getInstance().getgradeInt( SPUtils.getInstance().getString( SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) == GameLevel.getInstance().getmTitle()){
                                        SPUtils.getInstance().putgrade( SPUtils.getInstance().getString( SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"), SPUtils.getInstance().getgradeInt( SPUtils.getInstance().getString( SPUtils.getInstance().getString("grade"), "font/grade_one_one.json")) + 1);
                                    }
                                    showDialog(true);
                                }
                                return;
                            }
                            // Advances within the chapter first; at a chapter's last word it moves
                            // to word 0 of the next chapter and updates both indices in AllArray
                            // before the arrays are re-read below.
                            if (wordIndex<ReadChaiJson.INSTANCE.getNeedStudyChapter().get(chapterIndex).getGroupWords().size()-1){
                                wordIndex++;
                                allArray.setWordIndex(wordIndex);
                            }else if (chapterIndex<ReadChaiJson.INSTANCE.getNeedStudyChapter().size()-1){
                                chapterIndex++;
                                wordIndex = 0;
                                allArray.setWordIndex(0);
                                allArray.setChapterIndex(chapterIndex);
                            }
                            // The new correct set and tile texts must come from AllArray after its
                            // indices change, or the old word would be reloaded.
                            Rightarray = allArray.getSmallArray();
                            arrayAnswer = allArray.getArray(6);
                            tv_test.setText(allArray.NextWord());
                            answer.setText(allArray.NextWord());
                            playAudio.playAudio(chapterIndex,wordIndex);
                            for (int i = 0; i< 6; i++){
                                textviews[i].setText(arrayAnswer.get(i));
                            }
                            // Clearing the selections last lets the loops above still read
                            // arrayInt.
                            arrayInt.clear();
                            ArrayTest.clear();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allArray = AllArray.getInstance();
        // Resets the singleton shared with other screens, so each visit starts at chapter 0, word
        // 0.
        allArray.setChapterIndex(0);
        allArray.setWordIndex(0);
    }

    /**
     * Playback is stopped both here and in onStop through the shared player instance.
     */
    @Override
    public void onPause() {
        super.onPause();
        TTSMediaPlayer.getIntance().Stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        TTSMediaPlayer.getIntance().Stop();
    }

    /**
     * Both target views start hidden and only appear during the slide stages.
     */
    @Override
    public void onStart() {
        super.onStart();
        player = TTSMediaPlayer.getIntance();
        tv_test.setVisibility(View.INVISIBLE);
        iv_test.setVisibility(View.INVISIBLE);
    }

    /**
     * The score is allAnswer minus the number of missed words; for example, 8 words with 3 missed
     * gives 5.
     */
    private void showDialog(boolean vic){
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "levelss4",  allAnswer - wrongAnswer.size());
        // The pass flag is written as true for both outcomes.
        SPUtils.getInstance().put( SPUtils.getInstance().getString("grade") + "passss4",  true);

        View view = View.inflate(getActivity(), R.layout.level2_dialog, null);
        TextView peach = view.findViewById(R.id.level2_peach);
        ImageView status = view.findViewById(R.id.level2_hint);
        TextView back = view.findViewById(R.id.level2_Fback);
        TextView goStore = view.findViewById(R.id.level2_gostore);
        peach.setText(String.valueOf(allAnswer - wrongAnswer.size()));
        // A stored value of -1 is treated as no total yet; otherwise the score is added, so 12
        // peaches plus a score of 5 becomes 17.
        if (SPUtils.getInstance().getInt("peach") == -1) {
            SPUtils.getInstance().put("peach",  allAnswer - wrongAnswer.size());
        }else {
            SPUtils.getInstance().put("peach", SPUtils.getInstance().getInt("peach") +  allAnswer - wrongAnswer.size());
        }
        // The dialog first gets a fresh copy of the layout; after show, the window content is
        // replaced with the inflated view, which is the one whose widgets carry the text, image
        // and click listeners set here.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.level2_dialog);
        status.setImageResource(vic ? R.drawable.level2_victory : R.drawable.level2_come);
        TTSMediaPlayer.getIntance().play(Uri.parse("android.resource://com.fenritec.xiyou/" + (vic ? R.raw.success_dialog : R.raw.failed_dialog)));
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).popBackStack();
                dialog.dismiss();
            }
        });
        goStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).navigate(R.id.action_monkeyGreenFragment_to_cloth);
                dialog.dismiss();
            }
        });
    }
    /**
     * Returns the position of the last element, or 0 for a null or empty list, so the caller uses
     * the tile index tapped last.
     */
    private int getLastIndexFromList(ArrayList<Integer> arrayInt) {
        if (arrayInt == null || arrayInt.isEmpty()) {
            return 0;
        }
        return arrayInt.size() - 1;
    }
}
