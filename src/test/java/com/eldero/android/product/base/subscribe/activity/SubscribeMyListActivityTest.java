/*
 * Tests SubscribeMyListActivity, using the helpers from SubscribeListActivityTest. A long press
 * opens a dialog with pin and cancel actions. longPress calls the listener directly and returns
 * the latest dialog. The tests check opening a resource and the subscribe list, pinning,
 * cancelling, and reloading an empty list after a subscription made elsewhere.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.eldero.android.product.base.subscribe.activity.SubscribeListActivityTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubscribeMyListActivityTest extends PortalTest {

    private static Dialog longPress(SubscribeMyListActivity a, int position) {
        // The view is null and the id is 0; positions count a leading header row, so position 3 is
        // the third name (旅游出行).
        a.listview.getOnItemLongClickListener().onItemLongClick(a.listview, null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void mySubscriptionsOpenAResourceAndTheSubscribeList() {
        SubscribeMyListActivity a = start(null, h -> SubscribeMyListActivity.intent(h, "demo"), SubscribeMyListActivity.class);
        waitFor(() -> names(a.listview).equals(asList("政策解读", "便民服务")));
        assertEquals(View.GONE, a.findViewById(R.id.nodata_layout).getVisibility());
        // Position 2 is the second name, 便民服务, which opens in WrapFragmentActivity.
        a.listview.performItemClick(null, 2, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), open.getComponent().getClassName());
        SubscribeListActivity list = start(a, h -> h.findViewById(R.id.subscribe_add).performClick(), SubscribeListActivity.class);
        // The login id reaches the subscribe list as the LOGID_ID extra.
        assertEquals("demo", list.getIntent().getStringExtra("LOGID_ID"));
    }

    @Test
    public void pinReordersAndCancelRemovesTheRow() throws Exception {
        SubscribeMyListActivity a = start(null, h -> SubscribeMyListActivity.intent(h, "tester"), SubscribeMyListActivity.class);
        waitFor(() -> names(a.listview).equals(asList("政策解读", "通知公告", "旅游出行")));
        Dialog d = longPress(a, 3);
        assertEquals("旅游出行", text(d, R.id.dialog_title));
        assertEquals("置顶", text(d, R.id.dialog_stick));
        // Pinning moves the row to the top, and a long press on it now offers 取消置顶 instead.
        d.findViewById(R.id.dialog_stick).performClick();
        assertEquals(asList("旅游出行", "政策解读", "通知公告"), names(a.listview));
        assertEquals("取消置顶", text(longPress(a, 1), R.id.dialog_stick));

        // After the pin, position 2 is 政策解读. Cancelling shows the dialog's spinner, removes the
        // row, closes the dialog, drops 9101 from the served list and keeps 9104.
        d = longPress(a, 2);
        d.findViewById(R.id.dialog_cancle).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_progressbar).getVisibility());
        waitFor(() -> names(a.listview).equals(asList("旅游出行", "通知公告")));
        assertFalse(d.isShowing());
        assertFalse(served("tester").contains("9101"));
        assertTrue(served("tester").contains("9104"));
    }

    @Test
    public void anEmptyListReloadsWhenTheSubscribeListSubscribes() {
        SubscribeMyListActivity my = start(null, h -> SubscribeMyListActivity.intent(h, "fresh"), SubscribeMyListActivity.class);
        View nodata = my.findViewById(R.id.nodata_layout);
        // The empty state is reached only when the no-data view shows and the loading spinner is
        // gone.
        waitFor(() -> nodata.getVisibility() == View.VISIBLE && my.findViewById(R.id.my_subscribe_progressbar).getVisibility() == View.GONE);
        SubscribeListActivity a = start(my, h -> h.findViewById(R.id.my_subscribe_add).performClick(), SubscribeListActivity.class);
        RecyclerView resources = a.findViewById(R.id.subscribe_info_listview);
        waitFor(() -> resources.getAdapter().getItemCount() == 2);
        // Subscribing in the second activity makes the first one, still alive, reload and show the
        // new row with no-data hidden.
        row(resources, 0).findViewById(R.id.subscribe_rl).performClick();
        waitFor(() -> names(my.listview).equals(asList("政策解读")));
        assertEquals(View.GONE, nodata.getVisibility());
    }
}
