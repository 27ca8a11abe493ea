package com.eldero.android.product.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the reading tests: infos as the endpoints give them, fragment hosts, list rows. */
public abstract class ReadingTest extends PortalTest {
    /** An info from the JSON fields of one infolist row, e.g. "infoid:'r1-1',infotype:'1'". */
    protected static InfoListEntity.InfoEntity info(String fields) {
        return InfoListEntity.parse("{infolist:[{" + fields + "}]}", InfoListEntity.KIND_LIST).get(0);
    }

    protected static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title shown in row position of a list (headers counted). */
    protected static String rowTitle(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.infolist_item_title);
    }

    /** The list's load-more footer. */
    protected static TextView footer(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (TextView) adapter.getView(adapter.getCount() - 1, null, list);
    }

    protected static void tapFooter(ListView list) {
        footer(list).performClick();
    }

    /** The class name of the page the activity started last. */
    protected static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps closer than 500 ms count as one; this waits that out. */
    protected static void pause() {
        try {
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
