/*
 * Sends push payloads to the app after logging in and checks the notifications posted, their
 * channels and which screen a tap opens. latest finds a posted notification by its text. Message
 * pushes refresh the inbox. Chat and live-stream pushes post on channel-01, except quick_chat on
 * channel-02. Silent or incomplete pushes post nothing outside the foreground channels.
 */
package com.ixrino.cloudmessage.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.Constants;
import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.enums.IntentKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BroadCastReceiverTest {
    /**
     * A JSON fragment whose "thread" value is itself a JSON string with escaped quotes. It is
     * added to chat pushes, and its id t-77 is checked once the thread opens.
     */
    private static final String THREAD = "\"thread\":\"{\\\"id\\\":\\\"t-77\\\",\\\"name\\\":\\\"Bob Brown\\\",\\\"admin_id\\\":\\\"1002\\\",\\\"is_group\\\":false}\"";
    private AppHost host;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
    }

    private Notification latest(String text) {
        StatusBarNotification last = null;
        for (StatusBarNotification n : ((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
            if (text.contentEquals(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)))) last = n;
        return last == null ? null : last.getNotification();
    }

    @Test
    public void aNewMessagePushNotifiesRefreshesTheInboxAndOpensIt() throws Exception {
        login(host, "1001", "alice123");
        // The assert expects send to return null for this message.
        assertNull(StandInServer.send("1002", "Lunch on Friday", "Shall we meet at noon?", "1001"));
        host.step("push {\"push_type\":\"message\",\"title\":\"Bob Brown\",\"alert\":\"Lunch on Friday\",\"badge\":\"1\"}");
        await(host, () -> latest("Lunch on Friday") != null && host.findText("Lunch on Friday") != null, 15000);
        // Message notifications use channel-01.
        assertEquals("channel-01", latest("Lunch on Friday").getChannelId());
        host.step("drawer material_drawer_layout");
        host.step("click \"Sent\"");
        // Moving to Sent first lets the notification tap show that it returns to MyMessages, with
        // the isFromPushReceiver extra set.
        host.step("notification");
        await(host, () -> host.current() instanceof MyMessages, 10000);
        assertTrue(host.current().getIntent().getBooleanExtra("isFromPushReceiver", false));
    }

    @Test
    public void chatAndLiveStreamPushesNotifyAndAChatOneOpensItsThread() throws Exception {
        login(host, "1001", "alice123");
        String[] pushes = {"\"push_type\":\"like\",\"alert\":\"Bob liked it\"," + THREAD, "\"push_type\":\"caption\",\"alert\":\"Bob captioned it\"," + THREAD,
                "\"push_type\":\"live_stream\",\"alert\":\"Bob is live\",\"conference_id\":\"c-1\",\"conference_alias\":\"bob-live\",\"member_id\":\"1002\","
                        + "\"stream_id\":\"s-1\",\"member_name\":\"Bob Brown\",\"sound\":\"default\""};
        for (String p : pushes) host.step("push {" + p + "}");
        await(host, () -> latest("Bob liked it") != null && latest("Bob captioned it") != null && latest("Bob is live") != null, 10000);
        assertEquals("channel-01", latest("Bob liked it").getChannelId());
        host.step("push {\"push_type\":\"quick_chat\",\"alert\":\"Bob: hi\",\"chat_message_id\":\"m-1\"," + THREAD + "}");
        await(host, () -> latest("Bob: hi") != null, 10000);
        // Quick chat uses its own channel, channel-02.
        assertEquals("channel-02", latest("Bob: hi").getChannelId());
        host.step("notification");
        // Tapping the quick chat notification opens ChatSessionActivity for the thread id from
        // THREAD.
        await(host, () -> host.current() instanceof ChatSessionActivity, 15000);
        assertEquals("t-77", host.current().getIntent().getStringExtra(IntentKeys.THREAD_ID.value));
    }

    @Test
    public void silentAndIncompletePushesPostNothing() throws Exception {
        login(host, "1001", "alice123");
        // The settle lets startup work finish before pushes arrive.
        host.settle(2000);
        host.step("push {\"push_type\":\"message\",\"alert\":\"quiet\",\"isSilentPush\":\"true\",\"badge\":\"4\"}");
        // A silent push updates the stored unread count from its badge (4) without posting a
        // notification.
        await(host, () -> AppPreference.getInstance().getLong(host.app, Constants.getMyMessageUnreadCount()) == 4L, 15000);
        host.step("push {\"push_type\":\"live_stream\",\"alert\":\"Bob is live\"}");
        host.step("push {\"push_type\":\"message\",\"badge\":\"5\"}");
        // Gives both incomplete pushes time to be handled before the notifications are checked.
        host.settle(1500);
        // Every notification left must be on a foreground channel; none came from the pushes.
        for (StatusBarNotification n : ((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications())
            assertTrue(n.getNotification().getChannelId().startsWith("foreground"));
    }
}
