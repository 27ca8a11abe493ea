/*
 * Tests for PhotoBrowseActivity, opened either from an album record or from a list of picture URLs
 * with a title, a caption and a start index. PhotoBrowseActivity.intent has the host start the
 * activity, and start() then builds the real activity from that started intent, so each intent
 * call must come first. The first test checks the counter, title, caption, zoom, tap-to-hide bars,
 * saving and collecting. The second checks a URL list and an album with no pictures.
 */
package com.eldero.android.product.base.photobrowse.activity;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.eldero.android.platform.thirdgit.photoview.PhotoViewAttacher;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoBrowseActivityTest extends ReadingTest {

    /**
     * The intent is taken off the host's started queue, so each intent call can be followed by
     * only one start.
     */
    private static PhotoBrowseActivity start(FragmentActivity from) {
        return Robolectric.buildActivity(PhotoBrowseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsAnAlbumWithTitlesTogglesBarsSavesAndCollects() {
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        PhotoBrowseActivity.intent(from, info("infoid:'r1-4',resourceid:'r1',infotype:'4',time:'1700000000000'"), "");
        PhotoBrowseActivity a = start(from);
        View root = a.getWindow().getDecorView();
        // The counter 1/3 means the first of three pictures; the view-count text starting with 浏览:
        // shows that the album details have loaded as well.
        waitFor(() -> "1/3".equals(text(root, R.id.picture_count)) && text(root, R.id.liulancishu).startsWith("浏览:"));
        assertEquals("城市风光1", text(root, R.id.picture_title));
        ViewPager pager = a.findViewById(R.id.picture_viewPager);
        // Changing the page updates the counter to 2/3 and the caption to the second picture's
        // text without waiting.
        pager.setCurrentItem(1);
        assertEquals("2/3", text(root, R.id.picture_count));
        assertEquals("第2张图片的说明", text(root, R.id.picture_text));

        // The pager's first laid-out child is used, and its PhotoViewAttacher is kept in the
        // view's tag.
        ImageView page = (ImageView) pager.getChildAt(0);
        PhotoViewAttacher zoom = (PhotoViewAttacher) page.getTag();
        // the picture arrives after the attacher: it is fitted to the page and zooms
        waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
        zoom.setScale(2f);
        RectF zoomed = zoom.getDisplayRect();
        // A fitted picture matches the page on at least one side, so at scale 2 that side doubles;
        // with a 480-wide page, for example, the rect is 960 wide. Only one side is required
        // because the aspect ratios can differ.
        assertTrue(Math.round(zoomed.width()) == 2 * page.getWidth() || Math.round(zoomed.height()) == 2 * page.getHeight());
        // A tap at the picture's centre hides both the bottom bar and the toolbar.
        zoom.getOnPhotoTapListener().onPhotoTap(page, .5f, .5f);
        assertEquals(View.GONE, a.findViewById(R.id.picture_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.mtoolbar).getVisibility());

        a.findViewById(R.id.picture_down).performClick();
        // The toast only starts with the fixed text because the saved path follows it;
        // String.valueOf keeps the check from failing while no toast exists yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));

        a.findViewById(R.id.picture_collect).performClick();
        // Collecting stores the record r1-4 where a new InfoListModel can read it back.
        assertTrue(new InfoListModel().isCollected("r1-4"));
    }

    @Test
    public void showsPicturesOfAnArticleAndSaysWhenAnAlbumHasNone() {
        FragmentActivity from = Robolectric.setupActivity(FragmentActivity.class);
        // Start index 1 opens the second of two pictures, which gives 2/2.
        PhotoBrowseActivity.intent(from, new ArrayList<>(Arrays.asList("http://p/1.png", "http://p/2.png")), "标题", "说明", 1);
        PhotoBrowseActivity a = start(from);
        assertEquals("2/2", text(a.getWindow().getDecorView(), R.id.picture_count));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.picture_viewPager)).getCurrentItem());
        // A bare URL list has no record to collect, so the collect button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.picture_collect).getVisibility());

        // Record r1-1 is an album without pictures: a toast reports it and collecting is disabled.
        PhotoBrowseActivity.intent(from, info("infoid:'r1-1',resourceid:'r1',infotype:'4'"), "");
        PhotoBrowseActivity none = start(from);
        waitFor(() -> "该图集暂无图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.findViewById(R.id.picture_collect).isEnabled());
    }
}
