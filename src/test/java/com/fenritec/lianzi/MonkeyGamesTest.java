/*
 * Plays the ten lianzi games with the book bought. The first test unlocks units one at a time by
 * passing each game, and it checks that a replay pays peaches without moving the counter. The
 * other two tests check that tile taps do not finish a word a second time. One tap comes after the
 * result dialog is closed, and one comes while the green game's pieces still move.
 */
package com.fenritec.lianzi;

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
import com.fenritec.school.fragment.lianzi.MonkeyAcrossRiverFragment;
import com.fenritec.school.fragment.lianzi.MonkeyEatFragment;
import com.fenritec.school.fragment.lianzi.MonkeyFireFragment;
import com.fenritec.school.fragment.lianzi.MonkeyGreenFragment;
import com.fenritec.school.fragment.lianzi.MonkeyMoonFragment;
import com.fenritec.school.fragment.lianzi.MonkeyPalaceFragment;
import com.fenritec.school.fragment.lianzi.MonkeyPinZiFragment;
import com.fenritec.school.fragment.lianzi.MonkeyPoemFragment;
import com.fenritec.school.fragment.lianzi.MonkeyShaFragment;
import com.fenritec.school.fragment.lianzi.Monkey_AppleFragment;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonkeyGamesTest {
    /**
     * Index unit minus 1 gives the game fragment that units 1 to 10 open.
     */
    private static final Class<?>[] GAMES = {MonkeyEatFragment.class, MonkeyPinZiFragment.class, MonkeyAcrossRiverFragment.class,
            MonkeyGreenFragment.class, MonkeyFireFragment.class, MonkeyPalaceFragment.class, MonkeyMoonFragment.class,
            MonkeyPoemFragment.class, Monkey_AppleFragment.class, MonkeyShaFragment.class};

    @Test
    public void aPurchaseOpensTheUnitsInTurnThroughTheTenGames() throws Exception {
        Activity a = Play.home();
        // Sets the purchase flag before the units screen is opened, so the screen reads it when
        // built.
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        Play.click(a, R.id.home_day_monk);
        assertFalse("bought: no buy button", a.findViewById(R.id.bookTest).isShown());
        for (int unit = 1; unit <= 10; unit++) {
            // Page 0 holds units 1 to 8 and page 1 the rest; a lock view is looked up only on the
            // shown page.
            Play.page(a, unit <= 8 ? 0 : 1);
            assertFalse("unit " + unit + " open", Play.locked(a, unit));
            // Unit 9 sits on the other page, so after unit 8 the next-unit check is skipped.
            if (unit != 8) {
                assertTrue("unit " + (unit + 1) + " shut", Play.locked(a, unit + 1));
            }
            Play.unit(a, unit);
            assertEquals(GAMES[unit - 1], Play.screen(a).getClass());
            Play.downloads();
            Host.screenshot(a, "lianzi-game-" + unit);
            // No wrong words: all 5 words pay, giving 5 peaches, and the counter becomes the unit
            // just passed.
            assertEquals(5, Play.game(a, 0));
            Dialog result = Play.dialog(R.id.level2_Fback);
            assertEquals("5", Play.text(result, R.id.level2_peach));
            assertEquals(unit, SPUtils.getInstance().getgradeInt("grade_1_1_0.json"));
            // Peaches add up at 5 a unit: 5 after unit 1, 50 after unit 10.
            assertEquals(5 * unit, SPUtils.getInstance().getInt("peach"));
            result.findViewById(R.id.level2_Fback).performClick();
            Host.idleFor(300);
        }
        // a replay of an earlier unit pays its peaches but leaves the counter
        Play.page(a, 0);
        Play.unit(a, 4);
        Play.downloads();
        Play.game(a, 0);
        assertEquals(10, SPUtils.getInstance().getgradeInt("grade_1_1_0.json"));
        // The replay of unit 4 adds 5 peaches to the 50, but the counter stays at 10.
        assertEquals(55, SPUtils.getInstance().getInt("peach"));
    }

    /** Bought, with the counter at 10: the units screen with units 1-11 open. */
    private static Activity units() throws Exception {
        // A counter of 10 opens units up to 11, so every unit this class plays is open without
        // first passing the earlier ones.
        Activity a = Play.home();
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        SPUtils.getInstance().putgrade("grade_1_1_0.json", 10);
        Play.click(a, R.id.home_day_monk);
        return a;
    }

    @Test
    public void aTileTappedAfterTheResultDialogIsClosedFinishesNothing() throws Exception {
        Activity a = units();
        for (int unit = 1; unit <= 10; unit++) {
            Play.page(a, unit <= 8 ? 0 : 1);
            Play.unit(a, unit);
            Play.downloads();
            // Unit 1 has two wrong words, so the stored level score below is 5 words minus 2
            // wrong, giving 3.
            Play.game(a, unit == 1 ? 2 : 0);
            if (unit == 1) {
                assertEquals("words less wrong words", 3, SPUtils.getInstance().getInt(SPUtils.getInstance().getString("grade") + "levels1"));
            }
            int peach = SPUtils.getInstance().getInt("peach");
            // Back closes the dialog but leaves the game's tiles on screen for the late tap.
            Play.dialog(R.id.level2_Fback).onBackPressed();
            Host.idleFor(300);
            // The tap goes through touch events, so a tile that was disabled when the game ended
            // takes no click.
            Host.tap(Play.options(a, false).get(0));
            // Six seconds covers any delayed step a late tap could start.
            Host.idleFor(6000);
            assertEquals("unit " + unit + ": no second result", null, Play.dialog(R.id.level2_Fback));
            assertEquals("unit " + unit + ": no second pay", peach, SPUtils.getInstance().getInt("peach"));
            // Leaves the game for the units screen that the next pass's page call needs.
            Play.click(a, R.id.iv_turn);
        }
    }

    @Test
    public void aTileTappedWhileTheGreenGamesPiecesStillMoveIsIgnored() throws Exception {
        Activity a = units();
        Play.unit(a, 4);
        Play.downloads();
        // frames come as the clock moves, so a tap can land between the two moves
        ShadowChoreographer.setPaused(true);
        for (TextView piece : Play.options(a, true)) {
            Host.tap(piece);
        }
        // the pieces' text has reached the word: their images move on to it
        View word = Play.screen(a).getView().findViewById(R.id.tv_test);
        // The loop waits up to 20 seconds of real time.
        assertTrue(Host.loopUntil(() -> word.getVisibility() == View.VISIBLE, 20000));
        // A wrong tile is tapped while the pieces' images are still on their way to the word.
        Host.tap(Play.options(a, false).get(0));
        ShadowChoreographer.setPaused(false);
        // Word index 1 means the first word finished despite the tap.
        assertTrue(Host.loopUntil(() -> AllArray.getInstance().getWordIndex() == 1, 20000));
        assertEquals(4, Play.game(a, 0));
        // The game plays the other 4 words, and all 5 pay: the mid-move tap was not counted as
        // wrong.
        assertEquals("5", Play.text(Play.dialog(R.id.level2_Fback), R.id.level2_peach));
    }
}
