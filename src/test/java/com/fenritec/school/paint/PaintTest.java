/*
 * Walks the paint chapters of SchoolActivity under Robolectric by clicking views and checking the
 * NavController destination after each step. open() fills the home and nav fields, so every test
 * calls it first. tap() waits for a scene to show a hint and set a click listener before clicking.
 * The tests finish chapter one, leave scenes part way while their delayed work is pending, and
 * check the lock dialogs and the purchase flag that gate chapters two to four.
 */
package com.fenritec.school.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.SchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class PaintTest {
    private SchoolActivity home;
    private NavController nav;

    private void open() {
        // Marking the privacy notice as shown keeps away the consent dialog that StartTest sees on
        // a first start.
        SPUtils.getInstance().put("has_show_private", true);
        home = Host.visible(Robolectric.buildActivity(SchoolActivity.class).setup().get());
        nav = Navigation.findNavController(home, R.id.nav_host_shchool);
        home.findViewById(R.id.home_pic_pic).performClick();
        Host.idleFor(100);
        assertEquals(R.id.paintChooseFragment, nav.getCurrentDestination().getId());
    }

    /** Waits for the scene to light the object up, then taps it. */
    private void tap(int object, int hint) throws Exception {
        View v = home.findViewById(object);
        // Both conditions are needed because performClick on a view with no click listener does
        // nothing, so a click sent as soon as the hint shows could be lost. loopUntil returns
        // false if the condition never holds, and the assert then fails.
        assertTrue(Host.loopUntil(() -> home.findViewById(hint).getVisibility() == View.VISIBLE && v.hasOnClickListeners(), 60000));
        v.performClick();
        Host.idleFor(100);
    }

    @Test
    public void chapterOneThroughEveryScene() throws Exception {
        open();
        home.findViewById(R.id.chapter_button_1).performClick();
        Host.idleFor(100);
        assertEquals(R.id.paint_one_first, nav.getCurrentDestination().getId());
        // The bean takes two taps, and the second scene is expected only after both.
        tap(R.id.paint_one_first_bean, R.id.paint_one_first_hint);
        tap(R.id.paint_one_first_bean, R.id.paint_one_first_hint);
        assertEquals(R.id.paint_one_second, nav.getCurrentDestination().getId());
        tap(R.id.paint_one_second_bird, R.id.paint_one_second_bhint);
        tap(R.id.paint_one_second_kite, R.id.paint_one_second_khint);
        // The second scene leaves on its own after the kite, so the test waits for the destination
        // to change instead of asserting at once.
        assertTrue(Host.loopUntil(() -> nav.getCurrentDestination().getId() != R.id.paint_one_second, 60000));
        assertEquals("the last scene goes back to the chapters", R.id.paintChooseFragment, nav.getCurrentDestination().getId());
    }

    /** Walks chapter one to its second scene, where the bird waits for a tap. */
    private void toTheBird() throws Exception {
        home.findViewById(R.id.chapter_button_1).performClick();
        Host.idleFor(100);
        tap(R.id.paint_one_first_bean, R.id.paint_one_first_hint);
        tap(R.id.paint_one_first_bean, R.id.paint_one_first_hint);
        assertEquals(R.id.paint_one_second, nav.getCurrentDestination().getId());
        tap(R.id.paint_one_second_bird, R.id.paint_one_second_bhint);
    }

    /** Goes back, lets what the scene had started run out, and checks the chapters still show. */
    private void backAndWait(long ms) {
        home.onBackPressed();
        Host.idleFor(ms);
        assertEquals(R.id.paintChooseFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void chapterOneLeftPartWayLeavesTheChaptersShowing() throws Exception {
        open();
        // backAndWait asserts that the chapter list is showing, which is why toTheBird can click
        // chapter one again straight away.
        toTheBird();
        backAndWait(3000); // left while the kite fades in
        toTheBird();
        tap(R.id.paint_one_second_kite, R.id.paint_one_second_khint);
        View last = home.findViewById(R.id.paint_one_second_second);
        assertTrue(Host.loopUntil(() -> last.getVisibility() == View.VISIBLE && last.getAlpha() == 1f, 60000)); // the last caption is shown
        // Idling past the scene's own closing pop checks that nothing the scene had scheduled
        // moves the stack once the user has left.
        backAndWait(4000); // left before the scene's own closing pop
    }

    @Test
    public void chapterTwoScenesLeftPartWayLeaveTheChaptersShowing() throws Exception {
        open();
        // Each scene is opened with navigate() on top of the chapter list with no purchase stored,
        // so back should return straight to paintChooseFragment.
        for (int scene : new int[]{R.id.paint_second_third, R.id.paint_second_fourth}) {
            nav.navigate(scene);
            Host.idleFor(100);
            backAndWait(7000); // left during the fades
        }
        nav.navigate(R.id.paint_one_fourth);
        Host.idleFor(100);
        home.findViewById(R.id.paint_one_fourth_bud).performClick();
        tap(R.id.paint_one_fourth_frog, R.id.paint_one_fourth_fhint);
        View last = home.findViewById(R.id.paint_one_fourth_second);
        assertTrue(Host.loopUntil(() -> last.getVisibility() == View.VISIBLE && last.getAlpha() == 1f, 60000)); // the last caption is shown
        backAndWait(2000); // left before the scene moves on by itself
    }

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog is showing, so the expected message also fails the test when
        // the lock dialog never opened.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.lock_text)).getText().toString() : null;
    }

    @Test
    public void laterChaptersNeedAPurchase() throws Exception {
        open();
        int[] chapters = {R.id.chapter_button_2, R.id.chapter_button_3, R.id.chapter_button_4};
        for (int c : chapters) {
            // The reset means getLatestDialog can only return the dialog that this click opened.
            ShadowDialog.reset();
            home.findViewById(c).performClick();
            Host.idleFor(100);
            assertEquals("请先注册/登陆，再进行购买！", dialogText());
            assertEquals(R.id.paintChooseFragment, nav.getCurrentDestination().getId());
        }
        ShadowDialog.getLatestDialog().dismiss();
        // With any token stored, chapter three shows the purchase message instead of the login
        // message.
        SPUtils.getInstance().put("user_token", "t");
        nav.popBackStack();
        Host.idleFor(100);
        home.findViewById(R.id.home_pic_pic).performClick();
        Host.idleFor(100);
        home.findViewById(R.id.chapter_button_3).performClick();
        Host.idleFor(100);
        assertEquals("请购买该书以继续学习。", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        SPUtils.getInstance().put("小二.下册.必会字词buy", true);
        int[] firstScenes = {R.id.paint_one_third, R.id.paint_third_first, R.id.paint_fourth_first};
        for (int i = 0; i < 3; i++) {
            // Pops back to homeFragment and keeps it, so every turn starts from home. For i = 0,
            // chapter_button_2 must lead to paint_one_third.
            nav.popBackStack(R.id.homeFragment, false);
            Host.idleFor(100);
            home.findViewById(R.id.home_pic_pic).performClick();
            Host.idleFor(100);
            home.findViewById(chapters[i]).performClick();
            Host.idleFor(100);
            assertEquals(firstScenes[i], nav.getCurrentDestination().getId());
        }
    }
}
