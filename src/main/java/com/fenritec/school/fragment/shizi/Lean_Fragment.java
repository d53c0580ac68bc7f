/*
 * Runs a four-choice word quiz: for the current question it shows the asset picture named by one
 * entry of a word list and labels four buttons with words, one of them that entry. The list comes
 * from the "Words" argument as a JSON string array, else from the stored "guess_json". The
 * question index, right and wrong counts and no-mistake flag live in a MyViewModel scoped to the
 * activity. A right tap plays a success animation and sound whose end either moves to the next
 * question or, once every word is counted, opens the win or lose screen; onDestroyView resets the
 * model.
 */
package com.fenritec.school.fragment.shizi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.databinding.FragmentLeanBinding;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 课文游戏关卡类
 */
public class Lean_Fragment extends BaseFragment {
    /**
     * Number of words in the list, which is also the number of questions in a round and the
     * exclusive upper bound for random choices.
     */
    int goal;
    /**
     * Stream id returned by the last SoundPool.play call.
     */
    int currStreamId;
    String json;
    MyViewModel myViewModel;
    /**
     * Raw list parsed from JSON; its entries are read as String.
     */
    ArrayList pictureNameList;
    /**
     * Maps sound keys to SoundPool sample ids: 1 for the rat hit sound played on right answers, 2
     * for the mushroom hit sound played on wrong ones.
     */
    HashMap<Integer, Integer> hm;
    /**
     * Level of this round, 1 unless the arguments or the stored "guess_level" give another;
     * winning unlocks the next one.
     */
    int gameLevel = 1 ;
    SoundPool sp;

