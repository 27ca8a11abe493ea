/*
 * Robolectric tests for the information tabs fragment ZwgkFragment02 and for ZmhdFragment. show()
 * hosts a fragment in a new FragmentActivity and keeps that activity in host. opened() then
 * describes the next activity that host started, so it only works after show() and a tap that
 * starts an activity. The tests reach each tab's child fragment through the child fragment
 * manager. They tap items through the adapters' own views and check which activity opens, by its
 * class plus either a URL or a resource name.
 */
package com.eldero.android.product.base.njjy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ZwgkFragment02Test extends PortalTest {
    /**
     * Each show() call replaces host, so opened() always reads from the activity of the fragment
     * shown last.
     */
    private FragmentActivity host;

    private View show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so getView() on the next line already returns
        // the inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private String opened() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // A WebviewActivity.URL extra is reported as is; otherwise the RESOURCE parcelable is cast
        // to ResourceEntity and its name is used. For example, a tap on the second grid cell
        // yields the WrapFragmentActivity class name, a space and 机构职能.
        return intent.getComponent().getClassName() + " " + (intent.hasExtra(WebviewActivity.URL)
                ? intent.getStringExtra(WebviewActivity.URL) : ((ColumnEntity.ResourceEntity) intent.getParcelableExtra(WrapFragmentActivity.RESOURCE)).getResourceName());
    }

    @Test
    public void openInformationTabsShowGridTreeSubColumnsAndPages() throws Exception {
        ZwgkFragment02 tabs = ZwgkFragment02.newInstance("200");
        View page = show(tabs);
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The adapter is set after the column list loads, so the test waits for it to exist and
        // hold five pages before it reads any title.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        assertEquals("信息公开目录", pager.getAdapter().getPageTitle(1));
        // The array follows the order the child fragment manager returns, and indexes 0 to 3 are
        // taken as the grid, tree, list and web view tabs.
        Fragment[] f = tabs.getChildFragmentManager().getFragments().toArray(new Fragment[0]);

        GridView grid = f[0].getView().findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        // The view built by getView carries the cell's click listener, so performClick on position
        // 1 opens that column without a laid-out grid.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(WrapFragmentActivity.class.getName() + " 机构职能", opened());

        ExpandableListView tree = f[1].getView().findViewById(R.id.gkml_list);
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        // Position 0 with id 0 is the first group, and the tap expands it rather than opening a
        // page.
        tree.performItemClick(null, 0, 0);
        assertTrue(tree.isGroupExpanded(0));
        // Child (0,0) holds a nested ExpandableListView with its own adapter, which forms the
        // second level of the tree.
        ExpandableListView second = tree.getExpandableListAdapter().getChildView(0, 0, true, null, tree).findViewById(R.id.gkml_child_list);
        assertEquals("规划计划", ((TextView) second.getExpandableListAdapter().getGroupView(1, false, null, second).findViewById(R.id.txt_title)).getText());
        assertEquals(2, second.getExpandableListAdapter().getChildrenCount(0));
        second.getExpandableListAdapter().getChildView(0, 1, true, null, second).performClick();
        assertEquals(WrapFragmentActivity.class.getName() + " 政策解读", opened());
        Thread.sleep(500); // taps closer together count as one double tap
        // Flat positions count the rows of the expanded group 0, so position 2 is not group 2; the
        // row it reaches opens 公开指南 directly.
        tree.performItemClick(null, 2, 1);
        assertEquals(WrapFragmentActivity.class.getName() + " 公开指南", opened());

        // The third tab's root view is itself the ListView.
        ListView rows = (ListView) f[2].getView();
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        GridView children = row.findViewById(R.id.apply_grid_view);
        assertEquals(6, children.getAdapter().getCount());
        // Before the tap the child grid shows 6 of its 7 items; tapping xiala shows all of them.
        row.findViewById(R.id.xiala).performClick();
        assertEquals(7, children.getAdapter().getCount());
        // A row rebuilt from scratch still shows the close control, so the expanded state is kept
        // outside the old row view.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.close).getVisibility());

        assertEquals(JYZNFWWebViewFragment.class, f[3].getClass());
        WebView service = (WebView) f[3].getView();
        assertEquals("http://portal.example/light/znfw.html", shadowOf(service).getLastLoadedUrl());
        // Calling the WebViewClient directly stands for the page following a link; the link must
        // open in a new WebviewActivity.
        shadowOf(service).getWebViewClient().shouldOverrideUrlLoading(service, "http://portal.example/light/znfw1.html");
        assertEquals(WebviewActivity.class.getName() + " http://portal.example/light/znfw1.html", opened());
    }

    @Test
    public void channelWithoutColumnsShowsNoDataUntilColumnsArrive() {
        ZwgkFragment02 tabs = ZwgkFragment02.newInstance("999");
        View page = show(tabs);
        // With no columns, the no-data text becomes visible while the content area stays hidden.
        waitFor(() -> page.findViewById(R.id.info_nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.content).getVisibility());
        // later lists (first two columns, then another one) replace what is shown
        ViewPager pager = page.findViewById(R.id.viewpager);
        // There are two rounds, with two columns and then one; the page count must equal each
        // list's size (2, then 1), so each call replaces the columns instead of adding to them.
        for (String names : new String[] {"办事,互动", "公告"}) {
            List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
            for (String name : names.split(",")) {
                ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
                column.setSpec("");
                column.setResourceType("3");
                column.setResourceName(name);
                column.setLightappurl("http://portal.example/light/znfw.html");
                list.add(column);
            }
            tabs.showColumnList(list);
            // idle() lets posted UI work run before the pager is read.
            idle();
            assertEquals(names.split(",")[0], pager.getAdapter().getPageTitle(0));
            assertEquals(list.size(), pager.getAdapter().getCount());
        }
        // Once columns arrive, both visibilities flip: the content shows and the no-data text
        // hides.
        assertEquals(View.VISIBLE, page.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.info_nodata_tv).getVisibility());
    }

    @Test
    public void interactionGridPutsTheOddLastColumnInItsOwnRow() {
        View page = show(ZmhdFragment.newInstance("300"));
        GridView grid = page.findViewById(R.id.girdview);
        // The grid holds four cells while add_view is visible and titled 咨询投诉, so the odd last
        // column is shown outside the grid.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, page.findViewById(R.id.add_view).getVisibility());
        assertEquals("咨询投诉", ((TextView) page.findViewById(R.id.title)).getText());
        page.findViewById(R.id.add_view).performClick();
        // The separate row opens its URL in WebviewActivity, while grid cells open
        // WrapFragmentActivity with a resource.
        assertEquals(WebviewActivity.class.getName() + " http://portal.example/light/hd4.html", opened());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(WrapFragmentActivity.class.getName() + " 领导信箱", opened());
    }
}
