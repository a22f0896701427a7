/*
 * Covers the inbox list: bulk mark-read, delete to archive, move to a folder, sorting, search,
 * refresh on a new-message push, and footer paging. The static helpers msg, list, find, drawer and
 * send call messaging endpoints under /msg/ as a given member; other test classes import them. The
 * @After method restores the default sort, because Sorter's sort settings are set through a static
 * call and would otherwise carry into later tests.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static com.ixrino.cloudmessage.activity.UserSessionTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** A messaging-server call as the member; form is null for a GET. */
    static JSONObject msg(String path, String member, String form) throws Exception {
        // The member is always identified by ltdid. A GET puts it in the query string; a POST puts
        // it at the front of the form body.
        String q = "ltdid=" + member;
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/msg/" + path
                + (form == null ? "?" + q : "")).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write((q + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The member's messages of a kind (received_messages, messages, draft_messages, archived_received_messages) as the server lists them. */
    static JSONArray list(String kind, String member) throws Exception {
        // received_messages uses the older_irrespective_folder path, so messages in every folder
        // are listed. Other kinds use their mobile_index path. Entries are read from data.<kind>.
        String path = kind.equals("received_messages") ? "received_messages/older_irrespective_folder" : kind + "/mobile_index";
        return msg(path, member, null).getJSONObject("data").getJSONArray(kind);
    }

    /**
     * Returns the first entry whose message subject matches exactly, or null when there is none.
     * Tests use that null to prove a removal.
     */
    static JSONObject find(String kind, String member, String subject) throws Exception {
        JSONArray a = list(kind, member);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getJSONObject("message").getString("subject").equals(subject)) return a.getJSONObject(i);
        return null;
    }

    /** Opens the navigation drawer and picks an item (scrolling the drawer list when the item is below). */
    static void drawer(AppHost host, String item) throws Exception {
        host.step("drawer material_drawer_layout");
        // The drawer is scrolled only when the item is not already visible.
        if (host.findText(item) == null) host.step("scroll material_drawer_recycler_view");
        host.step("click \"" + item + "\"");
    }

    static void send(String from, String to, String subject) throws Exception {
        // The subject is put into the form as given, with the fixed body "Hello".
        msg("messages", from, "recipient_users[]=" + to + "&message[subject]=" + subject + "&message[body]=Hello");
    }

    @Test
    public void inboxMarksMovesAndDeletesSelectedMessages() throws Exception {
        send("1003", "1001", "Agenda");
        AppHost host = login("1001", "alice123");
        assertTrue(host.screen().contains("\"Weekly numbers\""));
        assertTrue(host.screen().contains("\"Agenda\""));

        host.step("click edit_mode_btn");
        host.step("click \"Weekly numbers\"");
        host.step("click mark_message_btn");
        host.step("click \"Mark Read\"");
        host.settle(1000);
        // Mark Read updates the received record on the backend.
        assertTrue(find("received_messages", "1001", "Weekly numbers").getJSONObject("message").getJSONObject("received").getBoolean("read"));

        // Cancel leaves edit mode, so it is re-entered before each new selection.
        host.step("click cancel_btn");
        host.step("click edit_mode_btn");
        host.step("click \"Weekly numbers\"");
        host.step("click delete_message_btn");
        host.step("click \"Yes\"");
        host.settle(1500);
        assertFalse(host.screen().contains("\"Weekly numbers\""));
        assertNull(find("received_messages", "1001", "Weekly numbers"));
        // Deleting from the inbox moves the message into the archived list instead of erasing it.
        assertNotNull(find("archived_received_messages", "1001", "Weekly numbers"));

        host.step("click cancel_btn");
        host.step("click edit_mode_btn");
        host.step("click \"Agenda\"");
        host.step("click move_message_btn");
        host.step("click \"Projects\"");
        host.settle(1500);
        // The moved message gets the Projects folder and disappears from the shown inbox.
        assertEquals("Projects", find("received_messages", "1001", "Agenda").getString("folder_name"));
        assertFalse(host.screen().contains("\"Agenda\""));
    }

    @After
    public void defaultSort() {
        Sorter.setSortingParams(Utility.getInstance().getDefaultSortingFilter());
    }

    @Test
    public void sortOrdersByDateOrReadState() throws Exception {
        send("1003", "1001", "Agenda");
        String id = find("received_messages", "1001", "Agenda").getJSONObject("message").getJSONObject("received").getString("id");
        // Agenda is marked read on the backend, so Weekly numbers stays the only unread message
        // and the two sort orders give opposite results.
        msg("received_messages/mark_as_read_bulk", "1001", "received_message_ids=" + id);
        AppHost host = login("1001", "alice123");
        // Waits up to 10000 ms until both subjects are on screen before sorting.
        await(host, () -> host.findText("Agenda") != null && host.findText("Weekly numbers") != null, 10000);
        host.step("click sort_messages");
        host.step("click \"" + host.app.getString(R.string.newer_first) + "\"");
        String s = host.screen();
        // Newer first places the just-sent Agenda above Weekly numbers.
        assertTrue(s.indexOf("\"Agenda\"") < s.indexOf("\"Weekly numbers\""));
        host.step("click sort_messages");
        host.step("click \"" + host.app.getString(R.string.unread_first) + "\"");
        s = host.screen();
        // Unread first places Weekly numbers, which is still unread, above Agenda.
        assertTrue(s.indexOf("\"Weekly numbers\"") < s.indexOf("\"Agenda\""));
    }

    @Test
    public void searchNeedsThreeLettersAndFiltersTheList() throws Exception {
        send("1003", "1001", "Agenda");
        AppHost host = login("1001", "alice123");
        host.step("click search_btn");
        // Two letters are too few and produce the required-text toast. "week" then filters the
        // list down to Weekly numbers.
        host.step("type search_et we");
        host.step("click go_btn");
        assertEquals(host.app.getString(R.string.error_search_text_required), toast());
        host.step("type search_et week");
        host.step("click go_btn");
        assertTrue(host.screen().contains("\"Weekly numbers\""));
        assertFalse(host.screen().contains("\"Agenda\""));
    }

    @Test
    public void newMessagePushBringsItIntoTheShownInbox() throws Exception {
        AppHost host = login("1001", "alice123");
        send("1002", "1001", "Fresh news");
        // A push of type message makes the shown inbox fetch again, so the new subject appears
        // without leaving the screen.
        host.push("{\"alert\":\"Fresh news\",\"title\":\"Bob Brown\",\"push_type\":\"message\"}");
        host.settle(3000);
        assertTrue(host.screen().contains("\"Fresh news\""));
    }

    @Test
    public void inboxFooterLoadsTheOlderPageUntilNoneIsLeft() throws Exception {
        // Adds 16 messages directly on the server. With the seeded Weekly numbers, the inbox holds
        // 17 in total.
        for (int i = 1; i <= 16; i++) StandInServer.send("1003", "Note " + i, "Older", "1001");
        // Signs in without login's settle, because await below waits on the item count instead.
        AppHost host = new AppHost();
        UserSessionTest.login(host, "1001", "alice123");
        MyMessages inbox = (MyMessages) host.current();
        // The first load shows 15 items. The footer "Loading" row fetches the older page, bringing
        // the count to 17.
        await(host, () -> inbox.getItems().size() == 15, 15000);
        host.step("scroll my_messages_list_view 5000");
        host.step("click \"Loading\"");
        await(host, () -> inbox.getItems().size() == 17, 15000);
        host.step("scroll my_messages_list_view 5000");
        // Clearing recorded toasts makes the await below match only the toast raised by this
        // click.
        ShadowToast.reset();
        host.step("click \"Loading\"");
        await(host, () -> host.app.getString(R.string.no_more_messages).equals(toast()), 15000);
        // The request that found nothing older leaves the count at 17.
        assertEquals(17, inbox.getItems().size());
    }
}
