/*
 * Checks the message list through its first network page, two older pages and opening a message,
 * then checks that a new activity shows the stored messages at once.
 */
package com.eldero.android.product.base.message.activity;

import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MessageActivityTest extends ReadingTest {

    @Test
    public void listsMessagesStoredThenFromTheNetworkLoadsOlderOnesAndOpensOne() {
        MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
        ListView list = a.findViewById(R.id.infolist);
        // refresh header, 10 newest messages, load-more footer
        waitFor(() -> list.getCount() == 12);
        // Position 0 is the refresh header, so the newest message is at 1.
        assertEquals("市政府召开常务会议", rowTitle(list, 1));
        tapFooter(list);
        waitFor(() -> list.getCount() == 14);
        // The older page adds two messages; position 12 is the last of them, just above the
        // footer.
        assertEquals("图书馆延长开放时间", rowTitle(list, 12));
        tapFooter(list);
        // an empty older page: the footer stops loading by itself
        waitFor(() -> "加载失败，点击重试".equals(footer(list).getText().toString()));
        assertEquals(14, list.getCount());
        list.performItemClick(null, 1, 0);
        assertEquals(ArticleActivity.class.getName(), started(a));

        MessageActivity again = Robolectric.setupActivity(MessageActivity.class);
        // There is no wait here: the 12 rows come from the store before any answer.
        assertEquals(12, ((ListView) again.findViewById(R.id.infolist)).getCount());
    }
}
