/*
 * Opens ArticleActivity with an info in its INFO_ENTITY extra and checks the article from the
 * outside: the HTML in its WebView, the view count, collecting, font size, links from the page
 * script, sharing and the empty case. The WebView is the second child of webview_linearlayout.
 * page() reads the last data loaded with a base URL, or an empty string before anything has
 * loaded. Taps on the same control are separated by pause, and the static BaseConfig.OPEN_SHARE
 * flag is reset in a finally block.
 */
package com.eldero.android.product.base.article.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.config.BaseConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleFragmentTest extends ReadingTest {

    private static ArticleActivity open(String fields) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class);
        intent.putExtra(ArticleFragment.INFO_ENTITY, info(fields));
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    private static WebView web(ArticleActivity a) {
        // The WebView is added at runtime as child 1, and before that getChildAt returns null,
        // which page() treats as no page.
        return (WebView) ((LinearLayout) a.findViewById(R.id.webview_linearlayout)).getChildAt(1);
    }

    private static String page(ArticleActivity a) {
        WebView web = web(a);
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheArticleWithItsCountCollectsSetsTheFontAndOpensItsPictures() {
        ArticleActivity a = open("infoid:'r1-1',resourceid:'r1',infotype:'1',imageurl:'x'");
        // The wait needs both the body text and the count, because they can arrive separately.
        waitFor(() -> page(a).contains("会议研究了近期重点工作") && !text(a.getWindow().getDecorView(), R.id.cishu_text).isEmpty());
        assertTrue(page(a).contains("市政府召开常务会议"));
        // parseInt fails the test if the count text is not a plain number.
        assertTrue(Integer.parseInt(text(a.getWindow().getDecorView(), R.id.cishu_text)) > 120);
        assertEquals(View.VISIBLE, a.findViewById(R.id.comment_num_txt).getVisibility());

        a.findViewById(R.id.content_collect).performClick();
        // The collect mark is stored in InfoListModel by info id, and a second tap removes it.
        assertTrue(new InfoListModel().isCollected("r1-1"));
        // Without the pause, the next tap would fall inside the 500 ms window and be ignored.
        pause();
        a.findViewById(R.id.content_collect).performClick();
        assertFalse(new InfoListModel().isCollected("r1-1"));
        pause();

        // confirming without a pick keeps the size
        a.findViewById(R.id.font_set_lin).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("字号：中", text(a.getWindow().getDecorView(), R.id.font_size_text));
        pause();
        a.findViewById(R.id.font_set_lin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // List item 2 is the small size: it is stored as font_pos 2 and sent to the page as a
        // doZoom script with 16px.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("字号：小", text(a.getWindow().getDecorView(), R.id.font_size_text));
        assertEquals(2, SPUtils.init().getInt("font_pos", 1));
        assertEquals("javascript:doZoom('16px')", shadowOf(web(a)).getLastLoadedUrl());

        // the page script reports a tapped picture as js://webview?arg1=all;arg2=tapped;arg3=subtext;title
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a),
                "js://webview?arg1=file:///android_asset/images/list_time.png;http://p/1.png;http://p/2.png;&arg2=http://p/2.png&arg3=sub;title");
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), album.getComponent().getClassName());
        // arg1 holds three pictures, the bundled asset first. The tapped second http picture is at
        // index 1, so the asset is dropped from the album.
        assertEquals(1, album.getBundleExtra(PhotoBrowseActivity.PIC).getInt(PhotoBrowseActivity.CUR_POSITION));

        // a link that no installed app opens leaves the article as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw for an intent that no activity resolves.
        // The client has to absorb that and still report the link as handled.
        try {
            assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "weixin://dl/chat"));
        } finally {
            // The check is switched off again in finally, so later steps start activities
            // unchecked.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }

        // An "article" event on the RxBus finishes the article screen.
        RxBus.getInstace().post("article", null);
        assertTrue(a.isFinishing());
    }

    /** With sharing on, the share button hands the article's title and address to the system's share sheet. */
    @Test
    public void sharesTheArticleWhileSharingIsOn() {
        // OPEN_SHARE is static and shared by every test, which is why the finally block turns it
        // back off.
        BaseConfig.OPEN_SHARE = true;
        try {
            ArticleActivity a = open("infoid:'r1-1',resourceid:'r1',infotype:'1'");
            waitFor(() -> page(a).contains("市政府召开常务会议"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.content_share).getVisibility());
            a.findViewById(R.id.content_share).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser carries the real send intent in EXTRA_INTENT, and its text starts with
            // the article's title.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("市政府召开常务会议"));
        } finally {
            BaseConfig.OPEN_SHARE = false;
        }
    }

    @Test
    public void fetchesAnInfoNamedOnlyByItsResourceAndShowsNoDataForAnEmptyOne() {
        // With no infoid, the article is fetched by resource id alone.
        ArticleActivity byResource = open("resourceid:'d1'");
        waitFor(() -> page(byResource).contains("关于假期安排的通知"));

        ArticleActivity empty = open("infoid:'r1-10',infotype:'1'");
        // r1-10 comes back empty, so the no-data text shows and the loading spinner is hidden.
        waitFor(() -> empty.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.content_progressbarloading).getVisibility());
    }
}
