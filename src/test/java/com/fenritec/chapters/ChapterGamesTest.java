/*
 * Reaches one game of each family from its section's study screen and answers until the result
 * dialog appears. An answer function works out the word being asked for, either from the word file
 * played last or from data.json readings matched against the pinyin or characters shown. play taps
 * the right option or a wrong one, waits until the question changes, and on the dialog checks the
 * peaches shown and stored and the grade's pass and level keys. winThenLose plays one round to a
 * win, then reopens the game and loses after one right answer. AdventureStoreTest reuses views,
 * heard and play.
 */
package com.fenritec.chapters;

import static com.fenritec.chapters.Screens.DES;
import static com.fenritec.chapters.Screens.click;
import static com.fenritec.chapters.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.utils.StudyFragment;
import com.fenritec.school.utils.WarmFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * One game of each family, reached from its section's study screen, won and then lost (after one
 * right answer) through its result dialog: the peaches it adds and the pass/level keys it stores.
 */
@RunWith(AppRunner.class)
public class ChapterGamesTest {
    /**
     * Filled on first use and then kept in this static field for the whole run.
     */
    private static Map<String, String> readings;

    /** The first reading of a character in data.json, as a child's book gives it. */
    static String reading(String ch) throws Exception {
        if (readings == null) {
            // Maps each name to the text before the first comma of its pinyin; putIfAbsent keeps
            // the first row when a name repeats. A character that is not in the file gives null.
            readings = new HashMap<>();
            List<Map<String, Object>> rows = new Gson().fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("data.json")),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            for (Map<String, Object> r : rows) {
                readings.putIfAbsent((String) r.get("name"), ((String) r.get("pinyin")).split(",")[0]);
            }
        }
        return readings.get(ch);
    }

    /** The option whose word file was played last (tapping the sound button when none was yet). */
    static Function<Activity, String> heard(String dir, TextView[] options, int soundButton) {
        // A one-element array, because the lambda cannot assign a captured local; it keeps the
        // last heard word between calls.
        String[] last = {null};
        return a -> {
            // Scans the options for a played file, where the last match in option order wins. If
            // nothing has played yet, it taps the sound button once and scans again.
            for (int tries = 0; tries < 2; tries++) {
                for (TextView o : options) {
                    String w = o.getText().toString();
                    if (Screens.played(LZTFileUtils.INSTANCE.getSchoolWorkFileParentPath() + File.separator + DES.encodeSafe(dir) + File.separator + DES.encodeSafe(w) + ".so1")) {
                        last[0] = w;
                    }
                }
                // A soundButton of 0 means the game has no sound button, so nothing is tapped.
                if (last[0] != null || soundButton == 0) {
                    return last[0];
                }
                click(a.findViewById(soundButton), 50);
            }
            return null;
        };
    }

    /**
     * Returns the views in the order of their ids; an id missing from the screen gives a null
     * entry.
     */
    static TextView[] views(Activity a, int... ids) {
        TextView[] v = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = a.findViewById(ids[i]);
        }
        return v;
    }

    /** Opens section n of a bought book from the section list and goes from its study screen to its game. */
    static Activity gameFromStudy(int n, int exerciseButton) throws Exception {
        Activity a = Screens.home(20000);
        // Marks the book as bought and stores the previous section's test key, which row n needs
        // to open; n = 1 stores test0.
        SPUtils.getInstance().put("小一.上册.必会字词buy", true);
        SPUtils.getInstance().put(SPUtils.getInstance().getString("grade") + "test" + (n - 1), true);
        click(a.findViewById(R.id.home_main_start), 300);
        click(Screens.section(a, n).findViewById(R.id.level_back), 300);
        assertTrue(Screens.downloaded());
        // Skips however many warm-ups the section has until the study screen is shown.
        while (screen(a) instanceof WarmFragment) {
            click(a.findViewById(R.id.stu_skip), 600);
        }
        assertTrue(screen(a) instanceof StudyFragment);
        click(a.findViewById(exerciseButton), 300);
        assertTrue(SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade") + "test" + n));
        return a;
    }

    /**
     * Answers until the result dialog: right while fewer than `rights` right answers were given
     * (always when rights < 0), else wrong. Checks the dialog's peaches and the stored keys.
     */
    static Dialog play(Activity a, int n, TextView[] options, int rights, Function<Activity, String> answer) {
        // The round starts with no right answers already given.
        return play(a, n, options, rights, answer, 0);
    }

    /** As above, after `given` right answers were already given in this round. */
    static Dialog play(Activity a, int n, TextView[] options, int rights, Function<Activity, String> answer, int given) {
        String grade = SPUtils.getInstance().getString("grade");
        // A negative stored count is taken as zero, so the expected balance is that baseline plus
        // the right answers.
        int peaches = Math.max(0, SPUtils.getInstance().getInt("peach"));
        Class<?> game = screen(a).getClass();
        String right = null;
        // A dialog holding hint_dialog_text is a hint, which is closed by tapping its text. Any
        // other dialog is the result and ends the loop.
        while (Screens.dialog() == null || Screens.dialog().findViewById(R.id.hint_dialog_text) != null) {
            if (Screens.dialog() != null) {
                click(Screens.dialog().findViewById(R.id.hint_dialog_text), 100);
            }
            right = answer.apply(a);
            assertNotNull("the game asks for a word", right);
            boolean giveRight = rights < 0 || given < rights;
            TextView pick = null;
            for (TextView o : options) {
                // Picks the last option whose match with the asked word equals giveRight, so a
                // wrong answer is the last option that is not the asked word.
                if (o.getText().toString().equals(right) == giveRight) {
                    pick = o;
                }
            }
            // Clears the record so the next call to heard sees only what the game plays next.
            Screens.forgetPlayed();
            click(pick, 300);
            if (giveRight) {
                given++;
                // After a right answer, waits up to 40 times 250 ms (10 s) for the asked word to
                // change or for the dialog.
                for (int t = 0; Screens.dialog() == null && right.equals(answer.apply(a)); t++) {
                    assertTrue("a word asked once only", t < 40);
                    Host.idleFor(250);
                }
            }
        }
        Dialog d = Screens.dialog();
        // Layouts keep the peach count in one of two views.
        TextView shown = d.findViewById(R.id.level2_peach) != null ? d.findViewById(R.id.level2_peach) : d.findViewById(R.id.level6_peach);
        // The dialog and the stored level key both show the number of right answers, and the
        // balance grows by that count; starting at 15 with 3 right gives 18. The pass key is set
        // after a loss as well.
        assertEquals(String.valueOf(given), shown.getText().toString());
        assertEquals(peaches + given, SPUtils.getInstance().getInt("peach"));
        assertTrue(SPUtils.getInstance().getBoolean(grade + "pass" + n));
        assertEquals(given, SPUtils.getInstance().getInt(grade + "level" + n));
        assertEquals(game, screen(a).getClass());
        return d;
    }

    /** Wins, goes back to the study screen through the dialog, opens the game again and loses. */
    static void winThenLose(Activity a, int n, int exerciseButton, int[] optionIds, Function<TextView[], Function<Activity, String>> answer) {
        TextView[] options = views(a, optionIds);
        Dialog won = play(a, n, options, -1, answer.apply(options));
        // The dialog's back button id depends on which layout it uses.
        click(won.findViewById(won.findViewById(R.id.level2_Fback) != null ? R.id.level2_Fback : R.id.level3_Wback), 300);
        assertTrue(screen(a) instanceof StudyFragment);
        click(a.findViewById(exerciseButton), 300);
        // The views are fetched again because the game was opened anew, and a rights value of 1
        // gives one right answer and then wrong ones.
        options = views(a, optionIds);
        play(a, n, options, 1, answer.apply(options));
    }

    /** The heard word tapped twice in quick succession counts as one right answer, to the round's end. */
    @Test
    public void hearAndPickOfSixTappedTwice() throws Exception {
        Activity a = gameFromStudy(11, R.id.level11_stu_exe);
        TextView[] options = views(a, R.id.level11_game_text1, R.id.level11_game_text2, R.id.level11_game_text3,
                R.id.level11_game_text4, R.id.level11_game_text5, R.id.level11_game_text6);
        Function<Activity, String> heard = heard("11", options, 0);
        String right = heard.apply(a);
        for (TextView o : options) {
            if (o.getText().toString().equals(right)) {
                Screens.forgetPlayed();
                // The second tap comes 100 ms after the first, on the same option.
                Host.tap(o); // a finger's tap: a view that is not clickable ignores it
                Host.idleFor(100);
                Host.tap(o);
                Host.idleFor(300);
                break;
            }
        }
        // Waits up to 30 s for the next word to be asked or for the dialog to appear.
        assertTrue("the next word is asked", Host.loopUntil(() -> Screens.dialog() != null || !right.equals(heard.apply(a)), 30000));
        // A given count of 1 counts the double-tapped answer exactly once in the dialog and in the
        // stored keys.
        play(a, 11, options, -1, heard, 1);
    }

    @Test
    public void hearAndPick() throws Exception {
        Activity a = gameFromStudy(10, R.id.level10_stu_exe);
        winThenLose(a, 10, R.id.level10_stu_exe, new int[]{R.id.level10_game_text1, R.id.level10_game_text2, R.id.level10_game_text3},
                o -> heard("10", o, R.id.level10_game_sound));
    }

    @Test
    public void characterShownPickItsPinyin() throws Exception {
        Activity a = gameFromStudy(2, R.id.level2_button_exercise);
        winThenLose(a, 2, R.id.level2_button_exercise, new int[]{R.id.level2_choice_1, R.id.level2_choice_2, R.id.level2_choice_3},
                o -> g -> {
                    try {
                        return reading(((TextView) g.findViewById(R.id.level2_answer)).getText().toString());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
    }

    @Test
    public void pinyinShownPickTheCharacter() throws Exception {
        Activity a = gameFromStudy(7, R.id.level7_stu_exe);
        String grade = SPUtils.getInstance().getString("grade");
        // Before the game ends, no pass key exists for section 7.
        assertFalse("nothing stored before the game ends", SPUtils.getInstance().contains(grade + "pass7"));
        winThenLose(a, 7, R.id.level7_stu_exe, new int[]{R.id.level7_game_test1, R.id.level7_game_test2, R.id.level7_game_test3, R.id.level7_game_test4},
                o -> {
                    Function<Activity, String> heard = heard("07", o, 0);
                    return g -> {
                        // The word comes from the file played last, and the hint on screen must
                        // equal that word's reading.
                        String w = heard.apply(g);
                        try {
                            assertEquals(reading(w), ((TextView) g.findViewById(R.id.level7_game_hint)).getText().toString());
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                        return w;
                    };
                });
    }

    @Test
    public void pinyinShownPickTheWordPair() throws Exception {
        Activity a = gameFromStudy(12, R.id.level12_stu_exe);
        winThenLose(a, 12, R.id.level12_stu_exe, new int[]{R.id.level12_game_text1, R.id.level12_game_text2},
                o -> g -> {
                    String shown = ((TextView) g.findViewById(R.id.level12_game_hint)).getText().toString();
                    for (TextView pair : o) {
                        // Joins the reading of each character with two spaces and trims the end,
                        // then compares the result with the hint; readings "x" and "y" give "x
                        // y". If no pair matches, the function returns null and play's
                        // assertNotNull fails.
                        StringBuilder p = new StringBuilder();
                        for (char c : pair.getText().toString().toCharArray()) {
                            try {
                                p.append(reading(String.valueOf(c))).append("  ");
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                        if (p.toString().trim().equals(shown)) {
                            return pair.getText().toString();
                        }
                    }
                    return null;
                });
    }
}
