/*
 * Tests the counting web activity. When the platform check is on, it fetches the app's key and
 * modules before loading, and refuses apps that are unknown or have no key. Once loaded, it
 * reports the visit with the city at the located point, page errors, and the stay when the
 * activity ends. Reports are read back from the portal's jssdkreports table after a row index
 * taken before each test, so rows from earlier tests are ignored.
 */
package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.eldero.android.jssdklib.PluginList;
import com.eldero.android.jssdklib.R;
import com.eldero.android.product.PortalTest;
import com.eldero.android.utils.Constant;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import portal.PortalData;

/**
 * The CityGeocoder shadow lets a test choose the city that reverse geocoding returns.
 */
@Config(shadows = PortalTest.CityGeocoder.class)
public class WebviewCountActivityTest extends PortalTest {
    static final String PAGE = "http://www.open.example/lightapp/index.html";

    static ActivityController<WebviewCountActivity> open(String url) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WebviewCountActivity.intentActivity(host, url, "", "0", "0");
        return Robolectric.buildActivity(WebviewCountActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    static String loaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.cordova_webview)).getLastLoadedUrl();
    }

    /** The report of this type sent after row `from` of the stored reports, or null. */
    private static JSONObject report(int from, String type) {
        // The table length is read on every pass, so reports that arrive during the scan are still
        // seen.
        for (int i = from; i < PortalData.table("jssdkreports").length(); i++) {
            JSONObject r = PortalData.table("jssdkreports").optJSONObject(i);
            if (type.equals(r.optString("type"))) return r;
        }
        return null;
    }

    @After
    public void checkOn() {
        // WEB_CHECK is static, and uncheckedLoadsAtOnce turns it off; resetting it after every
        // test keeps later tests checked.
        Constant.WEB_CHECK = true;
    }

    /** A known app gets its key and modules, loads, reports its visit with the located city, page errors and the stay. */
    @Test
    public void checkedAppLoadsAndReports() throws Exception {
        // The row count taken before opening marks where this test's reports begin.
        int from = PortalData.table("jssdkreports").length();
        ActivityController<WebviewCountActivity> c = open(PAGE);
        WebviewCountActivity a = c.get();
        // The page loads only after the asynchronous key check succeeds.
        waitFor(() -> PAGE.equals(loaded(a)));
        // The granted modules are joined with a trailing comma after each name.
        assertEquals("request,getLocation,getDistance,", PluginList.PLUGINlIST);

        // The city is set before the fix, so the geocoder returns it when the visit report is
        // built.
        CityGeocoder.city = "江宁市";
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.95);
        fix.setLongitude(118.84);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Type "1" is the visit report; it carries the located city and the key from the check.
        waitFor(() -> report(from, "1") != null);
        assertEquals("江宁市", report(from, "1").getString("cityname"));
        assertEquals("k-7f3a", report(from, "1").getString("key"));

        WebView web = a.findViewById(R.id.cordova_webview);
        // An HTTP 404 produces a type "3" report with errortype "1".
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        waitFor(() -> report(from, "3") != null);
        assertEquals("1", report(from, "3").getString("errortype"));

        // Ending the lifecycle sends the type "2" stay report, with the click count and a filled
        // end time.
        c.pause().stop().destroy();
        waitFor(() -> report(from, "2") != null);
        assertEquals("1", report(from, "2").getString("clicknum"));
        assertFalse(report(from, "2").getString("endtime").isEmpty());
    }

    /** An app the platform does not know, or one without a key, is refused: "非法应用" and the page closes unloaded. */
    @Test
    public void refusesUnknownApps() {
        for (String url : new String[]{"http://www.open.example/lightapp/unknown.html", "http://www.open.example/lightapp/draft.html"}) {
            WebviewCountActivity a = open(url).get();
            waitFor(a::isFinishing);
            assertEquals("非法应用", ShadowToast.getTextOfLatestToast());
            // A null last URL means loadUrl was never called.
            assertEquals(null, loaded(a));
        }
    }

    /** An app address with a query string of its own is checked whole. */
    @Test
    public void appWithAQueryStringLoads() {
        String url = "http://www.open.example/lightapp/notice.html?area=1&page=2";
        WebviewCountActivity a = open(url).get();
        // The query string survives the check, and the page loads with it intact.
        waitFor(() -> url.equals(loaded(a)));
    }

    /** With the check off the page just loads. */
    @Test
    public void uncheckedLoadsAtOnce() {
        Constant.WEB_CHECK = false;
        WebviewCountActivity a = open("http://www.open.example/lightapp/unknown.html").get();
        // With the check off, the page loads synchronously during setup, so no waiting is needed.
        assertEquals("http://www.open.example/lightapp/unknown.html", loaded(a));
        assertTrue(!a.isFinishing());
    }
}
