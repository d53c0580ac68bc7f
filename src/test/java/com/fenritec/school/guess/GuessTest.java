/*
 * Robolectric tests of the picture guessing game: a list of rows, a ten-question game per row, and
 * win or lose screens. openList, which every test calls first, sets the activity controller, the
 * home activity and the NavController fields that row, click and play all read. play treats the
 * shared MyViewModel's number as the current question and the first ten names in pictureList.json
 * as the answers. It finds the right TextView among the four by its text. Unlocks are read from
 * SPUtils keys.
 */
package com.fenritec.school.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.SchoolActivity;
import com.fenritec.school.fragment.guess.GuessList;
import com.fenritec.school.fragment.shizi.MyViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(AppRunner.class)
public class GuessTest {
    /**
     * Kept so a test can pause, stop and restart the same activity in the middle of a game.
     */
    private ActivityController<SchoolActivity> app;
    private SchoolActivity home;
    private NavController nav;

    private void openList() {
        SPUtils.getInstance().put("has_show_private", true);
        app = Robolectric.buildActivity(SchoolActivity.class).setup();
        home = Host.visible(app.get());
        nav = Navigation.findNavController(home, R.id.nav_host_shchool);
        home.findViewById(R.id.home_guess_bac).performClick();
        Host.idleFor(100);
        assertEquals(R.id.guessList, nav.getCurrentDestination().getId());
    }

    /** Back home and in again: the list reads the purchase when it is built. */
    private void reopenList() {
        nav.popBackStack();
        Host.idleFor(100);
        click(home.findViewById(R.id.home_guess_bac));
    }

