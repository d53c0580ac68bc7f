/*
 * Walks a chapter from the home screen through the section list. Opening a section downloads its
 * word files, then plays the warm-up screens, then the study screen, then the game. The tests
 * cover the free trial section, a bought book that loads its own files, a failed download that is
 * fetched again later, a two-word lesson and sections locked behind login or purchase. Word files
 * are found under the school work path in a directory and with names encoded by Screens.DES.
 * Playback is checked against what Screens recorded, and progress against SPUtils keys prefixed
 * with the grade.
 */
package com.fenritec.chapters;

import static com.fenritec.chapters.Screens.DES;
import static com.fenritec.chapters.Screens.click;
import static com.fenritec.chapters.Screens.screen;
import static com.fenritec.chapters.Screens.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.charpters.charpterOne.CharpterOneGame;
import com.fenritec.school.fragment.charpters.charpterOne.CharpterOneStudy;
import com.fenritec.school.fragment.charpters.charpterOne.OneLearn2ExeWarm;
import com.fenritec.school.fragment.charpters.charpterOne.OneWarmUp1;
import com.fenritec.school.fragment.charpters.charpterOne.OneWarmUp2;
import com.fenritec.school.fragment.charpters.charpterOne.OneWarmUp3;
import com.fenritec.school.fragment.charpters.charpterTwo.TwoWarmUp1;
import com.fenritec.school.fragment.levelChoose.LevelChooseFragment;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.standin.WordFiles;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(AppRunner.class)
public class ChapterFlowTest {
    /** A warm-up narrates and types its text; skip shows it whole and moves on. */
    private static void warmUp(Activity a, Class<?> warm, int textId, int narration) {
        assertEquals(warm, screen(a).getClass());
        // The warm-up's own raw narration must already have played when its screen appears.
        assertTrue("narration", Screens.playedRaw(narration));
        TextView text = a.findViewById(textId);
        String typed = text.getText().toString();
        // The text is sampled, then sampled again after 2 s; it must have grown, which shows it is
        // typed out bit by bit.
        Host.idleFor(2000);
        assertTrue("typing: " + typed + " -> " + text.getText(), text.getText().length() > typed.length());
        // The 0 ms wait checks the full text before the next screen can replace this one.
        click(a.findViewById(R.id.stu_skip), 0);
        assertTrue("shown whole at once", text.getText().toString().endsWith("。"));
        // The next warm-up must be on screen before the next call asserts its class.
        Host.idleFor(600);
    }

