/*
 * Tests the fill-in-the-blank passages. open() goes from home to the passage list, and each test
 * presses a passage button and drags answer chips onto blanks with synthetic touch events.
 * Pressing finish then colours each placed chip green or red. assertIn checks where a chip landed,
 * since a dropped chip sits 7 px right of and 5 px below its blank's corner. The last test checks
 * that the passages behind buttons 1 to 6 show the lock dialog until the book's purchase flag is
 * stored.
 */
package com.fenritec.school.passage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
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
public class PassageTest {
    private SchoolActivity home;
    private NavController nav;
    /**
     * This is the colour expected on a chip that finish did not mark.
     */
    private static final int WHITE = Color.WHITE;

    private void open() {
        SPUtils.getInstance().put("has_show_private", true);
        home = Host.visible(Robolectric.buildActivity(SchoolActivity.class).setup().get());
        nav = Navigation.findNavController(home, R.id.nav_host_shchool);
        click(R.id.home_read_read);
        assertEquals(R.id.passagechoice, nav.getCurrentDestination().getId());
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        Host.idleFor(100);
    }

    /**
     * Returns the window coordinates of the view's centre: its location in the window plus half
     * its size. A 100 by 40 view at (20, 300) gives (70, 320).
     */
    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    private static void touch(View v, int action, int[] p) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now and the meta state is 0. Each event is dispatched
        // once and then recycled.
        MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the chip from where it is to the middle of the target, as a finger would. */
    private void drag(int chip, int target) {
        View c = home.findViewById(chip);
        int[] from = centre(c), to = centre(home.findViewById(target));
        // Sends a down at the chip, one move halfway, a move onto the target and an up there, all
        // to the chip itself. Going from (100, 200) to (300, 400), the halfway move is at (200,
        // 300).
        touch(c, MotionEvent.ACTION_DOWN, from);
        touch(c, MotionEvent.ACTION_MOVE, new int[]{(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        touch(c, MotionEvent.ACTION_MOVE, to);
        touch(c, MotionEvent.ACTION_UP, to);
        Host.idleFor(50);
    }

    private int colour(int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    private void assertIn(int chip, int blank) {
        View c = home.findViewById(chip), b = home.findViewById(blank);
        // Both edges must match the placed offsets; a chip anywhere else counts as not in the
        // blank.
        assertEquals(b.getLeft() + 7, c.getLeft());
        assertEquals(b.getTop() + 5, c.getTop());
    }

    @Test
    public void passageOneByDraggingChips() throws Exception {
        open();
        click(R.id.passage_button_0);
        assertEquals(R.id.passage0_tree, nav.getCurrentDestination().getId());
        drag(R.id.answer1, R.id.passage1_blank1);
        drag(R.id.answer4, R.id.blank2);
        assertIn(R.id.answer1, R.id.passage1_blank1);
        assertIn(R.id.answer4, R.id.blank2);
        click(R.id.finish);
        assertEquals("门口 fits 我家__", Color.GREEN, colour(R.id.answer1));
        assertEquals("夏天 is not 冬天", Color.RED, colour(R.id.answer4));
        assertEquals("a chip left out is not marked", WHITE, colour(R.id.answer2));
    }

    @Test
    public void wrongDropsAreRefused() throws Exception {
        open();
        click(R.id.passage_button_0);
        // a two-character chip does not go into the one-character blank 冷
        drag(R.id.answer1, R.id.passage1_blank3);
        // The refused chip was not snapped in, so its top differs from where a placed chip would
        // sit.
        assertNotEquals(home.findViewById(R.id.passage1_blank3).getTop() + 5, home.findViewById(R.id.answer1).getTop());
        // a filled blank takes no second chip
        drag(R.id.answer9, R.id.passage1_blank3);
        drag(R.id.answer10, R.id.passage1_blank3);
        assertIn(R.id.answer9, R.id.passage1_blank3);
        // answer10 did not land in the filled blank, so its left differs from answer9's.
        assertNotEquals(home.findViewById(R.id.answer9).getLeft(), home.findViewById(R.id.answer10).getLeft());
        // lifting the chip out frees the blank for another
        drag(R.id.answer9, R.id.finish);
        drag(R.id.answer10, R.id.passage1_blank3);
        assertIn(R.id.answer10, R.id.passage1_blank3);
        click(R.id.finish);
        // Neither chip is in a blank when finish is pressed, so both stay unmarked.
        assertEquals(WHITE, colour(R.id.answer1));
        assertEquals(WHITE, colour(R.id.answer9));
        assertEquals("热 is not 冷", Color.RED, colour(R.id.answer10));
        // the lifted chip, dropped on that filled blank and pressed there again, leaves 热 its blank
        drag(R.id.answer9, R.id.passage1_blank3);
        drag(R.id.answer9, R.id.finish);
        drag(R.id.answer9, R.id.passage1_blank3);
        assertNotEquals(home.findViewById(R.id.passage1_blank3).getTop() + 5, home.findViewById(R.id.answer9).getTop());
    }

    @Test
    public void laterPassagesNeedAPurchase() throws Exception {
        open();
        int[] buttons = {R.id.passage_button_1, R.id.passage_button_2, R.id.passage_button_3,
                R.id.passage_button_4, R.id.passage_button_5, R.id.passage_button_6};
        for (int b : buttons) {
            // The reset makes a missing lock dialog give null, so the next line fails instead of
            // reading an older dialog.
            ShadowDialog.reset();
            click(b);
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("请先注册/登陆，再进行购买！", ((TextView) d.findViewById(R.id.lock_text)).getText().toString());
            assertEquals(R.id.passagechoice, nav.getCurrentDestination().getId());
            d.dismiss();
        }
        // This is the purchase flag for this book; once it is stored, each button opens its
        // passage.
        SPUtils.getInstance().put("小三.上册.必会字词buy", true);
        int[] passages = {R.id.passage1_autumn, R.id.passage2_boat, R.id.passage3_jiangnan,
                R.id.passage4_seasons, R.id.passage5_shawod, R.id.passage6_tail};
        for (int i = 0; i < buttons.length; i++) {
            // Returns to home each turn so the passage list is opened fresh.
            nav.popBackStack(R.id.homeFragment, false);
            Host.idleFor(100);
            click(R.id.home_read_read);
            click(buttons[i]);
            assertEquals(passages[i], nav.getCurrentDestination().getId());
            // Finish is pressed with no chip placed; the test only needs it not to throw.
            click(R.id.finish);
        }
    }
}
