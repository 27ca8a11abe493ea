/*
 * Hosts the banner-and-list fragment and runs it through a first page, load more, pull to refresh
 * and opening an info. It also checks the stored banner and list that show before the network
 * answers or without it. List positions count the refresh header and the banner row, so the first
 * info sits at position 2.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class InfoListBannerFragmentTest extends ReadingTest {

    @Test
    public void showsBannerAndListRefreshesLoadsMoreAndOpensAnInfo() {
        InfoListBannerFragment fragment = host(InfoListBannerFragment.newInstance("r1", "b1", 0));
        View root = fragment.getView();
        ListView list = root.findViewById(R.id.infolist);
        // refresh header, banner, a page of 10 infos, load-more footer
        waitFor(() -> list.getAdapter().getCount() == 13);
        // Several banners make an endless pager whose adapter reports Integer.MAX_VALUE pages,
        // with one dot per banner, three here.
        assertEquals(Integer.MAX_VALUE, ((ViewPager) root.findViewById(R.id.infolist_banner_viewpager)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) root.findViewById(R.id.dian)).getChildCount());
        assertEquals("市政府召开常务会议", rowTitle(list, 2));
        assertEquals(View.GONE, root.findViewById(R.id.info_progressbar).getVisibility());

        tapFooter(list);
        waitFor(() -> list.getAdapter().getCount() == 15);
        // The next page adds two infos, 15 rows in all, so position 13 is the last info, just
        // above the footer.
        assertEquals("图书馆延长开放时间", rowTitle(list, 13));
        tapFooter(list);
        // A further tap finds no more infos: the toast shows and the row count stays at 15.
        waitFor(() -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(15, list.getAdapter().getCount());

        // pull down and let go: a fresh first page replaces the list
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves at y 60, 360 and 660 drag the list 650 pixels down from the touch at 10, and
        // letting go there refreshes.
        for (int y = 60; y <= 660; y += 300) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 660, 0));
        waitFor(() -> list.getAdapter().getCount() == 13);

        list.performItemClick(null, 2, 0);
        assertEquals(ArticleActivity.class.getName(), started(fragment.getActivity()));
    }

    /** One stored banner has no dots; the pager still lays it out while the network is away. */
    @Test
    public void aSingleStoredBannerShowsWithoutDots() {
        InfoListBannerFragment first = host(InfoListBannerFragment.newInstance("r1", "d1", 1));
        waitFor(() -> ((LinearLayout) first.getView().findViewById(R.id.dian)).getChildCount() == 1);
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            ViewPager pager = host(InfoListBannerFragment.newInstance("r1", "d1", 1)).getView().findViewById(R.id.infolist_banner_viewpager);
            idle();
            // Offline with one stored banner, the pager has a single page instead of the endless
            // count, and it lays out that one page.
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals(1, pager.getChildCount());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void showsTheStoredListFirstAndTheNoDataTextForAnEmptyColumn() {
        InfoListBannerFragment first = host(InfoListBannerFragment.newInstance("r1", "b1", 1));
        waitFor(() -> ((ListView) first.getView().findViewById(R.id.infolist)).getAdapter().getCount() == 13);
        InfoListBannerFragment again = host(InfoListBannerFragment.newInstance("r1", "b1", 1));
        // before any answer arrives
        assertEquals(13, ((ListView) again.getView().findViewById(R.id.infolist)).getAdapter().getCount());
        // The stored list is shown together with the search bar.
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.search_rl).getVisibility());

        // A column with no infos ends on the no-data text.
        InfoListBannerFragment empty = host(InfoListBannerFragment.newInstance("r0", "b0", 0));
        waitFor(() -> empty.getView().findViewById(R.id.info_nodata_tv).getVisibility() == View.VISIBLE);
    }
}
