/*
 * Exercises custom-group management end to end: building a new group from system-group members,
 * renaming under the name rules, deleting, rebuilding a broken group, and searching members to
 * include or exclude. UI actions go through AppHost step commands. Results are checked both on the
 * rendered screen and against the backend, using plain HTTP form posts to StandInServer. Other
 * test classes import the static helpers login, drawer, toast and call, so changing their
 * signatures affects those tests too. Each test starts from a freshly reset backend.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Context;
import android.widget.Adapter;
import android.widget.ListView;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageCustomGroupsTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Creates a fresh AppHost and signs the member in through UserSessionTest. It then settles for
     * 3000 ms, so the first screen after sign-in has loaded before the caller steps on it.
     */
    static AppHost login(String member, String password) throws Exception {
        AppHost host = new AppHost();
        UserSessionTest.login(host, member, password);
        host.settle(3000);
        return host;
    }

    /**
     * This version always scrolls the drawer list before clicking the item. MyMessagesTest.drawer
     * scrolls only when the item is not already visible.
     */
    static void drawer(AppHost host, String item) throws Exception {
        host.step("click \"Open\"");
        host.step("scroll material_drawer_recycler_view");
        host.step("click \"" + item + "\"");
    }

    /**
     * Reads the text of the most recent toast recorded by Robolectric's toast shadow. Tests
     * compare it with string resources right after an action.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST. The form is written as given, so callers
     * must pass an already encoded body. A non-success status makes getInputStream throw, which
     * fails the calling test.
     */
    static JSONObject call(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The backend's member ids of a member's custom group, or null when the member has no group of that name. */
    static List<String> groupMembers(String owner, String name) throws Exception {
        // Lists every group the owner has, with user groups included, then scans for the first
        // group_name that matches exactly.
        JSONArray groups = call("cmlm/custom-groups/get-all-groups", "member_id=" + owner + "&include_user_group=true")
                .getJSONObject("response").getJSONObject("data").getJSONArray("user_groups");
        for (int i = 0; i < groups.length(); i++) {
            if (!groups.getJSONObject(i).getString("group_name").equals(name)) continue;
            // A second call, keyed by the matched group_id, fetches that group's member rows. Ids
            // are collected in the order the server returns them, and the tests compare them as
            // ordered lists.
            JSONArray rows = call("cmlm/custom-groups/get-all-group-members-paged", "group_id=" + groups.getJSONObject(i).getInt("group_id"))
                    .getJSONObject("response").getJSONObject("data").getJSONArray("downline_users");
            List<String> ids = new ArrayList<>();
            for (int j = 0; j < rows.length(); j++) ids.add(rows.getJSONObject(j).getString("member_id"));
            return ids;
        }
        // Null is distinct from an empty list: it means the group no longer exists. The delete
        // tests rely on this.
        return null;
    }

    @Test
    public void newGroupIsBuiltFromSystemGroupMembersAndSaved() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Custom Groups");
        host.step("menu add_group_btn");
        // Proceeding with an empty name must fail with the minimum-length toast and keep the user
        // on the name screen.
        host.step("click proceed");
        assertEquals(host.app.getString(R.string.cgroup_length_min), toast());
        host.step("type memberName Leaders");
        host.step("click proceed");
        assertTrue(host.current() instanceof GroupsListActivity);
        host.step("click \"My Frontline\"");
        host.step("click includeUser[1]");
        host.step("click includeUser[2]");
        host.step("click includeUser[2]");
        host.step("click \"Chen, Carol\"");
        host.step("click includeUser");
        host.step("click backToAddGroup");
        host.step("click save");
        host.settle(1000);
        assertTrue(host.current() instanceof GroupDetailActivity);
        String screen = host.screen();
        assertTrue(screen, screen.contains("\"Leaders\"") && screen.contains("\"Brown, Bob\"") && screen.contains("\"Fox, Frank\""));
        // The saved group on the backend holds exactly these two member ids, in this order.
        assertEquals(Arrays.asList("1002", "1006"), groupMembers("1001", "Leaders"));
    }

    @Test
    public void groupIsRenamedOnlyToValidNamesAndDeleted() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Custom Groups");
        host.step("click \"Bob's Team\"");
        host.step("click rename");
        // A trailing hyphen breaks the name rules (see groupNameRules), so the rename is refused
        // with the cgroup_name toast.
        host.step("type memberName Team-");
        host.step("click procedeRename");
        assertEquals(host.app.getString(R.string.cgroup_name), toast());
        host.step("type memberName Team Two");
        host.step("click procedeRename");
        assertEquals("Team Two", host.current().getTitle().toString());
        // Renaming keeps the original membership. Only the group_name changes on the backend.
        assertEquals(Arrays.asList("1002", "1004", "1003"), groupMembers("1001", "Team Two"));
        host.step("click delete");
        host.step("click \"Delete\"");
        host.settle(500);
        assertTrue(host.current() instanceof ManageCustomGroups);
        assertFalse(host.screen().contains("Team Two"));
        // Null here proves the backend no longer has any group by that name.
        assertNull(groupMembers("1001", "Team Two"));
    }

    @Test
    public void memberListOfASavedGroupRenamesAndDeletesIt() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Custom Groups");
        host.step("click \"Bob's Team\"");
        // Tapping a member row of a saved group opens its member list, which offers rename and
        // delete itself.
        host.step("click \"Brown, Bob\"");
        assertTrue(host.current() instanceof MembersListActivity);
        assertTrue(host.screen().contains("\"Diaz, Dan\""));
        host.step("click rename");
        host.step("type memberName Crew");
        host.step("click procedeRename");
        host.settle(500);
        // In the screen dump, a view's id is marked with # and followed by its text. This confirms
        // the groupName view shows the new name.
        assertTrue(host.screen().contains("#groupName \"Crew\""));
        assertEquals(Arrays.asList("1002", "1004", "1003"), groupMembers("1001", "Crew"));
        host.step("click delete");
        // On this path the confirmation button reads "OK" rather than the "Delete" used from the
        // group detail.
        host.step("click \"OK\"");
        host.settle(500);
        assertTrue(host.current() instanceof ManageCustomGroups);
        assertNull(groupMembers("1001", "Crew"));
    }

    @Test
    public void groupNameRules() {
        // Calls the validator directly with the application context. Each rejection also posts a
        // toast, which is checked right after that call.
        Utility u = Utility.getInstance();
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(u.verifyCustomGroupName(c, ""));
        assertEquals(c.getString(R.string.cgroup_length_min), toast());
        // This name is 21 characters long and is refused with the maximum-length message.
        assertFalse(u.verifyCustomGroupName(c, "A name of over twenty"));
        assertEquals(c.getString(R.string.cgroup_length_max), toast());
        for (String bad : new String[]{"Team  A", "Team-", "Bob's"}) {
            assertFalse(bad, u.verifyCustomGroupName(c, bad));
            assertEquals(c.getString(R.string.cgroup_name), toast());
        }
        assertTrue(u.verifyCustomGroupName(c, "Team A-1/B"));
    }

    @Test
    public void brokenGroupDropsDepartedMembersOnRebuild() throws Exception {
        // Member 1002's seeded groups include one that the list marks with the broken icon.
        AppHost host = login("1002", "bob123");
        drawer(host, "Custom Groups");
        assertTrue(host.screen().contains("#icn_broken"));
        host.step("click \"Study Group\"");
        assertTrue(host.current() instanceof BrokenGroupDetailActivity);
        List<String> departed = new ArrayList<>();
        Adapter rows = ((ListView) host.find("groupsList")).getAdapter();
        // Reads the adapter rows instead of the screen text, so the broken flag itself can be
        // checked. The expected value 1006 shows that getGroupId holds the member id for these
        // rows.
        for (int i = 0; i < rows.getCount(); i++) {
            StrongGroupListingObject row = (StrongGroupListingObject) rows.getItem(i);
            if (row.isBroken()) departed.add(row.getGroupId());
        }
        assertEquals(Arrays.asList("1006"), departed);
        // Saving the rebuilt group drops the departed member. The detail screen and the backend
        // both no longer list Frank.
        host.step("click save");
        host.settle(500);
        assertTrue(host.current() instanceof GroupDetailActivity);
        assertFalse(host.screen().contains("Frank"));
        assertEquals(Arrays.asList("1004"), groupMembers("1002", "Study Group"));
        // A raw search of the JSON text confirms that no group of member 1002 is still flagged
        // is_broken.
        assertFalse(call("cmlm/custom-groups/get-all-groups", "member_id=1002&include_user_group=true").toString().contains("\"is_broken\":true"));
    }

    @Test
    public void searchOverLocalTablesIncludesAndExcludesMembers() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Custom Groups");
        host.step("click \"Bob's Team\"");
        host.step("click edit");
        host.step("click search");
        // Two letters are too few for a search and produce the required-text toast. Three letters
        // ("Fox") run the search.
        host.step("type search Fo");
        host.step("click searchInPrimeries");
        assertEquals(host.app.getString(R.string.error_search_text_required), toast());
        host.step("type search Fox");
        host.step("click searchInPrimeries");
        host.step("click \"Fox, Frank\"");
        host.step("click addMember");
        // Switching to search by member id finds member 1005 by its id.
        host.step("click searchByMemberID");
        host.step("type search 1005");
        host.step("click searchInPrimeries");
        assertTrue(host.screen().contains("\"Evans, Eve\""));
        host.step("click searchByPIN");
        // A PIN search needs a level; includeUser[2] picks one before the search is retried.
        host.step("click searchInPrimeries");
        assertEquals(host.app.getString(R.string.error_select_pin_level), toast());
        host.step("click includeUser[2]");
        host.step("click searchInPrimeries");
        String found = host.screen();
        // The level search lists Carol and Bob, but not Frank, who was already added to the group.
        assertTrue(found, found.contains("\"Chen, Carol\"") && found.contains("\"Brown, Bob\"") && !found.contains("Fox, Frank"));
        host.step("click \"Chen, Carol\"");
        host.step("click excludeMember");
        host.step("back");
        host.step("click save_group");
        host.settle(500);
        // Frank was added and Carol excluded, leaving these three ids on the backend in server
        // order.
        assertEquals(Arrays.asList("1002", "1004", "1006"), groupMembers("1001", "Bob's Team"));
    }
}
