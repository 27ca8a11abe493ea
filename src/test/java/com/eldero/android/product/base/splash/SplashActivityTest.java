package com.eldero.android.product.base.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.config.BaseConfig;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends ReadingTest {

    private static SplashActivity splash() {
        SplashActivity a = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.splash_title_tv).length() > 0);
        return a;
    }

    @Test
    public void showsTheSplashTextAndTheNewVersionThenGoesHomeAfterFourSeconds() {
        SplashActivity a = splash();
        assertEquals("欢迎使用掌上门户", text(a.getWindow().getDecorView(), R.id.splash_title_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_jump_rl).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新增订阅与意见反馈", text(update.getWindow().getDecorView(), android.R.id.message));

        a.findViewById(R.id.splash_title_tv).performClick();
        assertEquals("http://portal.example/jmportal/about.html", shadowOf(a).getNextStartedActivity().getStringExtra(WebviewActivity.URL));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, started(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeSlideActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void downloadSavesThePictureAndSkipGoesHomeAtOnce() {
        SplashActivity a = splash();
        a.findViewById(R.id.splash_download_iv).performClick();
        waitFor(() -> hasText(a.getWindow().getDecorView(), "图片已保存"));
        assertTrue(new File(BaseConfig.SYSTEM_INFOPICPATH + "splash_splash.png").isFile());
        a.findViewById(R.id.splash_jump_rl).performClick();
        assertEquals(HomeSlideActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    private static boolean hasText(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (hasText(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }
}
