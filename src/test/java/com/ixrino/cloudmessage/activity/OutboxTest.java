/*
 * Robolectric UI tests for the outbox and trash screens, driven through AppHost against
 * StandInServer. The shared helper sendOffline turns the network off before sending, so the
 * message stays queued on the device. Each test then checks both the screen and the server's
 * received_messages records. The tests cover three cases: retrying after the network returns,
 * deleting from the queue, and emptying the trash.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ComposeMessageTest.toBob;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.drawer;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.find;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.msg;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OutboxTest {

    /**
     * Runs before every test so each one starts from the server's reset state rather than from
     * records left by the previous test.
     */
    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** Alice sends a message to Bob with the device offline. */
    static AppHost sendOffline() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        toBob(host);
        host.step("type cm_subject Offline note");
        host.step("network off");
        host.step("click cm_send_btn");
        host.settle(2000);
        return host;
    }

    @Test
    public void messageSentOfflineWaitsInOutboxUntilRetried() throws Exception {
        AppHost host = sendOffline();
        // Bob (1002) must not have the message yet, proving the offline send did not reach the
        // server.
        assertNull(find("received_messages", "1002", "Offline note"));

        drawer(host, "Outbox");
        assertTrue(host.current() instanceof Outbox);
        host.step("click \"Offline note\"");
        host.step("click \"Preview\"");
        assertTrue(host.current() instanceof OutboxDetail);
        assertTrue(host.screen().contains("\"Offline note\""));
        // Going back returns to the outbox list so the same row can be clicked again for Retry.
        host.step("back");

        host.step("network on");
        host.step("click \"Offline note\"");
        host.step("click \"Retry\"");
        // Retry is given a longer settle than the offline send because this time the request
        // actually reaches the server.
        host.settle(4000);
        assertNotNull(find("received_messages", "1002", "Offline note"));
        // A successful retry also removes the row from the outbox list.
        assertFalse(host.screen().contains("\"Offline note\""));
    }

    @Test
    public void trashDeleteAllRemovesMessagesForGood() throws Exception {
        // The received-message id sits at message.received.id in the JSON returned by find;
        // deleting it on the server first puts "Weekly numbers" into Alice's trash before she logs
        // in.
        int id = find("received_messages", "1001", "Weekly numbers").getJSONObject("message").getJSONObject("received").getInt("id");
        msg("received_messages/" + id, "1001", "_method=delete");
        AppHost host = login("1001", "alice123");
        drawer(host, "Trash");
        assertTrue(host.current() instanceof TrashMessages);
        assertTrue(host.screen().contains("\"Weekly numbers\""));
        host.step("menu delete_all_top");
        host.step("click \"Yes\"");
        host.settle(1500);
        // Delete-all must remove the message from archived_received_messages as well as from the
        // screen, not just hide it.
        assertNull(find("archived_received_messages", "1001", "Weekly numbers"));
        assertFalse(host.screen().contains("\"Weekly numbers\""));
    }

    @Test
    public void deletedOutboxMessageLeavesTheQueue() throws Exception {
        AppHost host = sendOffline();
        drawer(host, "Outbox");
        host.step("click \"Offline note\"");
        // Deleting happens while still offline, so nothing can have been sent before the row
        // disappears.
        host.step("click \"Delete\"");
        assertFalse(host.screen().contains("\"Offline note\""));
        // Turning the network back on and reopening the outbox checks that a deleted entry is not
        // retried once connectivity returns.
        host.step("network on");
        host.step("back");
        drawer(host, "Outbox");
        host.settle(1000);
        assertTrue(host.current() instanceof Outbox);
        assertFalse(host.screen().contains("\"Offline note\""));
        assertNull(find("received_messages", "1002", "Offline note"));
    }
}
