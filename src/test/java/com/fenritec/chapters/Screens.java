package com.fenritec.chapters;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.component.utils.DesCrypJsonFile;
import com.fenritec.host.Host;
import com.fenritec.school.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the chapter tests share: starting the app, the screen shown, clicks, and what was played. */
public final class Screens {
    /**
     * Encodes folder and file names the way the app names its downloaded word files.
     */
    public static final DesCrypJsonFile DES = new DesCrypJsonFile("xiyoU520", "UTF-8");
    private static final List<DataSource> played = new CopyOnWriteArrayList<>();

    private Screens() {
    }

    /** Starts the app (splash, then home; consent given), recording what it plays, each sound lasting ms. */
    public static Activity home(int soundMs) throws Exception {
        played.clear();
        // Every source the app prepares to play is recorded here; played() checks this list, and
        // each sound is reported as lasting soundMs.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(soundMs, 0);
        });
        return com.fenritec.account.Screens.home();
    }

    public static boolean played(String source) {
        return played.contains(DataSource.toDataSource(source));
    }

    public static boolean playedRaw(int id) {
        // Raw resources are matched by their android.resource URI with this package name.
        return played("android.resource://com.fenritec.xiyou/" + id);
    }

    static void forgetPlayed() {
        played.clear();
    }

    public static Fragment screen(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.nav_host_shchool)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static NavController nav(Activity a) {
        return Navigation.findNavController(a, R.id.nav_host_shchool);
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    public static void click(View v, long thenMs) {
        v.performClick();
        Host.idleFor(thenMs);
    }

    /** Row n (1-based) of the section list. */
    static View section(Activity a, int n) {
        RecyclerView list = a.findViewById(R.id.level_view);
        // Scrolls first so the row is laid out; findViewByPosition gives null for a row that is
        // not.
        list.scrollToPosition(n - 1);
        Host.idleFor(100);
        return list.getLayoutManager().findViewByPosition(n - 1);
    }

    /** Lets the downloads run until the waiting dialog is gone. */
    public static boolean downloaded() throws Exception {
        // Waits at most 20 s and returns false on timeout, so callers assert the result.
        return Host.loopUntil(() -> !(dialog() instanceof download.DownloadingDialog), 20000);
    }
}
