package com.fenritec.lianzi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.fragment.lianzi.Tools.AllArray;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;

import download.ProgressDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** A child at the lianzi screens: starts the app, opens the units, taps pieces, reads dialogs. */
final class Play {
    private Play() {
    }

    /** A new user starts the app and agrees to the consent dialog: the home screen. */
    static Activity home() throws Exception {
        return com.fenritec.account.Screens.home();
    }

    static Fragment screen(Activity a) {
        return com.fenritec.chapters.Screens.screen(a);
    }

    static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        // 300 ms of looper time for the click's navigation and transitions.
        Host.idleFor(300);
    }

    /** Shows the units screen's page (0: units 1-8, 1: units 9-15). */
    static void page(Activity a, int page) {
        ((ViewPager2) a.findViewById(R.id.unit_viewPager)).setCurrentItem(page, false);
        Host.idleFor(300);
    }

    /** A view of the units screen by name, e.g. unit_3 (its tile) or suo_3 (its lock). */
    static View view(Activity a, String name) {
        // An unknown name gives id 0 and a null view, and the callers then throw
        // NullPointerException.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    static boolean locked(Activity a, int unit) {
        return view(a, "suo_" + unit).getVisibility() == View.VISIBLE;
    }

    /** Taps unit n's tile (it opens a game only when unlocked). */
    static void unit(Activity a, int unit) {
        view(a, "unit_" + unit).performClick();
        Host.idleFor(300);
    }

    /** Waits for the open game's word audio to download (its progress dialog gone). */
    static void downloads() throws Exception {
        // The progress dialog set to null means the words are in. The wait is 20 s of real time.
        assertTrue("downloaded", Host.loopUntil(() -> ProgressDialogUtil.INSTANCE.getMAlertDialog() == null, 20000));
    }

    /** The shown dialog with the given view, or null. */
    static Dialog dialog(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs already dismissed, so only the ones still showing
            // count.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static List<String> pieces() {
        AllArray at = AllArray.getInstance();
        // The pieces of the current word, found by the game's chapter and word indexes.
        return ReadChaiJson.INSTANCE.getNeedStudyChapter().get(at.getChapterIndex()).getGroupWords().get(at.getWordIndex()).getWordChaiZi();
    }

    /**
     * Plays the open game word by word to its result dialog: on each of the first `wrongWords`
     * words a wrong piece first, then the word's pieces. Returns the number of words.
     */
    static int game(Activity a, int wrongWords) throws Exception {
        int words = 0;
        while (dialog(R.id.level2_Fback) == null) {
            List<String> pieces = pieces();
            List<TextView> options = new ArrayList<>();
            options(screen(a).getView(), options);
            if (words < wrongWords) {
                // Throws NoSuchElementException if every shown tile is a right piece.
                options.stream().filter(t -> !pieces.contains(t.getText().toString())).findFirst().get().performClick();
            }
            for (TextView t : options) {
                if (pieces.contains(t.getText().toString())) {
                    // Every tile whose text is a piece is clicked, including repeats.
                    t.performClick();
                }
            }
            int word = AllArray.getInstance().getWordIndex();
            words++;
            // Waits up to 200 x 100 ms = 20 s of looper time for the next word or the result
            // dialog.
            for (int i = 0; i < 200 && dialog(R.id.level2_Fback) == null && AllArray.getInstance().getWordIndex() == word; i++) {
                Host.idleFor(100);
            }
            // Stops a game that never ends: no unit has 20 words.
            assertTrue("the game ends", words < 20);
        }
        return words;
    }

    /** The shown tiles whose text is (right) or is not (wrong) a piece of the current word. */
    static List<TextView> options(Activity a, boolean right) {
        List<String> pieces = pieces();
        List<TextView> options = new ArrayList<>();
        options(screen(a).getView(), options);
        // Keeps a tile only if its being a piece matches `right`.
        options.removeIf(t -> pieces.contains(t.getText().toString()) != right);
        return options;
    }

    private static void options(View v, List<TextView> out) {
        // A tile is a shown TextView with a click listener.
        if (v instanceof TextView && v.hasOnClickListeners() && v.isShown()) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                options(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
