/*
 * Drives the connections screen of a custom group through AppHost step commands, then checks the
 * result twice: on the screen and in the connection list the backend returns through call. Each
 * test reaches the screen with openConnections after the @Before brings StandInServer to its
 * seeded state. Per the assertions, member 1001 starts with 1006 as its only connection. The first
 * test adds 1004, filters the list and removes 1004 again. The second shows that an unknown id and
 * an existing connection are both refused and leave the stored list unchanged.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.call;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.drawer;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchConnectionTest {

    @Before
    public void backend() {
        StandInServer.start();
        // start runs before reset, so the server is up before its data is put back to the seeded
        // state that every assertion below relies on.
        StandInServer.reset();
    }

    private static List<String> connections(String member) throws Exception {
        // Reads the ids from the server rather than the screen, so the asserts see what was
        // stored. The asserts compare ordered lists, for example [1006, 1004] once 1004 is added.
        JSONArray rows = call("cmlm/connections/get-member-connections", "member_id=" + member).getJSONObject("response").getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) ids.add(rows.getJSONObject(i).getString("member_id"));
        return ids;
    }

    private static AppHost openConnections() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Custom Groups");
        // Index 1 picks the second group row, which must open SearchConnection, as the assert
        // below checks.
        host.step("click group_name[1]");
        // Gives the new activity time to start before its type is checked.
        host.settle(500);
        assertTrue(host.current() instanceof SearchConnection);
        return host;
    }

    @Test
    public void connectionIsFoundByIdAddedFilteredAndRemoved() throws Exception {
        AppHost host = openConnections();
        assertTrue(host.screen().contains("\"Fox, Frank\""));
        host.step("menu add_group_btn");
        host.step("type search 1004");
        host.step("click searchConnection");
        host.step("click \"Diaz, Dan\"");
        host.step("click addMember");
        assertEquals("Connection added", toast());
        // The added id comes after the existing 1006, so both order and content are checked.
        assertEquals(Arrays.asList("1006", "1004"), connections("1001"));
        host.step("back");
        // Returning to the list must reload it, otherwise the added row would not be shown.
        host.settle(500);
        assertTrue(host.screen().contains("\"Diaz, Dan\""));
        host.step("type search 1004");
        String filtered = host.screen();
        assertTrue(filtered, filtered.contains("\"Diaz, Dan\"") && !filtered.contains("Fox, Frank"));
        // A shorter query brings both rows back, so each change of the query filters the full list
        // again rather than the already narrowed one.
        host.step("type search 100");
        String widened = host.screen();
        assertTrue(widened, widened.contains("\"Diaz, Dan\"") && widened.contains("\"Fox, Frank\""));
        host.step("type search 1004");
        // The search is narrowed to 1004 first, so the edit and remove act on that row only.
        host.step("click editConnection");
        host.step("click removeConnection");
        host.settle(500);
        assertFalse(host.screen().contains("Diaz, Dan"));
        assertEquals(Arrays.asList("1006"), connections("1001"));
    }

    @Test
    public void unknownOrExistingConnectionsAreRefused() throws Exception {
        AppHost host = openConnections();
        host.step("menu add_group_btn");
        host.step("type search 9999");
        host.step("click searchConnection");
        assertEquals("No member found with id 9999", toast());
        // After the refusal the add screen is still open with its prompt shown.
        assertTrue(host.screen().contains("#addConnectionText"));
        host.step("type search 1006");
        host.step("click searchConnection");
        host.step("click \"Fox, Frank\"");
        host.step("click addMember");
        assertEquals("Already a connection", toast());
        // The refused add left the server list as it was.
        assertEquals(Arrays.asList("1006"), connections("1001"));
    }
}
