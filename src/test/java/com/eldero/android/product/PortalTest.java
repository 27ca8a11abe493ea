package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import portal.PortalServer;

/** Base of the app's tests: the portal stand-in answers, the user has granted what the app asks for. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    /** The device's geocoder names the located city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        public static String city = "南京市";

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            return Collections.singletonList(a);
        }
    }

    @BeforeClass
    public static void startPortal() {
        PortalServer.get();
    }

    @Before
    public void grant() {
        PortalServer.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        freshXUtils();
    }

    /** xUtils keeps the first Application and its open databases for the JVM: each test gets its own. */
    private static void freshXUtils() {
        try {
            java.lang.reflect.Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, RuntimeEnvironment.getApplication());
            java.lang.reflect.Field daos = org.xutils.db.DbManagerImpl.class.getDeclaredField("DAO_MAP");
            daos.setAccessible(true);
            java.util.Map<?, ?> map = (java.util.Map<?, ?>) daos.get(null);
            for (Object db : new java.util.ArrayList<Object>(map.values())) ((java.io.Closeable) db).close();
            map.clear();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Idles the main looper until done is true (answers arrive on other threads); fails after 30 s (a loaded machine instruments classes slowly). */
    protected static void waitFor(Callable<Boolean> done) {
        try {
            for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(20)) {
                idle();
                if (done.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /**
     * The latest dialog shown on this activity: an earlier test's screen may still get a late answer and show
     * a dialog of its own while this test runs.
     */
    protected static android.app.Dialog dialogOf(android.app.Activity a) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && c != a) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == a) return shown.get(i);
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
