/*
 * Tests the adventure map and the store, both reached from the home screen, against values kept in
 * SPUtils. The adventure test stores per-level keys prefixed with the current grade and checks
 * each level tile's stars, transparency and lock. It then replays chapter 14's game through the
 * ChapterGamesTest helpers and reads back the stored result. The store test starts with 50 peaches
 * and makes one purchase that succeeds. Two later purchases fail, and the last of these ends on
 * the section list.
 */
package com.fenritec.chapters;

import static com.fenritec.chapters.Screens.click;
import static com.fenritec.chapters.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.school.R;
import com.fenritec.school.fragment.Adventure;
import com.fenritec.school.fragment.charpters.charpterFourteen.CharpterFourteenGame;
import com.fenritec.school.fragment.levelChoose.LevelChooseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AdventureStoreTest {
    /**
     * Counts the VISIBLE star views among a tile's three, giving 0 to 3.
     */
    private static int stars(View level) {
        int n = 0;
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3}) {
            n += level.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the dialog lacks it.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void adventureOpensStudiedLevelsWithTheirStarsAndReplaysAGame() throws Exception {
        Activity a = Screens.home(20000);
        SPUtils sp = SPUtils.getInstance();
        String grade = sp.getString("grade");
        // Level 1 is studied and passed with 4 right answers, level 2 is studied only with 3,
        // level 3 has no keys, and level 14 is studied so it can be opened.
        sp.put(grade + "test1", true);
        sp.put(grade + "pass1", true);
        sp.put(grade + "level1", 4);
        sp.put(grade + "test2", true);
        sp.put(grade + "level2", 3);
        sp.put(grade + "test14", true);
        click(a.findViewById(R.id.field_exercise), 300);
        assertEquals(Adventure.class, screen(a).getClass());

        View one = a.findViewById(R.id.level1);
        View two = a.findViewById(R.id.level2);
        View three = a.findViewById(R.id.level3);
        // Four right answers show two stars, by the same mapping that the chapter 14 check uses
        // below.
        assertEquals(2, stars(one));
        assertEquals(1f, one.getAlpha(), 0);
        assertEquals(1, stars(two));
        assertEquals("studied, not passed", 0.5f, two.getAlpha(), 0);
        assertEquals(0, stars(three));
        assertTrue(three.findViewById(R.id.adventure_lock).isShown());
        // A tile with no test key opens the lock dialog instead of a game.
        click(three, 100);
        assertEquals("为了避免小朋友沉迷冒险挑战，先学习对应章节，才能解锁！", text(Screens.dialog(), R.id.lock_text));
        Screens.dialog().dismiss();

        click(a.findViewById(R.id.level14), 300);
        assertEquals(CharpterFourteenGame.class, screen(a).getClass());
        assertTrue(Screens.downloaded());
        int[] ids = {R.id.level14_game_button1, R.id.level14_game_button2, R.id.level14_game_button3, R.id.level14_game_button4, R.id.level14_game_button5};
        TextView[] options = ChapterGamesTest.views(a, ids);
        // A rights value of -1 answers right every time; the answer is the option whose file in
        // word directory "14" was played last, and the sound button is tapped when none was.
        Dialog won = ChapterGamesTest.play(a, 14, options, -1, ChapterGamesTest.heard("14", options, R.id.level14_game_sound));
        click(won.findViewById(R.id.level3_Wback), 300);
        assertEquals(Adventure.class, screen(a).getClass());
        View fourteen = a.findViewById(R.id.level14);
        assertEquals("passed", 1f, fourteen.getAlpha(), 0);
        // The expected stars come from the stored right count: 4 gives 2, 3 gives 1 and any other
        // count gives 3, so 5 right answers expect three stars.
        int right = sp.getInt(grade + "level14");
        assertEquals(right == 4 ? 2 : right == 3 ? 1 : 3, stars(fourteen));
        // Winning level 14 does not give level 15 any stars.
        assertEquals(0, stars(a.findViewById(R.id.level15)));
    }

    @Test
    public void storeSellsForPeachesAndSendsToStudyWhenTooFew() throws Exception {
        Activity a = Screens.home(1000);
        // The balance read after each purchase is worked out from this start of 50.
        SPUtils.getInstance().put("peach", 50);
        click(a.findViewById(R.id.field_store), 300);
        assertEquals("50", ((TextView) a.findViewById(R.id.store_peach)).getText().toString());

        // Confirming with store_left spends 35 peaches (50 to 15), sets "half", and shows the worn
        // item on the monkey.
        click(a.findViewById(R.id.store_clear), 100);
        assertEquals("是否购买？", text(Screens.dialog(), R.id.store_bac));
        click(Screens.dialog().findViewById(R.id.store_left), 100);
        assertEquals(15, SPUtils.getInstance().getInt("peach"));
        assertEquals("15", ((TextView) a.findViewById(R.id.store_peach)).getText().toString());
        assertTrue(SPUtils.getInstance().getBoolean("half"));
        assertTrue("worn", a.findViewById(R.id.store_half_monk).isShown());
        assertTrue(a.findViewById(R.id.store_dress).isShown());

        // With 15 peaches the second purchase is refused: the same dialog switches to the shortage
        // text, the balance stays 15 and "tro" is not set.
        click(a.findViewById(R.id.store_right), 100);
        click(a.findViewById(R.id.store_clear), 100);
        click(Screens.dialog().findViewById(R.id.store_left), 100);
        assertEquals("桃子不足，快去学习\n领取桃子吧！", text(Screens.dialog(), R.id.store_bac));
        assertEquals(15, SPUtils.getInstance().getInt("peach"));
        assertFalse(SPUtils.getInstance().getBoolean("tro"));
        click(Screens.dialog().findViewById(R.id.store_right), 100);

        // This item needs the big monkey unlocked first, so a different lock dialog appears.
        click(a.findViewById(R.id.store_right), 100);
        click(a.findViewById(R.id.store_clear), 100);
        assertEquals("the big monkey first", "请先解锁猴子！", text(Screens.dialog(), R.id.lock_text));
        Screens.dialog().dismiss();
        // The unlock asks for 200 peaches, which 15 cannot pay, so "bigMonkey" stays false and
        // store_left turns into a button that opens the section list.
        click(a.findViewById(R.id.store_mlock), 100);
        assertTrue(text(Screens.dialog(), R.id.store_bac).startsWith("是否花费200"));
        click(Screens.dialog().findViewById(R.id.store_left), 100);
        assertFalse(SPUtils.getInstance().getBoolean("bigMonkey"));
        assertEquals("去学习", text(Screens.dialog(), R.id.store_left));
        click(Screens.dialog().findViewById(R.id.store_left), 300);
        assertEquals(LevelChooseFragment.class, screen(a).getClass());
    }
}
