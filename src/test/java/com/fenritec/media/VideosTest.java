/*
 * Robolectric tests of three video screens: the write-characters player, the introduction video
 * and the daily pictograph video. open clicks a view, builds the started activity from the
 * captured intent, and checks that only the buffering view shows after create. It then drives the
 * activity to visible. play and errorTip then assert which of the four views (buffer, video, play
 * button, error tip) are visible. Purchase state and the daily pick live in SPUtils, so tests
 * change those stores to unlock a video or point it at a missing file.
 */
package com.fenritec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.account.Screens;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.everyDay.VideoEveryDayActivity;
import com.fenritec.school.fragment.write.XuexiehanziActivity;
import com.fenritec.school.fragment.write.XuexiehanziPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(AppRunner.class)
public class VideosTest {
    /** Clicks a view and builds the video screen it opens, checking it buffers until it is shown. */
    private static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        Intent intent = shadowOf(from.getApplication()).getNextStartedActivity();
        // Robolectric only records the intent, so the activity is built by hand from its class
        // name. Stopping at create lets the pre-start state be checked before start and resume
        // run.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        Activity a = c.get();
        assertTrue(shown(a, R.id.video_buffer));
        assertTrue(!shown(a, R.id.xiangxing_vide_play) && !shown(a, R.id.videoView) && !shown(a, R.id.vide_error_tips));
        c.start().resume().visible();
        // Lets work posted during resume run before the caller checks which view is showing.
        Host.idleFor(100);
        return a;
    }

    private static Activity open(Activity home, int id) throws Exception {
        return open(home, home.findViewById(id));
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The video and its play button show; a tap plays and hides the button. */
    private static void play(Activity a) {
        assertTrue(shown(a, R.id.videoView) && shown(a, R.id.xiangxing_vide_play));
        assertTrue(!shown(a, R.id.video_buffer) && !shown(a, R.id.vide_error_tips));
        a.findViewById(R.id.xiangxing_vide_play).performClick();
        assertTrue(!shown(a, R.id.xiangxing_vide_play));
    }

    private static void errorTip(Activity a) {
        assertTrue(shown(a, R.id.vide_error_tips));
        assertTrue(!shown(a, R.id.video_buffer) && !shown(a, R.id.videoView) && !shown(a, R.id.xiangxing_vide_play));
    }

    @Test
    public void writeCharactersPlaysTheFreeVideoAndLocksTheRestUntilBought() throws Exception {
        Activity home = Screens.start();
        home.findViewById(R.id.home_xuexi_bac).performClick();
        XuexiehanziActivity list = (XuexiehanziActivity) Host.followStartedActivity();
        RecyclerView grid = list.findViewById(R.id.guess_word_list);
        // The grid holds 8 characters and only the first is free to play here. Tapping the second
        // starts nothing and shows a dialog instead.
        assertEquals(8, grid.getAdapter().getItemCount());
        TextView first = grid.getChildAt(0).findViewById(R.id.guess_word), second = grid.getChildAt(1).findViewById(R.id.guess_word);
        assertEquals("把", first.getText().toString());

        second.performClick();
        assertNull("locked", Host.followStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        XuexiehanziPlayActivity play = (XuexiehanziPlayActivity) open(list, first);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        play(play);
        // getPlayer exposes the player, so the test can see that the tap set play-when-ready.
        assertTrue(play.getPlayer().getPlayWhenReady());

        // The same list activity is still in use, so this checks that the purchase flag is read
        // when a row is tapped, not when the list was built.
        SPUtils.getInstance().put("小二.下册.必会字词buy", true);
        play = (XuexiehanziPlayActivity) open(list, second);
        // The unlocked second row opens the video file named after its character.
        assertEquals("爸.mp4", play.getVideoWordName());
        play(play);
    }

    @Test
    public void introduceVideoPlaysAndAnUnreadableFileShowsTheErrorTip() throws Exception {
        Activity home = Screens.start();
        play(open(home, R.id.home_energybar));

        // ShadowMediaPlayer matches a data source built from the same raw resource URI. Setting
        // that source on the next open therefore throws the IOException, and the screen must show
        // only the error tip.
        Uri video = Uri.parse("android.resource://" + home.getPackageName() + "/" + R.raw.xiyoushiziintroduce);
        ShadowMediaPlayer.addException(DataSource.toDataSource(home, video), new IOException("unreadable"));
        errorTip(open(home, R.id.home_energybar));
    }

    @Test
    public void pictographVideoKeepsTodaysPickAndAMissingFileShowsTheErrorTip() throws Exception {
        Activity home = Screens.start();
        play(open(home, R.id.home_lianzi_bac));
        SPUtils day = SPUtils.getInstance("nameOfAlbumVideo");
        // The daily pick is stored in the nameOfAlbumVideo store under today's date as yyyyMMdd.
        // The first open sets it to one of five files, and the second entry point must show the
        // same one.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String pick = day.getString(today);
        assertTrue(pick, pick.matches("[采日月山水]\\.mp4"));
        assertEquals(pick, ((VideoEveryDayActivity) open(home, R.id.home_lianzi_read)).getVideoWordName());

        // Overwriting today's pick with a file that does not exist makes the third entry point
        // show the error tip.
        day.put(today, "缺.mp4");
        errorTip(open(home, R.id.home_lianzi_monk));
    }
}
