/*
 * Exercises the Cordova plugins for requests and location the way a light-app page would. open
 * starts WebviewCountActivity on a page and waits until the page has loaded. call then drives the
 * plugin manager directly and reads the reply that Cordova queues for the page. An optional
 * runnable lets a test feed a location fix or a permission answer while the plugin waits. Each
 * reply is reduced to a status letter plus payload, so the tests can compare strings or parse the
 * JSON after the first character.
 */
package com.eldero.android.jssdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.PortalTest;

import java.util.Arrays;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

public class JssdkPluginsTest extends PortalTest {
    /**
     * Every test page sits under this base; open appends the page name.
     */
    static final String APP = "http://www.open.example/lightapp/";

    private CordovaWebView open(String page) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WebviewCountActivity.intentActivity(host, APP + page, "", "0", "0");
        WebviewCountActivity a = Robolectric.buildActivity(WebviewCountActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CordovaWebView app = ReflectionHelpers.getField(a, "appView");
        // The page loads only after the app passes the platform check, which completes later, so
        // the URL is polled rather than read at once.
        waitFor(() -> (APP + page).equals(app.getUrl()));
        return app;
    }

    /** Calls a plugin as the page's script does; returns what reaches the page: "S" or "F" (success, failure) + payload. */
    private String call(CordovaWebView app, Runnable meanwhile, String service, String action, String args) {
        CordovaBridge bridge = ReflectionHelpers.getField(app.getEngine(), "bridge");
        // Sending "gap_init:0" through the prompt bridge returns the bridge secret, which
        // jsRetrieveJsMessages requires on every read.
        int secret = Integer.parseInt(bridge.promptOnJsPrompt(app.getUrl(), "", "gap_init:0"));
        // The callback id cb1 is what the reply carries and what the regex below strips.
        app.getPluginManager().exec(service, action, "cb1", args);
        // This runs after exec, so a simulated fix or permission answer reaches a plugin that is
        // already listening.
        if (meanwhile != null) meanwhile.run();
        String[] out = new String[1];
        waitFor(() -> (out[0] = bridge.jsRetrieveJsMessages(secret, false)) != null);
        // A queued reply such as "16 S01 cb1 s12.45km" becomes "Ss12.45km": the length, the status
        // digits and the callback id are dropped. The leading S or F stays, followed by the
        // payload, where a string payload starts with s and a JSON one starts with {.
        return out[0].replaceFirst("^\\d+ (.)\\d+ cb1 ", "$1");
    }

    private static String args(String... a) {
        // Each argument becomes a JSON string element, so "{\"q\":2}" is sent as a string, not as
        // an object.
        return new JSONArray(Arrays.asList(a)).toString();
    }

    /** request GETs plain calls and posts those with headers; JSON answers reach the page as JSON, others as text. */
    @Test
    public void requestGetsAndPosts() throws Exception {
        CordovaWebView app = open("index.html");
        // Empty headers select the GET form; substring(1) drops the status letter before parsing.
        JSONObject get = new JSONObject(call(app, null, "RequestPlugin", "request", args(APP + "echo.do", "{\"q\":\"水\"}", "")).substring(1));
        assertEquals("GET", get.getString("method"));
        assertEquals("水", get.getJSONObject("params").getString("q"));
        // Non-empty headers switch to a form POST. The numeric 2 comes back as "2" because form
        // fields travel as text, and the header value is echoed as token.
        JSONObject post = new JSONObject(call(app, null, "RequestPlugin", "request", args(APP + "echo.do", "{\"q\":2}", "{\"token\":\"t1\"}")).substring(1));
        assertEquals("POST", post.getString("method"));
        assertEquals("2", post.getJSONObject("params").getString("q"));
        assertEquals("t1", post.getString("token"));
        // An answer that is not JSON reaches the page as a string payload, hence the s before the
        // HTML.
        assertTrue(call(app, null, "RequestPlugin", "request", args(APP + "index.html", "", "")).startsWith("Ss<html>"));
    }

    /** getLocation answers the fix, getDistance the km to the given point. */
    @Test
    public void locationAndDistance() throws Exception {
        CordovaWebView app = open("index.html");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.95);
        fix.setLongitude(118.84);
        LocationManager lm = (LocationManager) app.getContext().getSystemService(Context.LOCATION_SERVICE);
        JSONObject loc = new JSONObject(call(app, () -> shadowOf(lm).simulateLocation(fix), "GetLocationPlugin", "getLocation", "[]").substring(1));
        assertEquals(31.95, loc.getDouble("latitude"), 1e-9);
        assertEquals(118.84, loc.getDouble("longitude"), 1e-9);
        // From the fix (31.95, 118.84) to (32.05, 118.78), the distance comes back as 12.45,
        // formatted with two decimals and the unit km.
        assertEquals("Ss12.45km", call(app, () -> shadowOf(lm).simulateLocation(fix), "GetLocationPlugin", "getDistance", args("32.05,118.78")));
        // A point without a comma has no longitude and fails with a format error.
        assertEquals("Fs坐标格式错误", call(app, () -> shadowOf(lm).simulateLocation(fix), "GetLocationPlugin", "getDistance", args("32.05")));
    }

    /** Location is refused to an app whose modules lack it, fails after 5 s without a fix, and fails when the user denies it. */
    @Test
    public void gatedTimedOutAndDenied() {
        // notice.html's modules do not include getLocation, so the call is refused before any
        // location request.
        assertEquals("Fs无权限调用getLocation", call(open("notice.html"), null, "GetLocationPlugin", "getLocation", "[]"));
        // No fix is simulated, so this call only ends by timing out.
        assertEquals("Fs定位超时", call(open("index.html"), null, "GetLocationPlugin", "getLocation", "[]"));
        // Denying the permission before the page opens makes the plugin ask at runtime; the
        // runnable then answers that request with DENIED.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        CordovaWebView app = open("index.html");
        Activity a = (Activity) app.getContext();
        assertEquals("Fs无法获取权限", call(app, () -> {
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        }, "GetLocationPlugin", "getLocation", "[]"));
    }
}