    private View row(int i) {
        RecyclerView list = home.findViewById(R.id.guess_word_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // works only for rows on screen.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void click(View v) {
        v.performClick();
        Host.idleFor(100);
    }

    private void play(List<Integer> firstWrong) throws Exception {
        play(firstWrong, List.of(), 0, 10);
    }

    /**
     * Plays the opened row's questions from..to-1: those in firstWrong get a wrong choice before
     * the right one, those in wrongAfter a wrong choice straight after the right one.
     */
    private void play(List<Integer> firstWrong, List<Integer> wrongAfter, int from, int to) throws Exception {
        MyViewModel model = new ViewModelProvider(home).get(MyViewModel.class);
        // Question q's answer is the q-th of the first ten names.
        List<?> names = GuessList.getJsonArray(home, "pictureList.json").subList(0, 10);
        int[] answers = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
        for (int q = from; q < to; q++) {
            // The model's number must equal the loop index, so a skipped or repeated question
            // fails here.
            assertEquals(q, (int) model.getNumber().getValue());
            assertNotNull("the picture shows", ((ImageView) home.findViewById(R.id.image)).getDrawable());
            String name = (String) names.get(q);
            TextView right = null, wrong = null;
            for (int id : answers) {
                TextView t = home.findViewById(id);
                if (t.getText().toString().equals(name)) right = t; else wrong = t;
            }
            assertNotNull("the right name is among the four", right);
            if (firstWrong.contains(q)) {
                click(wrong);
                // After a wrong choice, 2000 ms pass before the right tap.
                Host.idleFor(2000);
            }
            if (wrongAfter.contains(q)) {
                // frames come as the clock moves: the wrong tap lands while the success still plays
                ShadowChoreographer.setPaused(true);
                click(right);
                LottieAnimationView success = home.findViewById(R.id.lottie);
                // With frames paused, the success animation is caught running while the model
                // still holds q. The wrong tap therefore lands on a solved question and must not
                // count as a miss.
                assertTrue(Host.loopUntil(success::isAnimating, 20000));
                assertEquals("still the solved question", q, (int) model.getNumber().getValue());
                click(wrong);
                ShadowChoreographer.setPaused(false);
            } else {
                click(right);
            }
            int next = q + 1;
            // Waits for the next question, or for the game to leave the question screen after the
            // tenth.
            assertTrue(Host.loopUntil(() -> model.getNumber().getValue() == next
                    || nav.getCurrentDestination().getId() != R.id.lean_Fragment, 20000));
        }
        Host.idleFor(100);
    }

    @Test
    public void rowOneToAWinThenToALoss() throws Exception {
        openList();
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.guess_word_list)).getAdapter().getItemCount());
        click(row(0).findViewById(R.id.guess_word));
        assertEquals(R.id.lean_Fragment, nav.getCurrentDestination().getId());

        // Wrong on questions 2, 5 and 8 gives 7 right and 3 wrong, a win that sets guess2.
        play(List.of(2, 5, 8));
        assertEquals(R.id.winFragment, nav.getCurrentDestination().getId());
        assertEquals("答对7题，答错3题", ((TextView) home.findViewById(R.id.winScore)).getText().toString());
        assertTrue(SPUtils.getInstance().getBoolean("guess2"));

        click(home.findViewById(R.id.next_level));
        assertEquals(R.id.guessList, nav.getCurrentDestination().getId());
        assertEquals("without a purchase row 2 stays locked", View.VISIBLE, row(1).findViewById(R.id.guess_lock).getVisibility());

        // a tie is no win
        click(row(0).findViewById(R.id.guess_word));
        // Five wrong out of ten is a 5:5 tie, which goes to the lose screen.
        play(List.of(0, 1, 2, 3, 4));
        assertEquals(R.id.loseFragment, nav.getCurrentDestination().getId());
        assertEquals("答对5题，答错5题", ((TextView) home.findViewById(R.id.loseScore)).getText().toString());

        click(home.findViewById(R.id.replay));
        assertEquals(R.id.lean_Fragment, nav.getCurrentDestination().getId());
        play(List.of());
        assertEquals("答对10题，答错0题", ((TextView) home.findViewById(R.id.winScore)).getText().toString());
    }

    @Test
    public void aWrongTapDuringTheSuccessOrAStopMidGameKeepsTheCount() throws Exception {
        openList();
        click(row(0).findViewById(R.id.guess_word));
        // back out after four questions, one of them wrong: the row starts over
        play(List.of(3), List.of(), 0, 4);
        // Leaving mid-game resets the row. On the next open, play's first check requires question
        // 0.
        click(home.findViewById(R.id.back));
        click(row(0).findViewById(R.id.guess_word));
        // a wrong tap while the right answer's success still plays, the app to the background and back
        play(List.of(), List.of(1), 0, 8);
        // Stopped with 8 questions answered. After restart the model must still hold 8, and the
        // last two must bring 10 right, counting neither the late wrong tap nor the interruption.
        app.pause().stop();
        Host.idleFor(100);
        app.restart().resume();
        Host.idleFor(100);
        play(List.of(), List.of(), 8, 10);
        assertEquals(R.id.winFragment, nav.getCurrentDestination().getId());
        assertEquals("答对10题，答错0题", ((TextView) home.findViewById(R.id.winScore)).getText().toString());
    }

    private String lockDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so an opened game and a locked row can be told
        // apart.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.lock_text)).getText().toString() : null;
    }

    @Test
    public void laterRowsNeedAPurchaseAndThePreviousRowWon() throws Exception {
        openList();
        click(row(1).findViewById(R.id.guess_word));
        assertEquals(R.id.guessList, nav.getCurrentDestination().getId());
        // Without a user_token, a locked row asks the user to register or log in first.
        assertEquals("请先注册/登陆，再进行购买！", lockDialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // With the token value t set, the same row's dialog asks for the purchase instead.
        SPUtils.getInstance().put("user_token", "t");
        reopenList();
        click(row(1).findViewById(R.id.guess_word));
        assertEquals("请购买该书以继续学习。", lockDialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // With the book bought and guess2 set, rows 1 and 2 lose their lock icons. Row 3 still
        // waits for row 2 to be won, and its dialog hides the buy button.
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        SPUtils.getInstance().put("guess2", true);
        reopenList();
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.guess_lock).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.guess_lock).getVisibility());
        click(row(2).findViewById(R.id.guess_word));
        assertEquals("row 3 waits for row 2 to be won", "请先完成上一关，再来解锁！", lockDialogText());
        Dialog lock = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, lock.findViewById(R.id.lock_buy).getVisibility());
        lock.dismiss();
        click(row(1).findViewById(R.id.guess_word));
        assertEquals(R.id.lean_Fragment, nav.getCurrentDestination().getId());
        // Opening row 2 stores guess_level 2.
        assertEquals(2, SPUtils.getInstance().getInt("guess_level"));
    }
}
