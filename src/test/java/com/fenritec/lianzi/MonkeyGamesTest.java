package com.fenritec.lianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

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
import com.fenritec.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonkeyGamesTest {
    private static final Class<?>[] GAMES = {MonkeyEatFragment.class, MonkeyPinZiFragment.class, MonkeyAcrossRiverFragment.class,
            MonkeyGreenFragment.class, MonkeyFireFragment.class, MonkeyPalaceFragment.class, MonkeyMoonFragment.class,
            MonkeyPoemFragment.class, Monkey_AppleFragment.class, MonkeyShaFragment.class};

    @Test
    public void aPurchaseOpensTheUnitsInTurnThroughTheTenGames() throws Exception {
        Activity a = Play.home();
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        Play.click(a, R.id.home_day_monk);
        assertFalse("bought: no buy button", a.findViewById(R.id.bookTest).isShown());
        for (int unit = 1; unit <= 10; unit++) {
            Play.page(a, unit <= 8 ? 0 : 1);
            assertFalse("unit " + unit + " open", Play.locked(a, unit));
            if (unit != 8) {
                assertTrue("unit " + (unit + 1) + " shut", Play.locked(a, unit + 1));
            }
            Play.unit(a, unit);
            assertEquals(GAMES[unit - 1], Play.screen(a).getClass());
            Play.downloads();
            Host.screenshot(a, "lianzi-game-" + unit);
            assertEquals(5, Play.game(a, 0));
            Dialog result = Play.dialog(R.id.level2_Fback);
            assertEquals("5", Play.text(result, R.id.level2_peach));
            assertEquals(unit, SPUtils.getInstance().getgradeInt("grade_1_1_0.json"));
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
        assertEquals(55, SPUtils.getInstance().getInt("peach"));
    }
}
