/*
 * Runs a quiz that shows a word and asks the player to tap the matching pinyin among three
 * buttons. setupViews wires the views and sets the game target, then hands the result of getPath
 * to nextWord. getPath picks a word not asked yet and records it in answer, answers and
 * charpterIndex; nextWord reads these to build the round. A correct tap plays the monkey and pig
 * animations and, one second later, counts the point and loads the next round or ends the game. A
 * wrong tap counts a miss. showDialog saves the score and adds it to the stored peach total.
 */
package com.fenritec.school.fragment.charpters.charpterEight;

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
import com.fenritec.school.utils.GenerateWords;
import com.fenritec.school.utils.WordBean;
import com.fenritec.school.utils.WordBeanList;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class CharpterEightGame extends SchoolBaseFragment {

  /**
   * Bound to the main looper so the delayed next-round step runs on the UI thread; onDestroy
   * clears its pending callbacks.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());

  DesCrypJsonFile decode = new DesCrypJsonFile("xiyoU520", "UTF-8");

  LottieAnimationView lott;

  LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
  /**
   * Holds every word asked so far; getPath checks it to avoid repeats.
   */
  HashSet<String> answers = new HashSet<>();
  /**
   * Filled by loadUsedCharpters and passed to getWrongWords to pick the distractor characters.
   */
  List<Integer> usedCharpter = new ArrayList<>();
  String answer = null;

  /**
   * Holds only the first pinyin reading of the answer, since button text is compared with it
   * directly.
   */
  String answerPin=null;

  int charpterIndex;
  int current;
  /**
   * The slot (0 to 2) in words that holds the answer.
   */
  int rightIndex;

  String[] words = new String[3];

  TextView answerword;

  TextView[] textViews = new TextView[3];

  ImageView[] tears = new ImageView[3];

  int right = 0;
  int wrong = 0;
  /**
   * The number of right taps, or of wrong taps, that ends the game.
   */
  int target;
  /**
   * Set by getPath when it falls back to a word already asked; the success path then shows the
   * dialog instead of another round.
   */
  boolean out = false;

  GenerateWords fielder;

  ImageView monkey;
  ImageView pig;
  private ObjectAnimator mMonkeyAnimY;
  private ObjectAnimator mPigAnimY;

  @Override
  public void onCompleteDownload() {

  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_charpter_eight_game;
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    fielder = new GenerateWords(getContext());
    lott = getView().findViewById(R.id.lott8);
    target=0;
    for (int i = 0; i <globalSchoolData.INSTANCE.getNeedStudyChapter().size(); i++) {
      target+=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i).getGroupWords().size();
    }
    // The target is the total number of group words over all study chapters, raised to at least 5:
    // a total of 3 gives 5, and a total of 12 gives 12.
    target = target>4?target:5;
    textViews[0] = getView().findViewById(R.id.level8_game_pinyin1);
    textViews[1] = getView().findViewById(R.id.level8_game_pinyin2);
    textViews[2] = getView().findViewById(R.id.level8_game_pinyin3);

    tears[0] = getView().findViewById(R.id.level8_game_tear1);
    tears[1] = getView().findViewById(R.id.level8_game_tear2);
    tears[2] = getView().findViewById(R.id.level8_game_tear3);

    monkey = getView().findViewById(R.id.level8_game_monk);
    pig = getView().findViewById(R.id.level8_game_pig);

    for (TextView item : textViews) {
      item.setOnClickListener(click);
    }

    getView().findViewById(R.id.level8_button_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Navigation.findNavController(getView()).popBackStack();
      }
    });

    answerword = getView().findViewById(R.id.level8_game_answer);
    initLottie(lott);
    // getPath runs first as the argument, setting the answer and charpterIndex that nextWord
    // depends on.
    nextWord(getPath());
  }

  // Directory names start with a one- or two-digit chapter number
  void loadUsedCharpters() {
    usedCharpter.clear();
    for (String item : globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex).getDirectoryList()) {
      // Codes 48 to 57 are the ASCII digits, so "12x" gives 12 and "3x" gives 3; each name needs
      // at least two characters.
      Integer second = (int) item.charAt(1);
      int order = 0;
      if (second >= 48 && second <= 57) {
        order = Integer.parseInt(String.valueOf(item.charAt(0)) + item.charAt(1));
      } else {
        order = Integer.parseInt(String.valueOf(item.charAt(0)));
      }
      usedCharpter.add(order);
    }

  }

  /**
   * Builds one round: places the answer in a random slot, fills the other two slots with
   * distractors, matches the three words to WordBeans in a shuffled order, sets the button pinyin,
   * then plays the word's sound file if it exists.
   */
  private void nextWord(String path) {
    WordBean[] beans = new WordBean[3];
    String soundPath = lztFileUtils.getSchoolWorkFileParentPath()
        + File.separator
        + path
        + ".so1";
    rightIndex = new Random().nextInt(3);
    words[rightIndex] = answer;
    loadUsedCharpters();
    // Two distractor characters are requested, one for each slot left around rightIndex.
    String results = fielder.getWrongWords(usedCharpter, 2, answer);
    List<WordBean> wordbeans = WordBeanList.INSTANCE.readJson(getContext());
    // Resets the positions that the previous correct-answer animation moved.
    monkey.setTranslationY(0);
    pig.setTranslationY(0);
    int i = 0;
    // Skips the answer slot. With rightIndex 1 and results "AB", words becomes [A, answer, B].
    for (char item : results.toCharArray()) {
      if (i == rightIndex) {
        i++;
      }
      words[i++] = String.valueOf(item);
    }
    Set<String> desWords = new HashSet<>(Arrays.asList(words));
    int found = 0;
    for (WordBean item : wordbeans) {
      if (!desWords.contains(item.getName())) {
        continue;
      }
      int pos = 0;
      // Each match goes into a random empty slot, so button order is shuffled independently of
      // words. While fewer than three are found, an empty slot remains, so the loop ends.
      do {
        pos = new Random().nextInt(3);
      } while (beans[pos] != null);
      beans[pos] = item;
      found++;
      if (found == 3) {
        break;
      }
    }

    for(WordBean item:beans){
      if (item.getName().equals(answer)) {
        // Keeps only the first of several comma-separated readings: "a,b" becomes "a". The buttons
        // below are trimmed the same way so the comparison can match.
        if (item.getPinyin().contains(",")){
          answerPin = item.getPinyin().substring(0, item.getPinyin().indexOf(','));
        }else {
          answerPin =item.getPinyin();
        }
        break;
      }
    }

    i = 0;
    for (TextView text : textViews) {
      String s = beans[i++].getPinyin();
      if (s.contains(",")) {
        text.setText(s.substring(0, s.indexOf(',')));
      } else {
        text.setText(s);
      }
    }

    answerword.setText(answer);
    if (lztFileUtils.hasFile(soundPath)) {
      TTSMediaPlayer.getIntance().play(soundPath);
    }
    // Re-enables the buttons that a correct tap had disabled.
    holdButtons(true);
  }

  /**
   * Loops over random chapter and word picks, skipping chapters with no words. A path is built
   * only for a word not asked yet, from the encoded dictionary and encoded file name. A repeat is
   * retried until more than five picks have been made; after that it is accepted with out set and
   * an empty path.
   */
  private String getPath() {
    String path = "";
    int index = 0;

    do {
      charpterIndex = new Random().nextInt(globalSchoolData.INSTANCE.getNeedStudyChapter().size());
      Chapter charpter = globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
      if (charpter.getGroupWords().size() ==0){
          continue;
      }
      current = new Random().nextInt(charpter.getGroupWords().size());
      String current_answer = charpter.getGroupWords().get(current).getWordName();
      if (!answers.contains(current_answer)) {
        path = decode.encodeSafe(charpter.getGroupWords().get(current).getDictionary())
            + File.separator
            + decode.encodeSafe(charpter.getGroupWords().get(current).getWordFileName());
      }
      index++;
      // On the sixth pick (index 6), a repeated word stops the retries.
      if (index > 5 && answers.contains(current_answer)) {
        out = true;
      } else {
        if (answers.contains(current_answer)) {
          continue;
        }
      }
      answers.add(current_answer);
      answer = current_answer;
      break;
    } while (true);
    return path;
  }

  View.OnClickListener click = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // Compares the tapped button's pinyin with answerPin.
      if (((TextView) v).getText().equals(answerPin)) {
        lott.setImageAssetsFolder("success/images");
        lott.setAnimation("success/data.json");
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.rat_hit);
        TTSMediaPlayer.getIntance().play(uri);
        playLottie(v, lott);
        // Blocks further taps until nextWord runs after the animations.
        holdButtons(false);
        for (ImageView item : tears) {
          item.setVisibility(View.INVISIBLE);
        }
        mMonkeyAnimY = ObjectAnimator.ofFloat(monkey, "translationY", 0, -200);
        mMonkeyAnimY.setInterpolator(new AccelerateInterpolator(1.0f));
        mPigAnimY =
            ObjectAnimator.ofFloat(pig, "translationY", 0, 250);
        mPigAnimY.setInterpolator(new AccelerateInterpolator(1.0f));
        // Chains the animations: the monkey rises 200 px, then the pig drops 250 px. The pig's end
        // listener plays the sound and schedules the next step one second later.
        mMonkeyAnimY.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mPigAnimY.setDuration(600).start();
          }
        });
        mMonkeyAnimY.setDuration(600).start();
        mPigAnimY.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.level8_right);
            TTSMediaPlayer.getIntance().play(uri);
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // A point is counted only after both animations and the delay. Reaching target
                // ends the game with a victory.
                right++;

                if (right == target) {
                  showDialog(true);
                } else {
                  String newPath = getPath();
                  if (!out) {
                    // No fresh word was found, so the round is not replaced and the game ends as a
                    // victory.
                    nextWord(newPath);
                  } else {
                    showDialog(true);
                  }
                }
              }
            }, 1000);
          }
        });
      } else {
        lott.setImageAssetsFolder("error/images");
        lott.setAnimation("error/data.json");
        Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.mushroom_hit);
        TTSMediaPlayer.getIntance().play(uri);
        playLottie(v, lott);
        // The buttons stay enabled after a miss, so the same round can be tried again until wrong
        // reaches target.
        wrong++;
        for (ImageView item : tears) {
          item.setVisibility(View.VISIBLE);
        }

        if (wrong == target) {
          showDialog(false);
        }
      }
    }
  };

  private void playLottie(View v, LottieAnimationView lott) {
    // Places the effect 50 px left of the tapped button and 80 px below its top.
    lott.setX(v.getLeft() - 50);
    lott.setY(v.getY() + 80);
    lott.setVisibility(View.VISIBLE);
    lott.playAnimation();
  }

  private void initLottie(LottieAnimationView lott) {
    lott.setRepeatCount(0);
    lott.setSpeed(0.8f);
    lott.setVisibility(View.VISIBLE);
    lott.bringToFront();
    // Hides the effect after each play, which is why playLottie sets it visible again.
    lott.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        lott.setVisibility(View.INVISIBLE);
      }
    });
  }


  /**
   * Stores the pass flag and the score under keys prefixed with the saved grade, on failure as
   * well as on victory. The score is also added to the peach total.
   */
  private void showDialog(boolean victory) {
    SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "pass8", true);
    SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "level8", right);
    View view = View.inflate(getActivity(), R.layout.level6_dialog, null);
    TextView peach = view.findViewById(R.id.level6_peach);
    ImageView hint = view.findViewById(R.id.level6_hint);

    TextView back = view.findViewById(R.id.level3_Wback);
    TextView gostore = view.findViewById(R.id.level3_Wgostore);
    peach.setText(String.valueOf(right));
    // A stored -1 is replaced with the score rather than added to.
    if (SPUtils.getInstance().getInt("peach") == -1) {
      SPUtils.getInstance().put("peach", right);
    } else {
      SPUtils.getInstance().put("peach",
          SPUtils.getInstance().getInt("peach") + (right));
    }

    Dialog dialog = new Dialog(getActivity());
    dialog.setContentView(R.layout.level6_dialog);
    if (victory) {
      hint.setImageResource(R.drawable.level2_victory);
    } else {
      hint.setImageResource(R.drawable.level2_come);
    }
    Uri uri = Uri.parse("android.resource://com.fenritec.xiyou/" + (victory ? R.raw.success_dialog : R.raw.failed_dialog));
    TTSMediaPlayer.getIntance().play(uri);
    dialog.show();
    dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Replaces the window content with the inflated view, because the back and store listeners
    // below are attached to that view's buttons.
    dialog.getWindow().setContentView(view);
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
        Navigation.findNavController(getView()).navigate(R.id.action_charpterEightGame_to_cloth);
        dialog.dismiss();
      }
    });

  }

  void holdButtons(boolean status) {
    for (TextView item : textViews) {
      item.setClickable(status);
    }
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

  @Override public void onDestroy() {
    // Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
    // otherwise start the pig animation or post the next round.
    if (mMonkeyAnimY != null) {
      mMonkeyAnimY.removeAllListeners();
      mMonkeyAnimY.cancel();
    }

    if (mPigAnimY != null) {
      mPigAnimY.removeAllListeners();
      mPigAnimY.cancel();
    }
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
    TTSMediaPlayer.getIntance().Stop();
  }
}
