/*
 * Opens the two guide image fragments with an image resource and checks that each shows a picture.
 * It then presses skip and checks that the activity finishes, that SchoolActivity starts and that
 * the app's version code and name are saved.
 */
package com.fenritec.splash;

import static com.fenritec.chapters.Screens.click;
import static com.fenritec.chapters.Screens.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenritec.chapters.Screens;
import com.fenritec.common.utils.AppUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.SchoolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class GuideTest {
    @Test
    public void guidePagesShowTheirPictureAndSkipOpensTheMainScreen() throws Exception {
        Activity a = Screens.home(1000);
        Bundle img = new Bundle();
        // R here resolves to com.fenritec.splash.R because the school R is not imported. The same
        // bundle feeds both fragments.
        img.putInt("img_res", R.drawable.squirrel);
        nav(a).navigate(R.id.guideImageFragment, img);
        Host.idleFor(300);
        assertNotNull(((ImageView) a.findViewById(R.id.guide_image)).getDrawable());
        nav(a).navigate(R.id.guideImageLastFragment, img);
        Host.idleFor(300);
        assertNotNull(((ImageView) a.findViewById(R.id.guide_image)).getDrawable());
        Host.screenshot(a, "guide-last");
        click(a.findViewById(R.id.bt_skip), 300);
        assertTrue(a.isFinishing());
        assertTrue(Host.followStartedActivity() instanceof SchoolActivity);
        // Skip records the running version under these keys in the sp_app_version store.
        SPUtils sp = SPUtils.getInstance("sp_app_version");
        assertEquals(AppUtils.getAppVersionCode(), sp.getInt("key_app_version_code"));
        assertEquals(AppUtils.getAppVersionName(), sp.getString("key_app_version_name"));
    }
}
