/*
 * Exercises the settings screen against stored preferences, checking each tap both in SPUtils keys
 * and in what the screen shows. font_pos defaults to 1, the middle size, and tapping the large
 * label stores 0. The push and save-data flags flip on each tap, and the cache size is measured
 * from the app's cache directory.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.SPUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings: font size, push, save-data, cache, logout. */
public class SettingActivityTest extends PortalTest {

    private SettingActivity open() {
        // The screen is opened and also given window focus, as a real screen gets after it
        // resumes.
        return Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
    }

    @Test
    public void choicesAreStoredAndShown() {
        SettingActivity a = open();
        TextView da = a.findViewById(R.id.da), zhong = a.findViewById(R.id.zhong);
        // The selected size label is drawn white, and with no stored choice the middle one is
        // selected.
        assertEquals(Color.WHITE, zhong.getCurrentTextColor());
        da.performClick();
        // Reading with default 1 proves that 0 was actually stored.
        assertEquals(0, SPUtils.init().getInt("font_pos", 1));
        assertEquals(Color.WHITE, da.getCurrentTextColor());
        // The label that lost the selection goes back to the theme color.
        assertEquals(a.getColor(R.color.app_theme_color), zhong.getCurrentTextColor());

        a.findViewById(R.id.saveflow_chooseimg).performClick();
        assertTrue(SPUtils.init().getBoolean("issetting_saveflowopen", false));
        a.findViewById(R.id.saveflow_chooseimg).performClick();
        // Reading with default true proves the second tap actually stored false.
        assertFalse(SPUtils.init().getBoolean("issetting_saveflowopen", true));
        assertEquals("省流量模式已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushTurnsOffAndOn() {
        // Push is stored as on first, so the first tap turns it off whatever earlier tests left
        // behind.
        SPUtils.init().put("issetting_pushopen", true);
        SettingActivity a = open();
        a.findViewById(R.id.push_chooseimg).performClick();
        // The switch answers on another thread, so the test waits for the toast before checking
        // the stored flag.
        waitFor(() -> "推送已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.init().getBoolean("issetting_pushopen", true));
        a.findViewById(R.id.push_chooseimg).performClick();
        waitFor(() -> "推送已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SPUtils.init().getBoolean("issetting_pushopen", false));
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws Exception {
        // A 5000-byte file in a subfolder of the cache directory checks that the size counts
        // nested files.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics/p.bin");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[5000]);
        }
        SettingActivity a = open();
        TextView size = a.findViewById(R.id.cache_size_tv);
        // The wait only checks that a 5 appears in the size text, so the exact format is not
        // fixed.
        waitFor(() -> size.getText().toString().contains("5"));
        a.findViewById(R.id.clear_cache_rl).performClick();
        // After clearing, the size text starts with 0 and the file is gone.
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()) && size.getText().toString().startsWith("0"));
        assertFalse(f.exists());
    }

}
