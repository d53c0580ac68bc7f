/*
 * Robolectric tests of the school section: the word learn screen, the Winter falling-words game,
 * the grade choice dialog and the course choice list. learn() navigates to unit 1 at level 0 and
 * asserts the chapter is downloaded, and the learn and Winter tests start from it. Word audio is
 * checked by file path. wordFile builds that path under the school work folder with the directory
 * and the word each passed through DES.encodeSafe, and Screens.played reports whether that file
 * was played. The Winter tests pause ShadowChoreographer, so animation frames advance only as
 * Host.idleFor moves the clock.
 */
package com.fenritec.school;

import static com.fenritec.chapters.Screens.DES;
import static com.fenritec.chapters.Screens.click;
import static com.fenritec.chapters.Screens.nav;
import static com.fenritec.chapters.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.chapters.Screens;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.SchoolLearnFragment;
import com.fenritec.school.fragment.SchoolMainFragment;
import com.fenritec.school.fragment.Winter;
import com.fenritec.school.fragment.words.WordsReviewViewModel;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.ChapterRecord;
import com.fenritec.school.wordPathEntity.CWordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(AppRunner.class)
public class SchoolScreensTest {
    /**
     * The path must match exactly what the app plays, including the encoded directory and word
     * names and the extension the caller passes.
     */
    private static String wordFile(String dir, String word, String ext) {
        return LZTFileUtils.INSTANCE.getSchoolWorkFileParentPath() + File.separator + DES.encodeSafe(dir) + File.separator + DES.encodeSafe(word) + ext;
    }

    /** The learn screen of unit 1 (level 0), its chapter downloaded. */
    private static Activity learn() throws Exception {
        Activity a = Screens.home(1000);
        Bundle level = new Bundle();
        level.putInt("level", 0);
        nav(a).navigate(R.id.schoolLearnFragment, level);
        Host.idleFor(100);
        assertTrue(Screens.downloaded());
        return a;
    }

