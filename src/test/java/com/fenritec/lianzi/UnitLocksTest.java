/*
 * Checks which unit locks show and what the lock dialog says and opens. Outside the trial part,
 * without a purchase, every unit is shut. A logged-out user's dialog leads to login and a
 * logged-in one's to the purchase. With a purchase, units open up to one past the counter, and
 * unit 11 replays the green game.
 */
package com.fenritec.lianzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.navigation.Navigation;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.MonkeyGreenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnitLocksTest {
    /**
     * Returning home and reopening builds the units screen again, so it reads the preferences just
     * changed.
     */
    private static void units(Activity a) {
        while (where(a) != R.id.homeFragment) {
            a.onBackPressed();
            Host.idleFor(300);
        }
        Play.click(a, R.id.home_day_monk);
    }

    private static int where(Activity a) {
        // The nav host's current destination identifies the shown screen.
        return Navigation.findNavController(a, R.id.nav_host_shchool).getCurrentDestination().getId();
    }

    /** Taps the view; returns the lock dialog's text, after following its button when `follow`. */
    private static String lock(View v, boolean follow) {
        v.performClick();
        Dialog d = Play.dialog(R.id.lock_text);
        String text = Play.text(d, R.id.lock_text);
        if (follow) {
            // Following the button navigates; dismissing leaves the units screen for the next
            // check.
            d.findViewById(R.id.lock_buy).performClick();
        } else {
            d.dismiss();
        }
        Host.idleFor(300);
        return text;
    }

    @Test
    public void withoutAPurchaseOnlyTheTrialUnitOpens() throws Exception {
        Activity a = Play.home();
        // Outside the trial part even unit 1 is shut.
        SPUtils.getInstance().put("grade", "小一.上册.第二部分");
        units(a);
        for (int unit = 1; unit <= 8; unit++) {
            assertTrue("outside the trial part unit " + unit + " is shut", Play.locked(a, unit));
        }
        assertEquals("请先注册/登陆，再进行购买！", lock(a.findViewById(R.id.bookTest), false));
        Play.unit(a, 1);
        // A locked tile does nothing: the units screen, which is unit_1Fragment, stays.
        assertEquals(R.id.unit_1Fragment, where(a));
        assertEquals("请先注册/登陆，再进行购买！", lock(Play.view(a, "suo_1"), true));
        // No user token, so the lock's button leads to login.
        assertEquals("logged out: to login", R.id.person, where(a));

        SPUtils.getInstance().put("grade", "小一.上册.第一部分");
        SPUtils.getInstance().put("user_token", "a-token");
        // A token and a counter of 15, but no purchase: only unit 1 opens.
        SPUtils.getInstance().putgrade("grade_1_1_0.json", 15);
        units(a);
        assertFalse(Play.locked(a, 1));
        assertTrue("a counter without a purchase opens nothing more", Play.locked(a, 2));
        assertEquals("请购买该书以继续学习。", lock(Play.view(a, "suo_2"), false));
        Play.page(a, 1);
        for (int unit = 9; unit <= 15; unit++) {
            assertTrue(Play.locked(a, unit));
        }
        assertEquals("请购买该书以继续学习。", lock(Play.view(a, "suo_9"), true));
        assertEquals("logged in: to the purchase", R.id.purchaseBookFragment, where(a));
    }

    @Test
    public void aPurchaseOpensUnitsUpToTheCounter() throws Exception {
        Activity a = Play.home();
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        units(a);
        assertFalse(Play.locked(a, 1));
        assertTrue(Play.locked(a, 2));
        assertEquals("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！", lock(Play.view(a, "suo_2"), false));

        // A counter of 8 opens units up to 9, so unit 10 stays shut.
        SPUtils.getInstance().putgrade("grade_1_1_0.json", 8);
        units(a);
        assertFalse(Play.locked(a, 8));
        Play.page(a, 1);
        assertFalse(Play.locked(a, 9));
        assertTrue(Play.locked(a, 10));
        assertEquals("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！！", lock(Play.view(a, "suo_10"), false));

        SPUtils.getInstance().putgrade("grade_1_1_0.json", 15);
        units(a);
        Play.page(a, 1);
        for (int unit = 9; unit <= 15; unit++) {
            assertFalse(Play.locked(a, unit));
        }
        Play.unit(a, 11);
        // Unit 11 opens the game at index 3 of the ten, the same one unit 4 plays.
        assertTrue("unit 11 replays the fourth game", Play.screen(a) instanceof MonkeyGreenFragment);
        Play.downloads();
    }
}
