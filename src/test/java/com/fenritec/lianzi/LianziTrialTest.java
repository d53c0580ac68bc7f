/*
 * Walks a new user through the trial unit: only unit 1 opens, its word audio downloads and plays,
 * and two rounds follow. The first round has one wrong word and passes, and the second has three
 * and fails. Each round checks the peaches and the unit counter kept in the app's preferences.
 */
package com.fenritec.lianzi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.MonkeyEatFragment;
import com.fenritec.school.fragment.lianzi.UnitLevel.unit_1Fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LianziTrialTest {
    @Test
    public void newUserPlaysTheTrialUnitToAPassAndAFail() throws Exception {
        List<DataSource> played = new ArrayList<>();
        // Replaces the media info provider with one that records every data source a player is
        // given and gives each one second. The record tells the test which files and raw sounds
        // were played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        Activity a = Play.home();
        Play.click(a, R.id.home_day_monk);
        assertTrue(Play.screen(a) instanceof unit_1Fragment);
        assertFalse("the trial unit is open", Play.locked(a, 1));
        assertTrue(Play.locked(a, 2));
        Host.screenshot(a, "lianzi-units");

        Play.unit(a, 1);
        assertTrue(Play.screen(a) instanceof MonkeyEatFragment);
        assertEquals("天", ((TextView) a.findViewById(R.id.tv_as)).getText().toString());
        // every word's audio comes from the stand-in into the unit's folder, named as the game plays it
        DesCrypJsonFile des = new DesCrypJsonFile("xiyoU520", "UTF-8");
        // The folder's last segment and the file names inside it are encodeSafe results of plain
        // names, so the test finds them without knowing the encoding.
        File dir = new File(a.getFilesDir(), "lztSchool/grade_1_1_0.json/unit_1/" + des.encodeSafe("01"));
        Play.downloads();
        // Five files, one for each of the unit's words; the game below also counts five words.
        assertEquals(5, dir.list().length);
        File first = new File(dir, des.encodeSafe("天"));
        // The first four bytes of a RIFF (WAV) file spell RIFF, so the file holds audio rather
        // than an error page.
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(Files.readAllBytes(first.toPath()), 4));
        assertTrue("the first word is played once all are in", played.contains(DataSource.toDataSource(first.getPath())));
        played.clear();
        // The record was just cleared, so entry 0 is what the song button played: the first word
        // again.
        Play.click(a, R.id.iv_song);
        assertEquals(DataSource.toDataSource(first.getPath()), played.get(0));

        // one word of five with a wrong piece: a pass, the counter goes to 1, 4 peaches
        assertEquals(5, Play.game(a, 1));
        Dialog result = Play.dialog(R.id.level2_Fback);
        assertEquals("4", Play.text(result, R.id.level2_peach));
        Host.screenshot(a, "lianzi-pass");
        assertTrue(played.contains(DataSource.toDataSource(a, Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.success_dialog))));
        assertEquals(1, SPUtils.getInstance().getgradeInt("grade_1_1_0.json"));
        assertEquals(4, SPUtils.getInstance().getInt("peach"));
        result.findViewById(R.id.level2_Fback).performClick();
        // Lets the dialog close and the units screen come back before it is checked.
        Host.idleFor(300);
        assertTrue(Play.screen(a) instanceof unit_1Fragment);
        assertTrue("without a purchase the next unit stays shut", Play.locked(a, 2));

        // three wrong words: a fail, the counter stays, 2 more peaches
        Play.unit(a, 1);
        // Three of five words start with a wrong piece: 5 minus 3 gives 2 peaches and a fail, so
        // the counter stays at 1.
        Play.game(a, 3);
        result = Play.dialog(R.id.level2_Fback);
        assertEquals("2", Play.text(result, R.id.level2_peach));
        assertTrue(played.contains(DataSource.toDataSource(a, Uri.parse("android.resource://com.fenritec.xiyou/" + R.raw.failed_dialog))));
        assertEquals(1, SPUtils.getInstance().getgradeInt("grade_1_1_0.json"));
        result.findViewById(R.id.level2_Fback).performClick();
        Host.idleFor(300);
        Play.click(a, R.id.iv_turn);
        // The home screen's total is the sum of both rounds: 4 plus 2 gives 6.
        assertEquals("6", ((TextView) a.findViewById(R.id.peach)).getText().toString());
        Host.screenshot(a, "lianzi-home-after");
    }
}
