/*
 * Tests the web activity and fragment that host a light-app page, under Robolectric shadows. open
 * builds the activity from the intent that intentActivity starts, passing the title, isgoback and
 * topType. The tests check the top bar and the title, refresh, and how links are handled:
 * attachment links through a confirm dialog, the /back address, and downloads. They also check the
 * back and close buttons against the page history. The last test repeats link handling inside a
 * fragment attached to a plain AppCompatActivity.
 */
package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;
import com.eldero.android.product.PortalTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class WebviewActivityTest extends PortalTest {
    static final String PAGE = "http://www.open.example/lightapp/index.html";

    private WebviewActivity open(String title, String isgoback, String topType) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WebviewActivity.intentActivity(host, PAGE, title, isgoback, topType);
        // The started intent is captured from the host and used to build the activity, so the
        // extras set by intentActivity are what the activity reads.
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Shows the page under its title, links to attachments ask first, "/back" closes, downloads go to the system. */
    @Test
    public void showsPageAndHandlesLinks() {
        WebviewActivity a = open("便民查询", "0", "0");
        WebView web = a.findViewById(R.id.cordova_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_rl).getVisibility());
        assertEquals("便民查询", ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        // The refresh button reloads the WebView rather than loading the URL again, hence the
        // count of reload invocations.
        a.findViewById(R.id.top_refresh_r1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link to a .pdf is consumed (true), but nothing opens until the dialog's positive
        // button is pressed, as the null below shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.open.example/lightapp/guide.pdf"));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the button runs only when the looper idles, so the VIEW intent is read
        // afterward.
        idle();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.open.example/lightapp/guide.pdf", view.getDataString());

        // A download is handed to another activity with the download URL as the intent data.
        shadowOf(web).getDownloadListener().onDownloadStart("http://www.open.example/f.apk", "", "", "", 1);
        assertEquals("http://www.open.example/f.apk", shadowOf(a).getNextStartedActivity().getDataString());
        // An address ending in /back closes the activity instead of loading.
        client.shouldOverrideUrlLoading(web, "http://www.open.example/lightapp/back");
        assertTrue(a.isFinishing());
    }

    /** topType "1" hides the top bar; back goes through the page history unless isgoback is "1"; close shows once there is history. */
    @Test
    public void topBarAndBack() {
        WebviewActivity a = open("", "0", "1");
        WebView web = a.findViewById(R.id.cordova_webview);
        assertEquals(View.GONE, a.findViewById(R.id.top_rl).getVisibility());
        // History must exist before onPageFinished, because the close button is shown from that
        // callback.
        shadowOf(web).setCanGoBack(true);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_close_r1).getVisibility());
        a.findViewById(R.id.top_back_rl).performClick();
        // With isgoback "0" and history present, back steps through the page history once and
        // leaves the activity open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.top_close_r1).performClick();
        assertTrue(a.isFinishing());

        // isgoback "1" makes back close the activity even though the page has history.
        a = open("", "1", "0");
        shadowOf((WebView) a.findViewById(R.id.cordova_webview)).setCanGoBack(true);
        a.findViewById(R.id.top_back_rl).performClick();
        assertTrue(a.isFinishing());
    }

    /** A light app inside a page: the same web page in a fragment, top bar hidden as FragmentFactory asks. */
    @Test
    public void fragmentShowsPage() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, WebviewFragment.newInstance(PAGE, "", "", "1")).commitNow();
        WebView web = host.findViewById(R.id.cordova_webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, host.findViewById(R.id.top_rl).getVisibility());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.open.example/a.docx"));
        // A .docx link also asks first: the confirm dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.shouldOverrideUrlLoading(web, "http://www.open.example/lightapp/back");
        // Inside a fragment, /back finishes the host activity.
        assertTrue(host.isFinishing());
    }
}
