/*
 * Checks the messages that GetLocationUtil sends to its handler. Without location permission,
 * starting the client posts 123. With permission, a simulated GPS fix arrives as 456, carrying the
 * longitude and the city. The handler copies every message into got, in arrival order, so
 * got.get(0) is the first message and got.get(1) the second.
 */
package com.eldero.android.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The weather and map screens read a fix as message 456 (latitude, longitude, city) and 123 as none. */
@RunWith(RobolectricTestRunner.class)
public class GetLocationUtilTest {
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatch, so a copy is kept for the assertions.
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void aFixArrivesAs456AndNoPermissionAs123() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GetLocationUtil noPermission = new GetLocationUtil(handler);
        // No permissions have been granted yet, so starting the client yields 123 once the main
        // looper idles.
        noPermission.mLocClient.start();
        ShadowLooper.idleMainLooper();
        assertEquals(123, got.get(0).what);

        // Both permissions are granted before the second util is built, so it can listen for
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        GetLocationUtil util = new GetLocationUtil(handler);
        util.mLocClient.start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The fix is delivered asynchronously; the loop polls up to 100 times at 20 ms each, about
        // 2 s, idling the main looper each time, and stops as soon as a second message has
        // arrived.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(456, got.get(1).what);
        assertEquals(118.78, got.get(1).getData().getDouble("longitude"), 1e-9);
        // The city comes back empty, since this test supplies no geocoder result.
        assertEquals("", got.get(1).getData().getString("city"));
        // The client stays started after delivering a fix.
        assertEquals(true, util.mLocClient.isStarted());
    }
}
