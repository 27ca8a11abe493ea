/*
 * Tests search, starting from the home screen's search button and going through SearchInfoActivity
 * limited to one column by RESOURCE_ID. It covers hot words, refusal of an empty search, a search
 * started from a hot word, the hit counter in the hotwords table, results paged ten at a time, and
 * opening an article. results() counts result rows in the list adapter, and hotCount() reads the
 * shared hotwords table.
 */
package com.eldero.android.product.base.search.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalData;

public class SearchInfoActivityTest extends ReadingTest {

    private static int results(ListView lv) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; only the
        // wrapped adapter's count equals the number of results.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * A linear scan of the table; a word that is not present gives 0.
     */
    private static int hotCount(String word) {
        JSONArray t = PortalData.table("hotwords");
        for (int i = 0; i < t.length(); i++)
            if (word.equals(t.optJSONObject(i).optString("word"))) return t.optJSONObject(i).optInt("count");
        return 0;
    }

    @Test
    public void homeSearchShowsHotWordsAndAColumnsResultsPageByPage() {
        HomeSlideActivity home = Robolectric.setupActivity(HomeSlideActivity.class);
        home.findViewById(R.id.home_bottom_ll).findViewById(R.id.home_right_sousuo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchInfoActivity.class.getName(), intent.getComponent().getClassName());
        // searching within the column of the notices
        SearchInfoActivity a = Robolectric.buildActivity(SearchInfoActivity.class, intent.putExtra(SearchInfoActivity.RESOURCE_ID, "102")).setup().get();
        GridView hot = a.findViewById(R.id.search_hot_gv);
        waitFor(() -> hot.getAdapter() != null);
        assertEquals("社保", hot.getItemAtPosition(0));

        a.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        int before = hotCount("通知");
        // Tapping hot word 2 fills in 通知 and starts the search with it.
        hot.performItemClick(null, 2, 2);
        assertEquals("通知", hot.getItemAtPosition(2));
        ListView lv = a.findViewById(R.id.search_lv);
        // The first page has 10 rows and the next brings the total to 12, so a third request adds
        // nothing and only shows the no-more toast.
        waitFor(() -> results(lv) == 10);
        // Each search adds exactly one to the word's count in the hotwords table.
        assertEquals(before + 1, hotCount("通知"));
        assertEquals("通知12", rowTitle(lv, 1));
        tapFooter(lv);
        waitFor(() -> results(lv) == 12);
        tapFooter(lv);
        waitFor(() -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, results(lv));

        pause();
        lv.performItemClick(null, 1, 1);
        assertEquals(ArticleActivity.class.getName(), started(a));
    }
}
