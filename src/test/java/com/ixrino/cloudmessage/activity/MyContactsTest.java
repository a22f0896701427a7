/*
 * Tests the contacts picker opened from compose: selecting single contacts and whole groups,
 * coloring names by status, and paging a large group's members 100 at a time. The paging test
 * changes the backend seed by pointing the standin.seed system property at an enlarged copy and
 * resetting. The @After method clears that property and resets again, so later tests get the
 * default seed.
 */
package com.ixrino.cloudmessage.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyContactsTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    @After
    public void seed() {
        System.clearProperty("standin.seed");
        StandInServer.reset();
    }

    /**
     * The picker is reached from the fab through the compose contacts button. The assertion fails
     * early if another screen opened.
     */
    private static AppHost openContacts() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click fab");
        host.step("click cm_contacts_btn");
        host.settle(500);
        assertTrue(host.current() instanceof MyContacts);
        return host;
    }

    /**
     * Finds the row that shows the name, then reads the text color of that row's contact_name
     * view.
     */
    private static int nameColor(AppHost host, String name) {
        return ((TextView) host.findText(name).findViewById(R.id.contact_name)).getCurrentTextColor();
    }

    @Test
    public void pickedContactsAndQuickGroupsReturnToCompose() throws Exception {
        AppHost host = openContacts();
        host.step("click \"My Frontline\"");
        host.settle(500);
        assertTrue(host.current() instanceof GroupContacts);
        // Before the status report is requested, names use the heading color. After
        // reports_status_btn, each name is colored by its own status.
        assertEquals(host.app.getColor(R.color.headingcolor), nameColor(host, "Brown, Bob"));
        host.step("menu reports_status_btn");
        host.settle(500);
        assertEquals(host.app.getColor(R.color.subscription_green), nameColor(host, "Brown, Bob"));
        assertEquals(host.app.getColor(R.color.subscription_orange), nameColor(host, "Chen, Carol"));
        host.step("click \"Chen, Carol\"");
        host.step("back");
        // Picking Carol inside My Frontline counts 1 selected out of that group's 2 members.
        assertTrue(host.screen().contains("\"Members: 2, Selected: 1\""));
        host.step("longclick \"Bob's Team\"");
        host.step("click \"Select\"");
        // The long-press "Select" action selects every member of the group at once: 3 of 3.
        assertTrue(host.screen().contains("\"Members: 3, Selected: 3\""));
        host.step("back");
        ComposeMessage compose = (ComposeMessage) host.current();
        List<String> picked = new ArrayList<>();
        // Contacts are collected by their id and groups by their name, so the expected list mixes
        // member 1003 with "Bob's Team".
        for (Group g : compose.getContacts()) picked.add(g.getGroupID());
        for (Group g : compose.getGroups()) picked.add(g.getName());
        assertEquals(Arrays.asList("1003", "Bob's Team"), picked);
    }

    @Test
    public void groupMembersArePagedByHundreds() throws Exception {
        // The default seed file is read relative to the working directory and then changed in
        // memory.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray members = seed.getAsJsonArray("members");
        // Adds 120 members with ids 2000 to 2119, all sponsored by member 1004.
        for (int i = 0; i < 120; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(2000 + i));
            m.addProperty("password", "x");
            m.addProperty("firstName", "Member");
            m.addProperty("lastName", "N" + i);
            m.addProperty("userId", String.valueOf(92000 + i));
            m.addProperty("sponsor", "1004");
            members.add(m);
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property must be set before reset, because reset is the call that loads the seed.
        System.setProperty("standin.seed", file.getPath());
        StandInServer.reset();

        AppHost host = openContacts();
        // The 120 added members plus the seed's own give a total of 125.
        assertTrue(host.screen().contains("\"Members: 125, Selected: 0\""));
        host.step("click \"My LOS\"");
        host.settle(500);
        ListView list = (ListView) host.find("contacts_list_view");
        // The first page holds 100 rows and is labelled "1 of 2". Pressing prev on the first page
        // leaves it unchanged.
        assertEquals(100, list.getAdapter().getCount());
        assertTrue(host.screen().contains("\"1 of 2\""));
        host.step("click prev_btn");
        assertEquals(100, list.getAdapter().getCount());
        host.step("click next_btn");
        host.settle(500);
        assertTrue(host.screen().contains("\"2 of 2\""));
        // The second page holds the remaining 125 - 100 = 25 rows. Pressing next on the last page
        // leaves it unchanged.
        assertEquals(25, list.getAdapter().getCount());
        host.step("click next_btn");
        assertEquals(25, list.getAdapter().getCount());
        host.step("click prev_btn");
        host.settle(500);
        assertEquals(100, list.getAdapter().getCount());
    }
}
