/*
 * Drives the comment screen end to end: it is started from the intent that CommentActivity.intent
 * fires from a host activity, the article's existing comments are awaited, then an empty send is
 * refused and a real comment is posted and shown.
 */
package com.eldero.android.product.base.comment.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.ReadingTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentActivityTest extends ReadingTest {

    @Test
    public void listsTheCommentsAndAddsOne() {
        FragmentActivity article = Robolectric.setupActivity(FragmentActivity.class);
        CommentActivity.intent(article, "r1-1", "r1", "1");
        // CommentActivity.intent only starts the screen, so the started intent is taken from the
        // host's shadow and built into a fully set up CommentActivity.
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, shadowOf(article).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.comment_list);
        waitFor(() -> list.getCount() > 0);
        int before = list.getCount();
        assertTrue(list.getItemAtPosition(0).toString().startsWith("网友：会议很务实"));

        a.findViewById(R.id.comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.comment_edit)).setText("支持");
        a.findViewById(R.id.comment_send).performClick();
        waitFor(() -> list.getCount() == before + 1);
        // A newly posted comment goes to the top, at position 0, and every row reads as the 网友：
        // prefix followed by the comment text.
        assertTrue(list.getItemAtPosition(0).toString().startsWith("网友：支持"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.comment_edit));
    }
}
