/*
 * Checks two rules of SingleLayoutListView through its public methods: how header rows shift
 * adapter positions, and how load-more reacts to idle scrolls, a failed load and a footer tap. The
 * second list has one added header and auto load-more. After it is laid out in the activity, the
 * test calls onScrollStateChanged directly and counts calls to the load listener.
 */
package com.eldero.android.platform.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The list screens rest on these rules: click positions after the headers, and load-more states. */
@RunWith(RobolectricTestRunner.class)
public class SingleLayoutListViewTest {

    @Test
    public void headersShiftClickPositionsAndAFailedLoadWaitsForATap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Even with refresh off, position 1 holds item 0, so the list puts one header row of its
        // own ahead of the adapter's rows.
        SingleLayoutListView list = new SingleLayoutListView(activity);
        // as FavoriteActivity: no refresh, yet position 1 is item 0
        list.setCanRefresh(false);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        assertEquals("a", list.getItemAtPosition(1));

        // as InfoListBannerFragment: a banner header, then position 2 is item 0
        SingleLayoutListView banner = new SingleLayoutListView(activity);
        banner.addHeaderView(new View(activity));
        banner.setCanLoadMore(true);
        banner.setAutoLoadMore(true);
        banner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        // With the added banner there are two header rows before the data, so item "a" sits at
        // position 2.
        assertEquals("a", banner.getItemAtPosition(2));
        // Position 0 is the list's own header row, and the wrapping adapter reports it as not
        // clickable.
        assertEquals(false, banner.getAdapter().isEnabled(0));

        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] loads = {0};
        banner.setOnLoadListener(() -> loads[0]++);
        activity.setContentView(banner);
        // Idling the main looper lets the attached list lay out, and the footer lookup by child
        // index further down depends on that.
        ShadowLooper.idleMainLooper();
        banner.onScrollStateChanged(banner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // This second idle report arrives while the first load is still open, because
        // onLoadMoreComplete has not been called yet, so the count stays at 1.
        banner.onScrollStateChanged(banner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("one load at a time", 1, loads[0]);

        // Marking the load failed before completing it leaves the footer waiting for a tap, so the
        // next idle scroll starts no load.
        banner.setLoadFailed(true);
        banner.onLoadMoreComplete();
        banner.onScrollStateChanged(banner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no auto load after a failure", 1, loads[0]);
        // The last laid-out child is the footer, and a tap on it retries the load, which makes the
        // second counted call.
        View footer = banner.getChildAt(banner.getChildCount() - 1);
        footer.performClick();
        assertEquals(2, loads[0]);
    }
}
