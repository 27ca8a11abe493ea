/*
 * Tests SubscribeListActivity, which has a category list on the left and a RecyclerView of
 * resources on the right. Picking a category marks it and shows its resources. Tapping a resource
 * subscribes to it or cancels it, and each outcome posts on the RxBus "subscribe" topic. The
 * static helpers start, names, served, row and marked are shared with SubscribeMyListActivityTest
 * through a static import.
 */
package com.eldero.android.product.base.subscribe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.rxutils.RxBus;
import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.subscribe.mvp.SubscribeClassifyEntity;
import com.eldero.android.product.base.subscribe.mvp.SubscribeEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SubscribeListActivityTest extends PortalTest {

    /** Starts what starter starts from host (a plain activity when null). */
    static <T extends Activity> T start(Activity host, Consumer<Activity> starter, Class<T> cls) {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        // starter must make host start an activity of class cls, otherwise the assertion fails.
        starter.accept(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a fresh activity so its extras reach it.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The names the list shows, header rows skipped. */
    static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            // Items of any other type are dropped, and the names keep the list's order.
            if (o instanceof SubscribeEntity.ResourceBean) {
                out.add(((SubscribeEntity.ResourceBean) o).getResourcename());
            } else if (o instanceof SubscribeClassifyEntity.ClassesBean) {
                out.add(((SubscribeClassifyEntity.ClassesBean) o).getClassname());
            }
        }
        return out;
    }

    /** The user's subscriptions as the portal stand-in holds them. */
    static String served(String loginId) throws Exception {
        // The \A delimiter makes Scanner return the whole response as one token; an empty response
        // makes next() throw NoSuchElementException.
        return new Scanner(new URL("http://portal.example/jmportal/interfaces/mybookcateslist.do?loginid=" + loginId).openStream()).useDelimiter("\\A").next();
    }

    /** The row that shows item i now (a changed item is bound to a new row). */
    static View row(RecyclerView list, int i) {
        // A fixed measure and layout make the RecyclerView bind its rows, so getChildAt works;
        // child index equals adapter position while nothing has scrolled.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(i);
    }

    /** The rows the list draws as chosen (white), after it has laid them out again. */
    static List<Integer> marked(ListView list) {
        // requestLayout forces the rows to be rebound after a selection changes. The cast assumes
        // each row's current background is a GradientDrawable.
        list.requestLayout();
        list.measure(0, 0);
        list.layout(0, 0, 160, 800);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((GradientDrawable) list.getChildAt(i).getBackground().getCurrent()).getColor().getDefaultColor() == Color.WHITE) out.add(i);
        }
        return out;
    }

    @Test
    public void categoriesAndSubscribeOrCancelEachResource() throws Exception {
        List<Object> events = new ArrayList<>();
        // events gathers every post on the subscribe topic and shows how many subscribe or cancel
        // calls have finished.
        Subscription bus = RxBus.getInstace().toObservable("subscribe").subscribe(events::add);
        // The login id lister is the same one later passed to served.
        SubscribeListActivity a = start(null, h -> SubscribeListActivity.intent(h, "lister"), SubscribeListActivity.class);
        ListView classes = a.findViewById(R.id.subscribe_classify_listview);
        RecyclerView resources = a.findViewById(R.id.subscribe_info_listview);
        waitFor(() -> names(classes).size() == 2 && resources.getAdapter().getItemCount() == 2);
        assertEquals(asList("政务", "生活"), names(classes));
        // The first category starts out marked.
        assertEquals(asList(0), marked(classes));
        assertEquals("政策解读", ((TextView) row(resources, 0).findViewById(R.id.subscribe_title)).getText().toString());

        // Tapping category 1 moves the mark to it and loads its resources.
        classes.performItemClick(null, 1, 1);
        assertEquals(asList(1), marked(classes));
        View row = row(resources, 1);
        assertEquals("旅游出行", ((TextView) row.findViewById(R.id.subscribe_title)).getText().toString());
        row.findViewById(R.id.subscribe_rl).performClick();
        // The spinner shows while the request runs; after the bus event a newly fetched row shows
        // it hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.subscribe_progressbar).getVisibility());
        waitFor(() -> events.size() == 1);
        assertEquals(View.GONE, row(resources, 1).findViewById(R.id.subscribe_progressbar).getVisibility());
        // After subscribing, the served list contains 9104; after cancelling it no longer does.
        assertTrue(served("lister").contains("9104"));

        // The settled row now cancels.
        row(resources, 1).findViewById(R.id.subscribe_rl).performClick();
        waitFor(() -> events.size() == 2);
        assertFalse(served("lister").contains("9104"));
        bus.unsubscribe();
    }

    @Test
    public void aRefusedSubscriptionIsUndone() {
        // With a null login id the tap is refused with 请先登录, and the row returns to its add button
        // with the spinner hidden.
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
