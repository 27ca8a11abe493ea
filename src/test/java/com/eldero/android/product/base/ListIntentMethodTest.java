/*
 * Checks ListIntentMethod.intentActivity, which opens the page that matches an info's infotype and
 * marks the info read. Infos are built from JSON row fields, and each routing is read back from
 * the next intent the calling activity started. The second test also stores rows through
 * InfoListModel. It shows that the read mark follows the info id and survives storing the list
 * again in another order.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.columnwithinfo.fragment.CardInfoListFragment;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListIntentMethodTest extends ReadingTest {

    /**
     * The info is routed with an empty third argument, and whatever it started is returned; if
     * nothing started, Robolectric gives null.
     */
    private static Intent open(Activity activity, String fields) {
        ListIntentMethod.intentActivity(activity, info(fields), "");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensEachInfoTypeInItsPage() {
        Activity a = Robolectric.setupActivity(FragmentActivity.class);
        // Types 1 and 6 both open ArticleActivity, and type 4 opens the picture browser.
        assertEquals(ArticleActivity.class.getName(), open(a, "infoid:'r1-1',infotype:'1'").getComponent().getClassName());
        assertEquals(ArticleActivity.class.getName(), open(a, "infoid:'r1-6',infotype:'6'").getComponent().getClassName());
        assertEquals(PhotoBrowseActivity.class.getName(), open(a, "infoid:'r1-4',infotype:'4'").getComponent().getClassName());
        // Type 5 passes its url unchanged in the web page's URL extra.
        Intent link = open(a, "infoid:'r1-5',infotype:'5',url:'http://portal.example/a.html'");
        assertEquals("http://portal.example/a.html", link.getStringExtra(WebviewActivity.URL));
        // Type 7 branches on poitype: 3 opens the url in WebviewActivity, and 1 passes the whole
        // info as the INFO parcelable, whose latitude the map page reads.
        Intent street = open(a, "infoid:'r1-8',infotype:'7',poitype:'3',url:'http://portal.example/s.html'");
        assertEquals(WebviewActivity.class.getName(), street.getComponent().getClassName());
        Intent map = open(a, "infoid:'r1-7',infotype:'7',poitype:'1',latitude:'32.04'");
        assertEquals("32.04", ((InfoListEntity.InfoEntity) map.getParcelableExtra(WrapFragmentActivity.INFO)).getLatitude());

        // a topic shows its own info list (FragmentFactory: column resource, picture-and-text style)
        WrapFragmentActivity topic = Robolectric.buildActivity(WrapFragmentActivity.class, open(a, "infoid:'r1-9',infotype:'8',url:'t1',infotitle:'两会专题'")).setup().get();
        // Type 8 becomes a WrapFragmentActivity intent that builds a CardInfoListFragment titled
        // with the info's title.
        assertTrue(topic.getSupportFragmentManager().findFragmentById(R.id.wrap_content) instanceof CardInfoListFragment);
        assertEquals("两会专题", ((TextView) topic.findViewById(R.id.platform_top_title_tv)).getText().toString());
    }

    @Test
    public void marksTheInfoReadAndKeepsTheMarkWhenTheListIsStoredAgain() {
        Activity a = Robolectric.setupActivity(FragmentActivity.class);
        InfoListModel model = new InfoListModel();
        // Rows are stored per resource id and kind, and list r1 holds r1-1 and then r1-2.
        model.save("r1", InfoListEntity.KIND_LIST, Arrays.asList(info("infoid:'r1-1',resourceid:'r1'"), info("infoid:'r1-2',resourceid:'r1'")));
        InfoListEntity.InfoEntity shown = info("infoid:'r1-1',infotype:'1'");
        // Opening marks the passed object read and also records the mark by id, which the rows
        // stored again below pick up.
        ListIntentMethod.intentActivity(a, shown, "");
        assertTrue(shown.isRead());
        // The rows stored again are fresh and unread and come in reversed order, yet r1-1, now at
        // index 1, is still read, so the mark is kept by info id and not by position or object.
        model.save("r1", InfoListEntity.KIND_LIST, Arrays.asList(info("infoid:'r1-2',resourceid:'r1'"), info("infoid:'r1-1',resourceid:'r1'")));
        List<InfoListEntity.InfoEntity> stored = model.query("r1", InfoListEntity.KIND_LIST, 0);
        assertFalse(stored.get(0).isRead());
        assertTrue(stored.get(1).isRead());
        // another kind and another column stay apart
        assertEquals(0, model.query("r2", InfoListEntity.KIND_LIST, 0).size());
        assertEquals(0, model.query(null, InfoListEntity.KIND_FAVORITE, 0).size());
    }
}
