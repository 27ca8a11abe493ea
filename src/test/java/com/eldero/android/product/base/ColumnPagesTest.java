/*
 * Opens channel and column pages the way the app does, through WrapFragmentActivity with a
 * ResourceEntity extra, and checks what they show by collecting the texts of visible TextViews. In
 * these tests, type 1 with inventtype 1, 2 or 3 gives sub-column pages. Type 2 with commonType 1,
 * 4 or 3 gives a paged list, a grid or a single info in a WebView. Taps that open another page are
 * read back from the started intent, with pause between taps so they are not merged.
 */
package com.eldero.android.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pages FragmentFactory gives channels and columns, shown as the app shows them. */
public class ColumnPagesTest extends ReadingTest {

    /**
     * Builds the resource the page reads from the RESOURCE extra. issearch decides whether a list
     * page shows its search bar: on for the 102 list, gone for the grid with 0.
     */
    private static WrapFragmentActivity open(String id, String name, String type, String commonType, String inventtype, int issearch) {
        ColumnEntity.ResourceEntity r = new ColumnEntity.ResourceEntity();
        r.setResourceId(id);
        r.setResourceName(name);
        r.setResourceType(type);
        r.setCommonType(commonType);
        r.setInventtype(inventtype);
        r.setIssearch(issearch);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra(WrapFragmentActivity.RESOURCE, r);
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    private static List<String> texts(View v, List<String> out) {
        // Recursion continues below hidden parents, but isShown still filters each TextView, and
        // empty texts are collected too.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean shows(WrapFragmentActivity a, String... s) {
        // containsAll ignores order and extra texts, so a page may show more than the named
        // strings.
        return texts(a.getWindow().getDecorView(), new ArrayList<>()).containsAll(Arrays.asList(s));
    }

    private static String openedName(android.app.Activity a) {
        // This reads the name from the next started intent, and it throws if nothing was started.
        return shadowOf(a).getNextStartedActivity().<ColumnEntity.ResourceEntity>getParcelableExtra(WrapFragmentActivity.RESOURCE).getResourceName();
    }

    @Test
    public void aChannelsColumnsAreTabsAndItsSearchOpensFullTextSearch() {
        HomeSlideActivity a = Robolectric.setupActivity(HomeSlideActivity.class);
        // The home screen adds the channel fragment tagged "1" only after its data arrives, so the
        // test waits for it.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("1") != null);
        View page = a.getSupportFragmentManager().findFragmentByTag("1").getView();
        ViewPager vp = page.findViewById(R.id.column_vp);
        // The tabs are read only after the adapter reports all seven columns of this channel.
        waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 7);
        TabLayout tl = page.findViewById(R.id.column_tl);
        assertEquals("栏目资讯", tl.getTabAt(5).getText().toString());
        assertEquals(TabLayout.MODE_SCROLLABLE, tl.getTabMode());
        // every column page builds on the home, the light app 办事 (a Cordova page) included
        for (int i = 0; i < 7; i++) {
            tl.getTabAt(i).select();
            idle();
        }
        // getItem must return the instance already shown here, since a new fragment would have no
        // view.
        Fragment light = ((ColumnScrollAdapter) vp.getAdapter()).getItem(6);
        assertTrue(light instanceof WebviewFragment && light.getView() != null);
        // The pause keeps the search tap from being dropped as a repeat of the earlier taps.
        pause();
        page.findViewById(R.id.home_right_sousuo).performClick();
        // Search opens a web page at BaseConfig.SEARCH, passed in WebviewActivity's URL extra.
        assertEquals(BaseConfig.SEARCH, shadowOf(a).getNextStartedActivity().getStringExtra(WebviewActivity.URL));
    }

    @Test
    public void columnPagesShowTheirSubColumnsWithTheirInfos() {
        // inventtype 1 shows the names of the sub-columns.
        assertTrue(waitShows(open("105", "专栏", "1", "", "1", 0), "评论", "访谈"));
        WrapFragmentActivity infos = open("106", "栏目资讯", "1", "", "2", 0);
        // inventtype 2 shows each sub-column's name together with its infos.
        assertTrue(waitShows(infos, "本地", "本地要闻二", "国内", "国内要闻"));
        pause();
        infos.findViewById(R.id.class_more).performClick();
        // The first sub-column's more link opens that sub-column, read back by its name.
        assertEquals("本地", openedName(infos));
        // inventtype 3 shows the infos of its topics.
        assertTrue(waitShows(open("6", "专题", "1", "", "3", 0), "专题一开幕", "专题一进展", "专题二回顾"));

        // Channel 1's column level is hosted in a plain activity and lists its seven columns in a
        // ListView.
        ColumnLevelFragment level = host(ColumnLevelFragment.newInstance("1"));
        ListView lv = level.getView().findViewById(R.id.column_level_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getCount() == 7);
        pause();
        // Position 6 with id 6 taps the last of the seven rows, and performItemClick accepts a
        // null view.
        lv.performItemClick(null, 6, 6);
        assertEquals("办事", openedName(level.getActivity()));
    }

    /**
     * This returns true only so it can sit inside assertTrue, because a failed wait throws
     * instead.
     */
    private static boolean waitShows(WrapFragmentActivity a, String... s) {
        waitFor(() -> shows(a, s));
        return true;
    }

    @Test
    public void infoPagesListPageAndShowOneInfo() {
        WrapFragmentActivity list = open("102", "通知", "2", "1", "", 1);
        ListView lv = list.findViewById(R.id.infolist);
        // The list's headers and footer wrap it in a HeaderViewListAdapter, and the wrapped
        // adapter counts only infos: 10 on the first page.
        waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 10);
        tapFooter(lv);
        // The second page adds 2 more, 12 in all, and the next footer tap ends with the toast that
        // there are no more infos.
        waitFor(() -> ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == 12);
        tapFooter(lv);
        waitFor(() -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.search_rl).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchInfoActivity.class.getName(), search.getComponent().getClassName());
        // The search page is limited to this resource through RESOURCE_ID.
        assertEquals("102", search.getStringExtra(SearchInfoActivity.RESOURCE_ID));

        GridView grid = open("103", "图说", "2", "4", "", 0).findViewById(R.id.staggered_gv);
        waitFor(() -> grid.getCount() == 2);
        // With issearch 0, the search bar beside the grid is gone.
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.search_rl).getVisibility());

        WebView web = open("104", "简介", "2", "3", "", 0).findViewById(R.id.single_info_wv);
        // The single info's body is loaded as data with a base URL, so the shadow's last
        // loadDataWithBaseURL holds its HTML.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本站简介的正文"));
    }
}
