/*
 * Tests SplashActivity: the title and its about-page link, the timed jump to the home screen, the
 * update dialog for a newer version, saving the splash picture, skipping, and a denied phone-state
 * permission. splash() starts the activity and waits until the title text has loaded. The main
 * looper's clock is moved on with idleFor to check when the jump happens.
 */
package com.eldero.android.product.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import portal.PortalData;

public class SplashActivityTest extends ReadingTest {

    private static SplashActivity splash() {
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        // The title is filled in asynchronously and stays empty until then.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.splash_title_tv).length() > 0);
        return a;
    }

    @Test
    public void showsTheSplashTextAndLinkThenGoesHomeAfterFourSeconds() {
        SplashActivity a = splash();
        assertEquals("欢迎使用掌上门户", text(a.getWindow().getDecorView(), R.id.splash_title_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_jump_rl).getVisibility());
        a.findViewById(R.id.splash_title_tv).performClick();
        // The about page opens in WebviewActivity with the address in the URL extra; reading it
        // here also takes that intent off the queue.
        assertEquals("http://portal.example/jmportal/about.html", shadowOf(a).getNextStartedActivity().getStringExtra(WebviewActivity.URL));
        // Nothing starts after 3000 ms, but HomeSlideActivity starts after 1000 ms more, so the
        // delay is over 3000 ms and at most 4000 ms, and the splash then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, started(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(HomeSlideActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        JSONArray versions = PortalData.table("versions");
        // The row is added to the shared versions table, and the finally block removes the last
        // row again so other tests see the table unchanged.
        versions.put(new JSONObject("{clienttype:'3',version:'1.2.0',downurl:'http://portal.example/stub/apk/portal-1.2.0.apk',content:'新版本说明'}"));
        try {
            SplashActivity a = splash();
            waitFor(() -> dialogOf(a) != null);
            AlertDialog update = (AlertDialog) dialogOf(a);
            assertEquals("新版本说明", text(update.getWindow().getDecorView(), android.R.id.message));
            // The positive button starts ACTION_VIEW with the download address as its data.
            update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            Intent download = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://portal.example/stub/apk/portal-1.2.0.apk", download.getDataString());
        } finally {
            versions.remove(versions.length() - 1);
        }
    }

    @Test
    public void downloadSavesThePictureAndSkipGoesHomeAtOnce() {
        SplashActivity a = splash();
        a.findViewById(R.id.splash_download_iv).performClick();
        waitFor(() -> hasText(a.getWindow().getDecorView(), "图片已保存"));
        assertTrue(new File(BaseConfig.SYSTEM_INFOPICPATH + "splash_splash.png").isFile());
        // Skipping goes home at once, without advancing the clock, and finishes the splash.
        a.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDeniedPhoneStateStillGoesHome() {
        // The permission is denied before setup, so the request made at start-up is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The denial is fed back by hand; the activity must still go on to the home screen.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(HomeSlideActivity.class.getName(), started(a));
    }

    /**
     * A depth-first search of the view tree that is true for the first TextView whose whole text
     * equals s. The loop condition also checks the type, so views that are not groups have no
     * children visited.
     */
    private static boolean hasText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (hasText(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
