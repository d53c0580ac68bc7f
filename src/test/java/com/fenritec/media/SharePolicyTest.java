/*
 * Robolectric tests that the share screen and the privacy and user-agreement screens open from the
 * person menu and from the links in the consent dialog. personItem and tap each trigger one
 * navigation and return the activity that Host.followStartedActivity reports. assertPrivacy and
 * assertAgreement then check that activity by its class, title, body text, loaded asset URL and
 * asset content. Both tests start from Screens.start(); the second test relies on a dialog already
 * showing right after that start.
 */
package com.fenritec.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.account.Screens;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.PrivateActivity;
import com.fenritec.school.R;
import com.fenritec.school.RuleActivity;
import com.fenritec.school.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(AppRunner.class)
public class SharePolicyTest {
    /**
     * Scrolls first so the row at index gets a bound view holder, because
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. The idle lets
     * that layout pass run before the click.
     */
    private static Activity personItem(Activity home, int index) throws Exception {
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        menu.scrollToPosition(index);
        Host.idleFor(100);
        menu.findViewHolderForAdapterPosition(index).itemView.performClick();
        return Host.followStartedActivity();
    }

    private static void assertPrivacy(Activity a) {
        assertTrue(a instanceof PrivateActivity);
        assertEquals("西游识字隐私用户数据声明", ((Toolbar) a.findViewById(R.id.toolbar)).getTitle().toString());
        // The policy text is found by position: the second child of the toolbar's parent is taken
        // as the scroll container, and its first child as the TextView. Reordering that layout
        // breaks this check.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("一、我们收集的信息"));
    }

    private static void assertAgreement(Activity a) throws Exception {
        assertTrue(a instanceof RuleActivity);
        WebView page = (WebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow records the URL instead of rendering the page, so the page
        // text is checked separately by reading the same asset.
        assertEquals("file:////android_asset/userRule.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = a.getAssets().open("userRule.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("西游识字用户协议"));
        }
    }

    @Test
    public void personMenuOpensShareWithItsVersionAndThePolicies() throws Exception {
        Activity home = Screens.start();
        home.findViewById(R.id.field_person).performClick();
        Host.idleFor(100);

        // Menu positions 2, 3 and 4 open share, privacy and agreement. Each call clicks a row in
        // the same home activity's list.
        ShareActivity share = (ShareActivity) personItem(home, 2);
        assertEquals("分享", ((Toolbar) share.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("象形图解识字:1.0:1", ((TextView) share.findViewById(R.id.iv_verison)).getText().toString());
        share.findViewById(R.id.im_shared).performClick();
        // The share tap ends in a toast rather than opening another screen.
        assertEquals("请安装微信后再分享", ShadowToast.getTextOfLatestToast());

        assertPrivacy(personItem(home, 3));
        assertAgreement(personItem(home, 4));
    }

    @Test
    public void consentDialogLinksOpenThePolicies() throws Exception {
        Activity home = Screens.start();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertPrivacy(tap(message, "《隐私政策》"));
        assertAgreement(tap(message, "《用户协议》"));
    }

    /**
     * Takes the ClickableSpan that covers the first character of the first occurrence of the link
     * text. This relies on the link text appearing in the dialog message.
     */
    private static Activity tap(TextView message, String link) throws Exception {
        Spanned text = (Spanned) message.getText();
        int at = text.toString().indexOf(link);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        return Host.followStartedActivity();
    }
}