    @Test
    public void learnScreenStepsThroughTheDownloadedWords() throws Exception {
        Activity a = learn();
        ImageView gif = a.findViewById(R.id.level2_learn_block), right = a.findViewById(R.id.right_button);
        Drawable first = gif.getDrawable();
        assertTrue(first instanceof GifDrawable);
        click(a.findViewById(R.id.im_study_play), 300);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.im_study_play).getVisibility());
        assertTrue("word audio", Screens.played(wordFile("01", "天", ".so1")));
        // Four steps from the first word reach the fifth and last word of this chapter, where the
        // right button hides.
        for (int i = 0; i < 4; i++) {
            click(right, 100);
        }
        assertNotSame(first, gif.getDrawable());
        assertEquals("last word: no further", View.INVISIBLE, right.getVisibility());
        click(a.findViewById(R.id.play_audio), 300);
        assertTrue(Screens.played(wordFile("01", "我", ".so1")));
        // Stepping left from the last word brings the right button back.
        click(a.findViewById(R.id.left_button), 100);
        assertEquals(View.VISIBLE, right.getVisibility());
        Host.screenshot(a, "school-learn");
        click(a.findViewById(R.id.back_shool), 300);
        assertEquals(HomeFragment.class, screen(a).getClass());
    }

    @Test
    public void learnScreenStaysWithinItsWords() throws Exception {
        Activity a = learn();
        ImageView left = a.findViewById(R.id.left_button), right = a.findViewById(R.id.right_button);
        click(left, 100); // back from the first word
        assertEquals("first word: no further back", View.INVISIBLE, left.getVisibility());
        click(a.findViewById(R.id.play_audio), 300);
        assertTrue(Screens.played(wordFile("01", "天", ".so1")));
        click(a.findViewById(R.id.back_shool), 300);
        Bundle level = new Bundle();
        level.putInt("level", 15); // past the last unit: no chapter
        nav(a).navigate(R.id.schoolLearnFragment, level);
        Host.idleFor(300);
        assertEquals(SchoolLearnFragment.class, screen(a).getClass());
        click(a.findViewById(R.id.back_shool), 300);
        // The first unit's first chapter is cut to a single word in the object that readJson
        // returns. The finally block restores it, because the change stays in that object.
        List<CWordInfo> words = globalSchoolData.INSTANCE.readJson(a).getUnitlists().get(0).getChapterlist().get(0).getGroupWords();
        List<CWordInfo> all = new ArrayList<>(words);
        words.subList(1, words.size()).clear(); // a unit whose last chapter has one word
        try {
            Bundle first = new Bundle();
            first.putInt("level", 0);
            nav(a).navigate(R.id.schoolLearnFragment, first);
            Host.idleFor(300);
            right = a.findViewById(R.id.right_button);
            // With one word, the first word is also the last. One right tap hides the button, and
            // playing the audio keeps the learn screen open.
            click(right, 100);
            assertEquals("last word: no further", View.INVISIBLE, right.getVisibility());
            click(a.findViewById(R.id.play_audio), 300);
            assertEquals(SchoolLearnFragment.class, screen(a).getClass());
        } finally {
            words.clear();
            words.addAll(all);
        }
    }

    @Test
    public void winterPlaysTheChapterWordsAndScoresTheRightTap() throws Exception {
        Activity a = learn();
        ShadowChoreographer.setPaused(true); // the game never ends: frames only as time passes
        nav(a).navigate(R.id.winter);
        click(a.getWindow().getDecorView(), 600);
        assertEquals(Winter.class, screen(a).getClass());
        assertTrue("says the first word", Screens.played(wordFile("01", "天", ".so1")));
        TextView right = null, wrong = null;
        // Of the four falling words, the one reading 天 is the answer. wrong ends up as whichever
        // other slot comes last.
        for (int id : new int[]{R.id.wword1, R.id.wword2, R.id.wword3, R.id.wword4}) {
            TextView w = a.findViewById(id);
            if (w.getText().toString().equals("天")) right = w; else wrong = w;
        }
        assertTrue("天 falls", right != null);
        Host.screenshot(a, "school-winter");
        // A wrong tap plays the mushroom_hit sound and a right tap plays rat_hit.
        click(wrong, 100);
        assertTrue(Screens.playedRaw(R.raw.mushroom_hit));
        click(right, 100);
        assertTrue(Screens.playedRaw(R.raw.rat_hit));
        TextView score = a.findViewById(R.id.score);
        // Polls up to 60 times at 100 ms each (6 s) for the score to leave 0. That covers the 2 s
        // run before the next round.
        for (int t = 0; t < 60 && score.getText().toString().equals("0"); t++) {
            Host.idleFor(100); // the squirrel's 2 s run, then the next round
        }
        assertEquals("1", score.getText().toString());
        assertTrue("says the next word", Screens.played(wordFile("01", "地", ".so1")));
        a.onBackPressed(); // left while the words fall
        // Six seconds after the back press, the learn screen must be current again.
        Host.idleFor(6000);
        assertEquals(SchoolLearnFragment.class, screen(a).getClass());
    }

    private static TextView fallingWord(Activity a, String word) {
        for (int id : new int[]{R.id.wword1, R.id.wword2, R.id.wword3, R.id.wword4}) {
            TextView w = a.findViewById(id);
            if (w.getText().toString().equals(word)) return w;
        }
        return null;
    }

    @Test
    public void winterTakesEachWordOnceToTheEnd() throws Exception {
        Activity a = learn();
        ShadowChoreographer.setPaused(true);
        nav(a).navigate(R.id.winter);
        click(a.getWindow().getDecorView(), 600);
        Winter w = (Winter) screen(a);
        TextView first = a.findViewById(R.id.wword1);
        // The first slot's starting translation. In round two it must be back at this value, which
        // shows the first round's fall stopped instead of carrying on.
        float top = first.getTranslationY();
        String[] words = {"天", "地", "人", "你", "我"};
        for (int i = 0; i < words.length; i++) {
            // isGoOn is polled as the sign that the next round has begun.
            for (int t = 0; t < 60 && !w.isGoOn(); t++) {
                Host.idleFor(100); // the squirrel's run, then the next round
            }
            if (i == 1) {
                Host.idleFor(300);
                assertEquals("the first round's fall stops with it", top, first.getTranslationY(), 0.01f);
            }
            TextView right = fallingWord(a, words[i]);
            // Each right word is tapped twice. The second tap lands during the squirrel's run and
            // must not count again.
            click(right, 0);
            click(right, 100); // tapped again during the squirrel's run
        }
        Host.idleFor(6000); // the last round's words reach the bottom
        assertEquals(Winter.class, screen(a).getClass());
        // Five words give a play count of 5 and an empty miss list. The game stays on screen after
        // the last round's fall.
        assertEquals(words.length, w.getPlayword());
        assertTrue("no miss", w.getRightlistRecord().isEmpty());
        assertFalse(Screens.playedRaw(R.raw.mushroom_hit));
    }

    @Test
    public void gradeChoiceKeepsThePartSelectedAndFollowsIt() throws Exception {
        Activity a = Screens.home(1000);
        click(a.findViewById(R.id.home_main_plan), 300);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.grade_view);
        // Row 0 is the grade, which folds and opens below. Row 1 is its saved part and starts
        // selected.
        TextView saved = list.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("小一.上册.第一部分", saved.getText().toString());
        assertTrue(saved.isSelected());
        click(list.getChildAt(0), 300); // the grade folds
        click(list.getChildAt(0), 300); // and opens again
        assertTrue("still selected", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).isSelected());
        // The book's purchase flag is set before row 2 is picked, so that the second part can be
        // confirmed.
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        click(list.getChildAt(2), 300);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.grade_confirm), 300);
        assertEquals("小一.上册.第二部分", SPUtils.getInstance().getString("grade"));
        // Built from the home activity, this provider returns the home's WordsReviewViewModel. The
        // observers on its per-part getWords data show which part the home now watches.
        WordsReviewViewModel vm = new ViewModelProvider((FragmentActivity) a,
                ViewModelProvider.AndroidViewModelFactory.getInstance(a.getApplication())).get(WordsReviewViewModel.class);
        assertTrue(vm.getWords("小一.上册.第二部分").hasObservers());
        assertFalse("the old part's words are no longer watched", vm.getWords("小一.上册.第一部分").hasObservers());
    }

    @Test
    public void courseChoiceChecksChaptersOfOneUnit() throws Exception {
        Activity a = Screens.home(1000);
        nav(a).navigate(R.id.schoolMainFragment);
        click(a.getWindow().getDecorView(), 300);
        assertTrue(Screens.playedRaw(R.raw.unit_selection));
        RecyclerView list = a.findViewById(R.id.choose_course);
        click(list.getChildAt(1), 300);
        click(list.getChildAt(0), 300);
        CheckedTextView first = list.getChildAt(1).findViewById(R.id.list_item_multicheck_artist_name);
        CheckedTextView second = list.getChildAt(3).findViewById(R.id.list_item_multicheck_artist_name);
        assertEquals("第1课", first.getText().toString());
        assertEquals("第2课", second.getText().toString());
        click(first, 300);
        assertTrue(first.isChecked());
        assertEquals(Collections.singleton("第1课"), ChapterRecord.INSTANCE.getChapters());
        // After the second check, ChapterRecord holds only that chapter and the first item shows
        // unchecked. Checking an item replaces the earlier choice, and the recorded unit follows
        // the new item.
        click(second, 300);
        assertEquals("one unit at a time", Collections.singleton("第2课"), ChapterRecord.INSTANCE.getChapters());
        assertEquals("第二节 官封弼马温", ChapterRecord.INSTANCE.getUnit());
        assertFalse(((CheckedTextView) list.getChildAt(1).findViewById(R.id.list_item_multicheck_artist_name)).isChecked());
        Host.screenshot(a, "school-course");
        click(a.findViewById(R.id.back_shool), 300);
        assertEquals(HomeFragment.class, screen(a).getClass());
    }
}
