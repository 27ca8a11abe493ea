package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubscribeActivityTest extends PortalTest {

    private static <T extends Activity> T start(Activity host, Consumer<Activity> starter, Class<T> cls) {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The names the list shows, header rows skipped. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            if (o instanceof SubscribeEntity.ResourceBean) {
                out.add(((SubscribeEntity.ResourceBean) o).getResourcename());
            } else if (o instanceof SubscribeClassifyEntity.ClassesBean) {
                out.add(((SubscribeClassifyEntity.ClassesBean) o).getClassname());
            }
        }
        return out;
    }

    /** The user's subscriptions as the portal stand-in holds them. */
    private static String served(String loginId) throws Exception {
        return new Scanner(new URL("http://portal.example/jmportal/interfaces/mybookcateslist.do?loginid=" + loginId).openStream()).useDelimiter("\\A").next();
    }

    /** The row that shows item i now (a changed item is bound to a new row). */
    private static View row(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    private static Dialog longPress(SubscribeMyListActivity a, int position) {
        a.listview.getOnItemLongClickListener().onItemLongClick(a.listview, null, position, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mySubscriptionsOpenAResourceAndTheSubscribeList() {
        SubscribeMyListActivity a = start(null, h -> SubscribeMyListActivity.intent(h, "demo"), SubscribeMyListActivity.class);
        waitFor(() -> names(a.listview).equals(asList("政策解读", "便民服务")));
        assertEquals(View.GONE, a.findViewById(R.id.nodata_layout).getVisibility());
        a.listview.performItemClick(null, 2, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), open.getComponent().getClassName());
        SubscribeListActivity list = start(a, h -> h.findViewById(R.id.subscribe_add).performClick(), SubscribeListActivity.class);
        assertEquals("demo", list.getIntent().getStringExtra("LOGID_ID"));
    }

    @Test
    public void pinReordersAndCancelRemovesTheRow() throws Exception {
        SubscribeMyListActivity a = start(null, h -> SubscribeMyListActivity.intent(h, "tester"), SubscribeMyListActivity.class);
        waitFor(() -> names(a.listview).equals(asList("政策解读", "通知公告", "旅游出行")));
        Dialog d = longPress(a, 3);
        assertEquals("旅游出行", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("置顶", ((TextView) d.findViewById(R.id.dialog_stick)).getText().toString());
        d.findViewById(R.id.dialog_stick).performClick();
        assertEquals(asList("旅游出行", "政策解读", "通知公告"), names(a.listview));
        assertEquals("取消置顶", ((TextView) longPress(a, 1).findViewById(R.id.dialog_stick)).getText().toString());

        d = longPress(a, 2);
        d.findViewById(R.id.dialog_cancle).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_progressbar).getVisibility());
        waitFor(() -> names(a.listview).equals(asList("旅游出行", "通知公告")));
        assertFalse(d.isShowing());
        assertFalse(served("tester").contains("9101"));
        assertTrue(served("tester").contains("9104"));
    }

    @Test
    public void subscribeFromTheListReachesMySubscriptions() throws Exception {
        SubscribeMyListActivity my = start(null, h -> SubscribeMyListActivity.intent(h, "fresh"), SubscribeMyListActivity.class);
        View nodata = my.findViewById(R.id.nodata_layout);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE && my.findViewById(R.id.my_subscribe_progressbar).getVisibility() == View.GONE);
        SubscribeListActivity a = start(my, h -> h.findViewById(R.id.my_subscribe_add).performClick(), SubscribeListActivity.class);
        ListView classes = a.findViewById(R.id.subscribe_classify_listview);
        RecyclerView resources = a.findViewById(R.id.subscribe_info_listview);
        waitFor(() -> names(classes).size() == 2 && resources.getAdapter().getItemCount() == 2);
        assertEquals(asList("政务", "生活"), names(classes));
        assertTrue(classes.getAdapter().getView(0, null, classes).isSelected());

        classes.performItemClick(null, 1, 1);
        assertTrue(classes.getAdapter().getView(1, null, classes).isSelected());
        assertFalse(classes.getAdapter().getView(0, null, classes).isSelected());
        View row = row(resources, 1);
        assertEquals("旅游出行", ((TextView) row.findViewById(R.id.subscribe_title)).getText().toString());
        row.findViewById(R.id.subscribe_rl).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscribe_progressbar).getVisibility());
        waitFor(() -> names(my.listview).equals(asList("旅游出行")));
        assertEquals(View.GONE, row(resources, 1).findViewById(R.id.subscribe_progressbar).getVisibility());
        assertTrue(served("fresh").contains("9104"));
        assertEquals(View.GONE, nodata.getVisibility());

        // The settled row now cancels.
        row(resources, 1).findViewById(R.id.subscribe_rl).performClick();
        waitFor(() -> names(my.listview).isEmpty());
        assertFalse(served("fresh").contains("9104"));
    }

    @Test
    public void aRefusedSubscriptionIsUndone() {
        SubscribeListActivity a = start(null, h -> SubscribeListActivity.intent(h, null), SubscribeListActivity.class);
        RecyclerView resources = a.findViewById(R.id.subscribe_info_listview);
        waitFor(() -> resources.getAdapter().getItemCount() == 2);
        row(resources, 0).findViewById(R.id.subscribe_rl).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        View row = row(resources, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscribe_add).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.subscribe_progressbar).getVisibility());
    }
}
