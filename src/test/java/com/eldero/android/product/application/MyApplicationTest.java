/*
 * Checks what MyApplication's start leaves behind: it is the application Robolectric built, the
 * utils library holds it as its context, the database name is set, and the keysecret endpoint
 * constant has the expected value. The test then clears the stored push flag and idles the looper,
 * expecting the push registration answer to set the flag back to true.
 */
package com.eldero.android.product.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.utils.Constant;
import com.fenghj.android.utilslibrary.SPUtils;
import com.fenghj.android.utilslibrary.UtilsInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts: xUtils and the utils library are up, the database is configured, push is registered. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationStartsAndRegistersPush() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), UtilsInit.getContext());
        assertEquals("jmportal.db", MyApplication.daoConfig.getDbName());
        assertEquals("http://www.open.example/jmopen/interfaces/getkeysecret.do", Constant.JSSDK_get_keysecret);
        // The flag is set to false first, so the check below only passes if the registration
        // answer stores true after this point.
        SPUtils.init().put("issetting_pushopen", false);
        ShadowLooper.idleMainLooper();
        assertTrue("the push registration answered", SPUtils.init().getBoolean("issetting_pushopen", false));
    }
}
