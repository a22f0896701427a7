/*
 * Shows that a message opened while the network is off is marked read on the server only later,
 * when the application next sees the process start. The test first proves that the read stayed
 * local, because the server still counts one unread message. It then turns the network back on and
 * calls onStart directly.
 */
package com.ixrino.cloudmessage.services;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.activity.MyMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OfflineOperationsTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void aMessageReadOfflineIsMarkedOnTheServerAtTheNextStart() throws Exception {
        AppHost host = new AppHost();
        login(host, "1001", "alice123");
        await(host, () -> host.findText("Weekly numbers") != null, 10000);
        host.step("network off");
        host.step("click \"Weekly numbers\"");
        host.step("back");
        await(host, () -> host.current() instanceof MyMessages, 15000);
        // Still 1 on the server, so opening the message offline changed only local state.
        assertEquals(1, StandInServer.unread("1001"));
        host.step("network on");
        ((MessageApplication) host.app).onStart(ProcessLifecycleOwner.get());
        await(host, () -> StandInServer.unread("1001") == 0, 15000);
    }
}
