/*
 * Drives the feedback screen through its views. A blank submission is refused with a toast, and a
 * filled one is sent and shows up first in the history list. A new instance of the screen then
 * lists the same entry again.
 */
package com.eldero.android.product.application.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.PortalTest;
import com.eldero.android.product.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback: sending it, and the list of feedback sent before. */
public class OpinionActivityTest extends PortalTest {

    @Test
    public void feedbackIsSentAndListed() {
        OpinionActivity a = Robolectric.setupActivity(OpinionActivity.class);
        ListView list = a.findViewById(R.id.opinion_list);
        ((EditText) a.findViewById(R.id.opinion_content_et)).setText("   ");
        a.findViewById(R.id.opinion_submit_btn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.opinion_content_et)).setText("希望增加夜间模式");
        ((EditText) a.findViewById(R.id.opinion_contact_et)).setText("13800000000");
        a.findViewById(R.id.opinion_submit_btn).performClick();
        // The wait needs both the success toast and a non-empty list, because the answer arrives
        // on another thread.
        waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()) && list.getCount() > 0);
        // Only the first line of a row's toString is compared, and it holds the content that was
        // sent.
        assertEquals("希望增加夜间模式", list.getItemAtPosition(0).toString().split("\n")[0]);
        // After a successful send the content field is emptied.
        assertEquals("", ((EditText) a.findViewById(R.id.opinion_content_et)).getText().toString());

        // A new instance has to load the earlier feedback by itself, so the entry must come back
        // from the earlier send and not just from the first screen's list.
        OpinionActivity again = Robolectric.setupActivity(OpinionActivity.class);
        ListView earlier = again.findViewById(R.id.opinion_list);
        waitFor(() -> earlier.getCount() > 0);
        assertEquals("希望增加夜间模式", earlier.getItemAtPosition(0).toString().split("\n")[0]);
    }
}