    /**
     * Decodes assets/drawable/<fileName>.png, so "apple" reads drawable/apple.png; returns null
     * when opening fails or the data does not decode.
     */
    static public Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open("drawable/" + fileName + ".png");
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;

    }

    /**
     * Returns four distinct indices below goal with exNum at one random position: it first draws
     * four distinct indices that are not exNum, then overwrites one of them. With goal 10 and
     * exNum 3, draws [7, 1, 9, 4] and position 2 give [7, 1, 3, 4]. The loop needs goal of at
     * least 5 to find four indices other than exNum.
     */
    public ArrayList<Integer> getRandomNum(int exNum) {
        ArrayList<Integer> list = new ArrayList<>();
        Random random = new Random();
        while (list.size() < 4) {
            int candidate = random.nextInt(goal);
            if (list.contains(candidate) || candidate == exNum) continue;
            list.add(candidate);
        }
        // 随机位置放入正确答案
        list.set(random.nextInt(4),exNum);
        return list;
    }

    public void initSoundPool() {
        // At most four sounds play at once, on the music stream; the loads finish asynchronously.
        sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        hm = new HashMap<>();
        hm.put(1, sp.load(getContext(), R.raw.rat_hit, 1));
        hm.put(2,  sp.load(getContext(), R.raw.mushroom_hit, 2));
    }

    /**
     * Plays the sample under key sound at the music stream's current volume ratio, for example 6
     * of 15 gives 0.4 on both channels; number is the loop count, so 0 plays once.
     */
    public void playSound(int sound, int number) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeRatio = streamVolumeCurrent / streamVolumeMax;
        currStreamId = sp.play(
                hm.get(sound),
                volumeRatio,
                volumeRatio,
                1,
                number,
                1.0f);
    }

    /**
     * Sets the animation view to play once at 1.5x speed and to hide itself whenever an animation
     * ends.
     */
    private void initLottie(LottieAnimationView lott) {
        lott.setRepeatCount(0);
        lott.setSpeed(1.5f);
        lott.setVisibility(View.VISIBLE);
        lott.bringToFront();
        lott.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lott.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void playLottie(View answer, LottieAnimationView lott) {
        // Places the animation 55 px left of the tapped button's left edge so it plays over that
        // button; getLeft is relative to the button's parent.
        lott.setX(answer.getLeft() - 55);
        lott.setVisibility(View.VISIBLE);
        lott.playAnimation();
    }

    @Override
    protected void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        // Word list as a JSON string array, parsed in onCreateView.
        json = arguments.getString("Words");
        gameLevel = arguments.getInt("level",1);
        // Stored so onCreateView can recover the level when the fragment has no arguments.
        SPUtils.getInstance().put("guess_level",gameLevel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Activity scope makes every fragment of this activity that asks for MyViewModel get the
        // same instance, so counts persist until onDestroyView clears them.
        myViewModel = new ViewModelProvider(getActivity()).get(MyViewModel.class);
        FragmentLeanBinding fragmentLeanBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_lean_, container, false);
        fragmentLeanBinding.setData(myViewModel);
        // Lets the layout's bindings follow the model's LiveData values.
        fragmentLeanBinding.setLifecycleOwner(getActivity());
        //获取bundle里传的Json串.解析出图片的名字List
        if (getArguments() == null) {

            gameLevel = SPUtils.getInstance().getInt("guess_level",1);
        }
        Gson gson = new Gson();
        pictureNameList = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson gives null for a null json string, so without a "Words" argument the list stored
        // under "guess_json" is used instead.
        if (pictureNameList == null) {
            json = SPUtils.getInstance().getString("guess_json");
            pictureNameList = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // 加载当前题目图片
        goal = pictureNameList.size();
        // The question index from the model selects both the picture and the right answer; it must
        // stay below goal.
        fragmentLeanBinding.image.setImageBitmap(getImageFromAssetsFile(getContext(), pictureNameList.get(myViewModel.getNumber().getValue()).toString()));
        // 隐藏边栏
        fragmentLeanBinding.last.setVisibility(View.INVISIBLE);
        fragmentLeanBinding.next.setVisibility(View.INVISIBLE);
        // 初始化Lottie动画和音效
        initLottie(fragmentLeanBinding.lottie);
        initSoundPool();
        // Choices for the current question; the right word sits at a random button.
        ArrayList<Integer> choices = getRandomNum(myViewModel.getNumber().getValue());
        fragmentLeanBinding.answer1.setText((String) pictureNameList.get(choices.get(0)));
        fragmentLeanBinding.answer2.setText((String) pictureNameList.get(choices.get(1)));
        fragmentLeanBinding.answer3.setText((String) pictureNameList.get(choices.get(2)));
        fragmentLeanBinding.answer4.setText((String) pictureNameList.get(choices.get(3)));

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Only the four answer TextViews carry this listener, so the cast holds.
                TextView tapped = (TextView) v;
                // 回答正确
                if (tapped.getText().toString().equals(pictureNameList.get(myViewModel.getNumber().getValue()).toString())) {
                    // 锁定当前的答案按钮
                    v.setClickable(false);
                    // 本题未答错过时，记录正确数量
                    if (myViewModel.getFlag().getValue()) {
                        myViewModel.addRightNum();
                    }
                    // 答对后本题不再计错，动画结束时换题再恢复
                    myViewModel.getFlag().setValue(false);
                    // The image folder is set before the animation JSON that refers to those
                    // images.
                    fragmentLeanBinding.lottie.setImageAssetsFolder("success/images");
                    fragmentLeanBinding.lottie.setAnimation("success/data.json");
                    playLottie(v, fragmentLeanBinding.lottie);
                    playSound(1, 0);
                    // 用监听控制动画播放完更改显示数字
                    fragmentLeanBinding.lottie.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        // Added on each right tap and removed at the end of this method, so it
                        // runs once per right answer.
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // 判断是否达目标,
                            if (myViewModel.getRightNum().getValue() + myViewModel.getWrongNum().getValue() == goal) {
                                // Advances the index even on the last question; clearNum resets it
                                // when the view is destroyed.
                                myViewModel.add();
                                // Each question adds exactly one to right or wrong, so the sum
                                // reaches goal after the last question; more right than wrong
                                // wins, so with goal 10, 6 to 4 wins and 5 to 5 loses.
                                if (myViewModel.getRightNum().getValue() > myViewModel.getWrongNum().getValue()) {
                                    Navigation.findNavController(v).navigate(R.id.action_lean_Fragment_to_winFragment);
                                    myViewModel.getFlag().setValue(true);
                                    // Unlocks the next level, for example level 2 stores true
                                    // under "guess3".
                                    SPUtils.getInstance().put("guess"+(gameLevel+1),true);
                                } else {
                                    Navigation.findNavController(v).navigate(R.id.action_lean_Fragment_to_loseFragment);
                                    myViewModel.getFlag().setValue(true);
                                }
                            }
                            // 未达目标,换题目
                            else {
                                // Re-enables the button locked by the right tap, since the same
                                // four buttons are relabelled for the next question.
                                tapped.setClickable(true);
                                myViewModel.add();
                                ArrayList<Integer> choices = getRandomNum(myViewModel.getNumber().getValue());
                                fragmentLeanBinding.answer1.setText((String) pictureNameList.get(choices.get(0)));
                                fragmentLeanBinding.answer2.setText((String) pictureNameList.get(choices.get(1)));
                                fragmentLeanBinding.answer3.setText((String) pictureNameList.get(choices.get(2)));
                                fragmentLeanBinding.answer4.setText((String) pictureNameList.get(choices.get(3)));
                                fragmentLeanBinding.image.setImageBitmap(getImageFromAssetsFile(getContext(), pictureNameList.get(myViewModel.getNumber().getValue()).toString()));
                            }
                            // Restores the no-mistake flag for the new question.
                            myViewModel.getFlag().setValue(true);
                            // Removes every listener on this animator, this one included, so this
                            // code does not run again when a later animation ends.
                            animator.removeAllListeners();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                } else {
                    // 回答错误
                    // Read before the error animation replaces a still playing success, whose end
                    // then moves on to the next question and sets the flag again.
                    boolean firstWrong = myViewModel.getFlag().getValue();
                    // Switches the shared animation view to the error animation, replacing any
                    // success animation still playing.
                    fragmentLeanBinding.lottie.setImageAssetsFolder("error/images");
                    fragmentLeanBinding.lottie.setAnimation("error/data.json");
                    fragmentLeanBinding.lottie.playAnimation();
                    playLottie(v, fragmentLeanBinding.lottie);
                    playSound(2, 0);
                    fragmentLeanBinding.lottie.postDelayed(null, 1200);
                    if (firstWrong) {
                        // Counts at most one wrong per question; the flag then stays false until a
                        // right answer ends the question, so that right tap adds no right count.
                        myViewModel.addWrongNum();
                        myViewModel.getFlag().setValue(false);
                    }
                }
            }
        };
        // One listener serves all four buttons; it decides by comparing the tapped text with the
        // current word.
        fragmentLeanBinding.answer1.setOnClickListener(listener);
        fragmentLeanBinding.answer2.setOnClickListener(listener);
        fragmentLeanBinding.answer3.setOnClickListener(listener);
        fragmentLeanBinding.answer4.setOnClickListener(listener);
        return fragmentLeanBinding.getRoot();
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_lean_;
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        // Returns to the previous screen; leaving destroys this view, so onDestroyView resets the
        // round.
        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs when the game's screen is left, including while navigating to the result screens,
        // but not when the app only goes to the background.
        myViewModel.clearNum();
    }
}
