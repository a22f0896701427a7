package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.drawer;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void emptyFeedbackIsRefusedAndTextIsStored() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Feedback");
        // The text after the view id is four spaces, so the field holds only whitespace.
        host.step("type ui_activity_feedback_text    ");
        host.step("click ui_activity_feedback_send_btn");
        assertEquals(host.app.getString(R.string.error_feedback_required), toast());
        // The refusal happens before any request, so the feedback store stays empty.
        assertTrue(StandInServer.records("feedbacks").isEmpty());

        // Trailing spaces are typed on purpose; the stored content below must not have them.
        host.step("type ui_activity_feedback_text The new inbox is great.  ");
        host.step("click ui_activity_feedback_send_btn");
        host.settle(500);
        assertTrue(host.screen().contains(host.app.getString(R.string.msg_feedback_sent)));
        // Dismissing the confirmation returns to the message list.
        host.step("click \"OK\"");
        assertTrue(host.current() instanceof MyMessages);
        List<Object> stored = StandInServer.records("feedbacks");
        assertEquals(1, stored.size());
        assertEquals("1001", ((Map<?, ?>) stored.get(0)).get("member_id"));
        // The record keeps the text without the trailing spaces.
        assertEquals("The new inbox is great.", ((Map<?, ?>) stored.get(0)).get("content"));
    }
}
