/*
 * Exercises the home screen, whose tabs come from a channel list fetched over the network and
 * stored with xUtils' database. Tests read tab titles from each tab's custom view, select tabs,
 * and check which fragment the support FragmentManager holds under each tag. The network is cut by
 * pointing http.proxyPort at port 1 and restored in a finally block. One test trims the shared
 * channel table of PortalData, so it copies the table first and refills the same array afterwards.
 */
package com.eldero.android.product.base.indexFrame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.application.fragment.HomeCenterFragment;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameEntity;
import com.eldero.android.product.base.njjy.fragment.GrzxFragment;
import com.eldero.android.product.base.njjy.fragment.ZmhdFragment;
import com.eldero.android.product.base.njjy.fragment.ZwgkFragment02;
import com.eldero.android.product.view.HomeMoreDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import portal.PortalData;

public class HomeSlideActivityTest extends ReadingTest {

    /**
     * Collects each tab's label from the tab_tv view inside its custom view, in tab order; the
     * list stays empty until the channels arrive.
     */
    private static List<String> tabs(HomeSlideActivity a) {
        TabLayout tl = a.findViewById(R.id.home_tablayout);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < tl.getTabCount(); i++) l.add(text(tl.getTabAt(i).getCustomView(), R.id.tab_tv));
        return l;
    }

    /**
     * Selecting a tab starts a fragment transaction, so idle() follows to let it run before the
     * FragmentManager is queried.
     */
    private static void select(HomeSlideActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.home_tablayout)).getTabAt(tab).select();
        idle();
    }

    @Test
    public void channelsBecomeTabsWithTheirPagesAndTheRestGoToMore() {
        HomeSlideActivity a = Robolectric.setupActivity(HomeSlideActivity.class);
        waitFor(() -> tabs(a).size() > 0);
        assertEquals(Arrays.asList("首页", "政务公开", "政民互动", "我的", "更多"), tabs(a));
        FragmentManager fm = a.getSupportFragmentManager();
        // The first tab's page sits under tag "1", and each later tab's page under the next
        // number.
        assertTrue(fm.findFragmentByTag("1") instanceof ColumnScrollFragment);
        select(a, 1);
        assertTrue(fm.findFragmentByTag("2") instanceof ZwgkFragment02);
        // Switching tabs hides the previous page instead of removing it.
        assertTrue(fm.findFragmentByTag("1").isHidden());
        select(a, 2);
        assertTrue(fm.findFragmentByTag("3") instanceof ZmhdFragment);
        select(a, 3);
        assertTrue(fm.findFragmentByTag("4") instanceof GrzxFragment);

        select(a, 4);
        HomeMoreDialog more = (HomeMoreDialog) dialogOf(a);
        // The dialog's content holds the grid as its first child, listing the three channels that
        // are not shown as tabs.
        GridView grid = (GridView) ((android.view.ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, grid.getCount());
        assertEquals("图片", grid.getItemAtPosition(2));
        // Tapping the third entry, 图片, opens WrapFragmentActivity with that channel's resource id
        // 7 and common type 4 as a parcelable extra.
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(a).getNextStartedActivity();
        ColumnEntity.ResourceEntity res = opened.getParcelableExtra(WrapFragmentActivity.RESOURCE);
        assertEquals("7", res.getResourceId());
        assertEquals("4", res.getCommonType());

        // the stored channels show at once on the next start
        assertEquals(5, tabs(Robolectric.setupActivity(HomeSlideActivity.class)).size());
    }

    @Test
    public void aNewChannelListRebuildsTheTabsOpenedFromTheStoredOne() throws Exception {
        // This first launch fetches and stores the channels, so the launch below can build its
        // tabs from the stored list while the network is cut.
        waitFor(() -> tabs(Robolectric.setupActivity(HomeSlideActivity.class)).size() > 0);
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes the channel request fail; the old value is put back in finally so later
        // tests reach the portal again.
        System.setProperty("http.proxyPort", "1");
        HomeSlideActivity a;
        try {
            a = Robolectric.setupActivity(HomeSlideActivity.class);
            select(a, 1);
            waitFor(() -> "获取频道失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The stored channels, with the second one dropped, form a changed list; passing it with
        // true to the fragment held in myFragment rebuilds the tabs.
        List<IndexFrameEntity.ChannelsBean> changed = x.getDb(MyApplication.daoConfig).findAll(IndexFrameEntity.ChannelsBean.class);
        changed.remove(1);
        ((HomeCenterFragment) ReflectionHelpers.getField(a, "myFragment")).showChannelsList(changed, true);
        select(a, 1);
        // After the rebuild, tag "2" no longer holds the dropped channel's ZwgkFragment02.
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("2") instanceof ZwgkFragment02);
    }

    @Test
    public void anErrorOffersReloadAndASingleChannelShowsWithoutTabs() throws Exception {
        // With no stored channels there is nothing to show offline, so the failed request ends on
        // the reload text.
        x.getDb(MyApplication.daoConfig).delete(IndexFrameEntity.ChannelsBean.class);
        JSONArray channels = PortalData.table("channels");
        // The table is saved as a string, a copy that the trimming below cannot change.
        String saved = channels.toString(), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            HomeSlideActivity a = Robolectric.setupActivity(HomeSlideActivity.class);
            TextView reload = a.findViewById(R.id.home_reload_tv);
            waitFor(() -> reload.getVisibility() == View.VISIBLE);
            // The network comes back and the shared table is cut to its first channel, so the
            // reload answer holds a single channel.
            System.setProperty("http.proxyPort", port);
            while (channels.length() > 1) channels.remove(1);
            reload.performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.home_progressbar).getVisibility());
            waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
            assertTrue(a.getSupportFragmentManager().findFragmentByTag("1") instanceof ColumnScrollFragment);
            // With one channel, the bottom tab bar is hidden and that channel's page is shown
            // alone.
            assertEquals(View.GONE, a.findViewById(R.id.home_bottom_ll).getVisibility());
            assertEquals(View.GONE, reload.getVisibility());
        } finally {
            System.setProperty("http.proxyPort", port);
            // The table is emptied and refilled in place, so the object that PortalData.table
            // returned holds every channel again.
            JSONArray all = new JSONArray(saved);
            while (channels.length() > 0) channels.remove(0);
            for (int i = 0; i < all.length(); i++) channels.put(all.get(i));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        HomeSlideActivity a = Robolectric.setupActivity(HomeSlideActivity.class);
        // More than two seconds pass after setup before the first press, so that press only warns
        // and the second press, right after, finishes the activity.
        Thread.sleep(2010);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
