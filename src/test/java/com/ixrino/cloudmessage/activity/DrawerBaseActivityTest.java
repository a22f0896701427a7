/*
 * Walks the navigation drawer of the message list, checking that each entry opens its activity and
 * that back returns to MyMessages. The open helper takes care of opening the drawer and scrolling
 * the entry into view. The test ends by refusing logout and checking the session is still held.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawerBaseActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Opens the drawer with at most three tries, stopping once the list is shown. If the entry's
     * label is not visible it scrolls down, then up, before clicking it.
     */
    private static void open(AppHost host, String entry) throws Exception {
        for (int i = 0; i < 3 && (i == 0 || !host.find("material_drawer_recycler_view").isShown()); i++)
            host.step("drawer material_drawer_layout");
        if (host.findText(entry) == null) host.step("scroll material_drawer_recycler_view 600");
        if (host.findText(entry) == null) host.step("scroll material_drawer_recycler_view -600");
        host.step("click \"" + entry + "\"");
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        AppHost host = new AppHost();
        login(host, "1001", "alice123");
        // Each row pairs a drawer label with the activity class it must open exactly.
        Object[][] entries = {{"Sent", SentMessages.class}, {"Drafts", DraftMessages.class}, {"Trash", TrashMessages.class},
                {"Outbox", Outbox.class}, {"Custom Groups", ManageCustomGroups.class}, {"Profile", UserProfile.class}, {"Feedback", Feedback.class}};
        for (Object[] e : entries) {
            open(host, (String) e[0]);
            assertEquals(e[1], host.current().getClass());
            host.step("back");
            assertTrue(host.current() instanceof MyMessages);
        }
        open(host, "Quick Chat");
        assertTrue(host.current() instanceof MyConversationListActivity);
        open(host, "Messages");
        assertTrue(host.current() instanceof MyMessages);
        // Choosing Messages from Quick Chat leaves a single activity on the host's stack rather
        // than adding a second list.
        assertEquals(1, host.stack.size());
        open(host, "Logout");
        assertNotNull(host.findText(host.app.getString(com.ixrino.cloudmessage.R.string.confirm_logout)));
        host.step("click \"No\"");
        assertTrue(host.current() instanceof MyMessages);
        // Answering No keeps member 1001 logged in.
        assertEquals("1001", Utility.getInstance().getMemberId());
    }
}
