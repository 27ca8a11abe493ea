/*
 * Tests the map page that WrapFragmentActivity.intentMap opens for a type 7 record. A GPS fix set
 * through the LocationManager shadow is used as the origin of a route that the page's WebView
 * loads, with the record's coordinates and address as the destination. If the activity is
 * destroyed before a fix arrives, no URL is loaded.
 */
package com.eldero.android.product.base.traffic.lbsMap;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.WrapFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LBSMapFragmentTest extends ReadingTest {

    @Test
    public void locatesTheUserAndLoadsTheRouteToTheTarget() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates must appear verbatim as the origin in the route URL.
        here.setLatitude(31.5);
        here.setLongitude(118.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        // The latitude, longitude and address become the route's destination and its name.
        WrapFragmentActivity.intentMap(from, info("infoid:'r1-7',infotitle:'市民中心位置',infotype:'7',latitude:'32.04',longitude:'118.78',address:'市民中心'"));
        WrapFragmentActivity a = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = a.findViewById(R.id.webview);
        // String.valueOf keeps the check from failing before anything has loaded.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("http://api.map.baidu.com/direction"));
        String url = shadowOf(web).getLastLoadedUrl();
        // Passing the URL as the message shows it if the check fails.
        assertTrue(url, url.contains("origin=latlng:31.5,118.5|") && url.contains("destination=latlng:32.04,118.78|name:市民中心"));
    }

    @Test
    public void leavingBeforeTheFixLoadsNoRoute() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        WrapFragmentActivity.intentMap(from, info("infoid:'r1-7',infotitle:'市民中心位置',infotype:'7',latitude:'32.04',longitude:'118.78',address:'市民中心'"));
        ActivityController<WrapFragmentActivity> c = Robolectric.buildActivity(WrapFragmentActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        WebView web = c.get().findViewById(R.id.webview);
        // The activity is torn down before any location has been delivered.
        c.pause().stop().destroy();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setTime(System.currentTimeMillis());
        // The fix has only a time, with no coordinates set, and arrives after the destroy.
        shadowOf(manager).simulateLocation(here);
        // The first idle runs the location callback, the sleep lets the naming thread finish, and
        // the second idle runs what that thread posts back.
        idle();
        Thread.sleep(500); // the located place is named on another thread
        idle();
        // No URL was ever loaded, so the late fix left the closed page untouched.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }
}