    @Test
    public void trialSectionFromHomeToGame() throws Exception {
        Activity a = Screens.home(20000);
        click(a.findViewById(R.id.home_main_start), 300);
        assertEquals(LevelChooseFragment.class, screen(a).getClass());
        // In the trial grade row 1 is open and row 2 shows its lock.
        assertEquals(View.INVISIBLE, section(a, 1).findViewById(R.id.level_lock).getVisibility());
        assertEquals(View.VISIBLE, section(a, 2).findViewById(R.id.level_lock).getVisibility());

        click(section(a, 1).findViewById(R.id.level_back), 300);
        // Opening a section first shows the downloading dialog; downloaded() then runs the loop
        // for up to 20 s until that dialog is gone.
        assertTrue("downloading", Screens.dialog() instanceof download.DownloadingDialog);
        assertTrue(Screens.downloaded());
        String dir = LZTFileUtils.INSTANCE.getSchoolWorkFileParentPath() + File.separator + DES.encodeSafe("01") + File.separator;
        String[] words = {"天", "地", "人", "你", "我"};
        // Each of the five words needs a non-empty .so file and a non-empty .so1 file, with the
        // word's encoded name, in encoded directory "01".
        for (String w : words) {
            assertTrue(w, new File(dir + DES.encodeSafe(w) + ".so").length() > 0 && new File(dir + DES.encodeSafe(w) + ".so1").length() > 0);
        }
        Host.screenshot(a, "chapter-1-warmup");
        warmUp(a, OneWarmUp1.class, R.id.level1_warm_text1, R.raw.level1_warm1);
        warmUp(a, OneWarmUp2.class, R.id.level1_warm_text2, R.raw.level1_warm2);
        // The third warm-up types into player_3 rather than a warm text view.
        warmUp(a, OneWarmUp3.class, R.id.player_3, R.raw.level1_warm3);

        assertEquals(CharpterOneStudy.class, screen(a).getClass());
        ImageView gif = a.findViewById(R.id.learn_block);
        // The drawable starts as null, so the first word passes assertNotSame, and each later word
        // must show a new GifDrawable.
        Drawable before = null;
        for (String w : words) {
            assertTrue(w + " GIF", gif.getDrawable() instanceof GifDrawable);
            assertNotSame(before, gif.getDrawable());
            before = gif.getDrawable();
            assertEquals(View.VISIBLE, a.findViewById(R.id.im_study_play).getVisibility());
            click(a.findViewById(R.id.im_study_play), 200);
            // The play button plays the word's .so1 file.
            assertTrue(w + " audio", Screens.played(dir + DES.encodeSafe(w) + ".so1"));
            if (w.equals("天")) {
                Host.screenshot(a, "chapter-1-study");
            }
            // The last word is not stepped past, because its right button is hidden.
            if (!w.equals("我")) {
                click(a.findViewById(R.id.right_button), 200);
            }
        }
        assertEquals("the last word", View.INVISIBLE, a.findViewById(R.id.right_button).getVisibility());

        // Starting the exercise marks section 1 as studied for the grade, under the grade followed
        // by test1.
        click(a.findViewById(R.id.exercise_button), 300);
        assertTrue(SPUtils.getInstance().getBoolean("小一.上册.第一部分test1"));
        assertEquals(OneLearn2ExeWarm.class, screen(a).getClass());
        click(a.findViewById(R.id.stu_skip), 600);
        assertEquals(CharpterOneGame.class, screen(a).getClass());
        Host.screenshot(a, "chapter-1-game");

        // Back from the game returns to the study screen, and back from there returns to the
        // section list, skipping the warm-ups both times.
        click(a.findViewById(R.id.level1_game_back), 300);
        assertEquals("the game's back skips its warm-up", CharpterOneStudy.class, screen(a).getClass());
        click(a.findViewById(R.id.back_shool), 300);
        assertEquals("the study's back skips the warm-ups", LevelChooseFragment.class, screen(a).getClass());
        assertTrue("section 2 stays behind the purchase", section(a, 2).findViewById(R.id.level_lock).isShown());
        click(section(a, 1).findViewById(R.id.level_back), 300);
        assertTrue(Screens.downloaded());
        assertEquals("opened again, the warm-ups play again", OneWarmUp1.class, screen(a).getClass());
    }

    /**
     * Presses back, idling 100 ms each time, until the section list is shown, then returns row 2.
     * The loop has no limit.
     */
    private static View backToSections(Activity a) {
        while (!(screen(a) instanceof LevelChooseFragment)) {
            a.onBackPressed();
            Host.idleFor(100);
        }
        return section(a, 2);
    }

    /**
     * Each skip waits 600 ms so the next warm-up, or the study screen, is in place before the next
     * tap.
     */
    private static void skipWarmUps(Activity a, int n) {
        for (int i = 0; i < n; i++) {
            click(a.findViewById(R.id.stu_skip), 600);
        }
    }

