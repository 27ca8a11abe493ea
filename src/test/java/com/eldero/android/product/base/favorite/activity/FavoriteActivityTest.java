/*
 * Checks the favorites list against the store that InfoListModel writes: it is empty at first,
 * then two collected infos appear after a pause and resume, and tapping the picture info opens the
 * photo browser.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class FavoriteActivityTest extends ReadingTest {

    @Test
    public void showsTheEmptyViewThenTheCollectedInfosNewestFirstAndOpensOne() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity a = controller.get();
        ListView list = a.findViewById(R.id.infolist);
        assertEquals("暂无收藏", ((TextView) list.getEmptyView()).getText().toString());
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        new InfoListModel().collect(info("infoid:'r1-1',infotitle:'市政府召开常务会议',infotype:'1'"));
        new InfoListModel().collect(info("infoid:'r1-4',infotitle:'城市风光图集',infotype:'4'"));
        // The list is read again on resume, so pausing and resuming shows the two new favorites
        // without starting a new activity.
        controller.pause().resume();
        // Two favorites give three rows, and position 1 holds the later collected one, which is
        // how newest first is checked.
        assertEquals(3, list.getCount());
        assertEquals("城市风光图集", rowTitle(list, 1));
        assertEquals(View.GONE, list.getEmptyView().getVisibility());
        // Its infotype '4' decides which screen opens.
        list.performItemClick(null, 1, 0);
        assertEquals(PhotoBrowseActivity.class.getName(), started(a));
    }
}