    @Test
    public void paidGradeLoadsItsOwnBookAndOpensSectionsInTurn() throws Exception {
        // The book is marked as bought and the grade is set to its first part, so every key and
        // path below uses this grade.
        SPUtils.getInstance().put("小一.下册.必会字词buy", true);
        SPUtils.getInstance().put("grade_all", "小一.下册.必会字词");
        SPUtils.getInstance().put("grade", "小一.下册.第一部分");
        Activity a = Screens.home(20000);
        click(a.findViewById(R.id.home_main_start), 300);
        // In a bought book, row 2 stays locked until row 1 has been exercised.
        click(section(a, 2).findViewById(R.id.level_back), 100);
        assertEquals("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！",
                ((TextView) Screens.dialog().findViewById(R.id.lock_text)).getText().toString());
        Screens.dialog().dismiss();

        click(section(a, 1).findViewById(R.id.level_back), 300);
        assertTrue(Screens.downloaded());
        skipWarmUps(a, 3);
        assertEquals(CharpterOneStudy.class, screen(a).getClass());
        click(a.findViewById(R.id.im_study_play), 200);
        String dir = LZTFileUtils.INSTANCE.getSchoolWorkFileParentPath() + File.separator + DES.encodeSafe("01") + File.separator;
        // The encoded word directory sits under this book's own folder, and the book's first word
        // differs from the trial one.
        assertTrue(dir, dir.contains("/lztSchool/one2/"));
        assertTrue("the book's first word", Screens.played(dir + DES.encodeSafe("请") + ".so1"));

        // Once test1 is stored for this grade, row 2 unlocks and opens its own first warm-up.
        click(a.findViewById(R.id.exercise_button), 300);
        assertTrue(SPUtils.getInstance().getBoolean("小一.下册.第一部分test1"));
        View second = backToSections(a);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.level_lock).getVisibility());
        click(second.findViewById(R.id.level_back), 300);
        assertEquals(TwoWarmUp1.class, screen(a).getClass());
    }

    @Test
    public void failedDownloadIsToldAndWordFilesAreFetchedAgain() throws Exception {
        Activity a = Screens.home(20000);
        click(a.findViewById(R.id.home_main_start), 300);
        // The try/finally turns failing downloads off again even when the assertion fails, so the
        // later steps fetch normally.
        WordFiles.setFailing(true);
        try {
            click(section(a, 1).findViewById(R.id.level_back), 300);
            assertTrue(Screens.downloaded());
        } finally {
            WordFiles.setFailing(false);
        }
        // A failed download shows a toast and leaves no word directory behind.
        assertEquals("下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        String dir = LZTFileUtils.INSTANCE.getSchoolWorkFileParentPath() + File.separator + DES.encodeSafe("01") + File.separator;
        assertFalse(new File(dir).exists());

        // The study screen downloads the files that are still missing by itself, so the GIF
        // appears.
        skipWarmUps(a, 3);
        assertTrue("the study downloads what is missing", Screens.downloaded());
        ImageView gif = a.findViewById(R.id.learn_block);
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        // Deleting one word's .so file makes the step to that word download it again behind the
        // downloading dialog.
        File lost = new File(dir + DES.encodeSafe("地") + ".so");
        assertTrue(lost.delete());
        click(a.findViewById(R.id.right_button), 100);
        assertTrue(Screens.dialog() instanceof download.DownloadingDialog);
        assertTrue(Screens.downloaded());
        assertTrue(lost.exists());
        assertTrue(gif.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aTwoWordLessonStepsForwardAndBack() throws Exception {
        Activity a = Screens.home(20000);
        // a book whose first lesson holds two words, 天 and 地
        List<CWordInfo> words = globalSchoolData.INSTANCE.readJson(a).getUnitlists().get(0).getChapterlist().get(0).getGroupWords();
        words.subList(2, words.size()).clear();
        try {
            click(a.findViewById(R.id.home_main_start), 300);
            click(section(a, 1).findViewById(R.id.level_back), 300);
            assertTrue(Screens.downloaded());
            skipWarmUps(a, 3);
            assertEquals(CharpterOneStudy.class, screen(a).getClass());
            View left = a.findViewById(R.id.left_button), right = a.findViewById(R.id.right_button);
            // The left button is hidden on the first word and the right button on the last, so
            // with two words a single step moves between these two states.
            assertEquals(View.INVISIBLE, left.getVisibility());
            click(right, 200);
            assertEquals("the last word", View.INVISIBLE, right.getVisibility());
            assertEquals("back to the first word", View.VISIBLE, left.getVisibility());
            click(left, 200);
            assertEquals(View.INVISIBLE, left.getVisibility());
            assertEquals(View.VISIBLE, right.getVisibility());
        } finally {
            // Clearing the global book held by globalSchoolData undoes the cut, even when an
            // assertion fails.
            globalSchoolData.INSTANCE.setGlobalBook(null);
        }
    }

    @Test
    public void lockedSectionsAskForLoginOrPurchase() throws Exception {
        // With no user token, a locked row asks the user to sign in, and lock_buy opens the person
        // destination.
        Activity a = Screens.home(1000);
        click(a.findViewById(R.id.home_main_start), 300);
        click(section(a, 2).findViewById(R.id.level_back), 100);
        assertEquals("请先注册/登陆，再进行购买！", ((TextView) Screens.dialog().findViewById(R.id.lock_text)).getText().toString());
        click(Screens.dialog().findViewById(R.id.lock_buy), 300);
        assertEquals(R.id.person, Screens.nav(a).getCurrentDestination().getId());

        // A token is stored and a non-trial grade is selected; going back rebuilds the list, where
        // row 1 is locked as well and asks for the book to be bought.
        SPUtils.getInstance().put("user_token", "signed-in");
        SPUtils.getInstance().put("grade", "小一.上册.第二部分");
        a.onBackPressed();
        Host.idleFor(300);
        assertTrue("outside the trial part even section 1 is locked", section(a, 1).findViewById(R.id.level_lock).isShown());
        click(section(a, 1).findViewById(R.id.level_back), 100);
        assertEquals("请购买该书以继续学习。", ((TextView) Screens.dialog().findViewById(R.id.lock_text)).getText().toString());
    }
}
