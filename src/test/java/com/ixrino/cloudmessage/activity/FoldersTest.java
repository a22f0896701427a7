/*
 * Manages message folders through the Folders screen and checks each change against the backend's
 * folder list, not only the screen. The backend starts with Inbox and Projects for member 1001.
 * The tests cover add, rename, delete, reorder, and refusing reserved or taken names.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Folder titles for member 1001 in the order the backend returns them, which is the order the
     * tests compare against.
     */
    private static List<String> folders() throws Exception {
        JSONArray a = msg("folders", "1001", null).getJSONObject("data").getJSONArray("folders");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getString("title"));
        return out;
    }

    /**
     * Enters a name in the folder dialog and confirms it, then waits for the request to finish.
     */
    private static void name(AppHost host, String name) throws Exception {
        host.step("type folder_name_et " + name);
        host.step("click proceed");
        host.settle(1000);
    }

    @Test
    public void addRenameReorderAndDeleteFolders() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click folder_label_btn");
        assertTrue(host.current() instanceof Folders);
        host.step("click add_folder_btn");
        name(host, "Clients");
        // A new folder is appended after the two existing ones.
        assertEquals(Arrays.asList("Inbox", "Projects", "Clients"), folders());
        assertTrue(host.screen().contains("\"Clients\""));

        // In edit mode, tapping a folder offers rename and delete.
        host.step("click edit_folder_btn");
        host.step("click \"Clients\"");
        host.step("click \"" + host.app.getString(R.string.label_rename) + "\"");
        name(host, "Customers");
        assertEquals(Arrays.asList("Inbox", "Projects", "Customers"), folders());

        host.step("click \"Projects\"");
        host.step("click \"" + host.app.getString(R.string.label_delete) + "\"");
        // Deleting needs the OK confirmation before any request is sent.
        host.step("click \"OK\"");
        host.settle(1000);
        assertEquals(Arrays.asList("Inbox", "Customers"), folders());
        assertTrue(!host.screen().contains("\"Projects\""));
    }

    @Test
    public void reorderSendsTheShownOrder() throws Exception {
        // Clients is added on the backend before login so the app loads three folders: Inbox,
        // Projects, Clients.
        msg("folders", "1001", "name=Clients");
        AppHost host = login("1001", "alice123");
        host.step("click folder_label_btn");
        host.step("click reorder_folder_btn");
        host.step("click \"Clients\"");
        // Moving Clients up one place puts it above Projects; edit_folder_btn followed by OK then
        // sends the new order.
        host.step("click up_folder_btn");
        host.step("click edit_folder_btn");
        host.step("click \"OK\"");
        host.settle(1000);
        assertEquals(Arrays.asList("Inbox", "Clients", "Projects"), folders());
    }

    @Test
    public void reservedAndTakenNamesAreRefused() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click folder_label_btn");
        host.step("click add_folder_btn");
        // Sent is refused as a reserved name.
        name(host, "Sent");
        assertEquals(host.app.getString(R.string.folder_reserved_sent), toast());
        // projects differs from Projects only in case and is still refused as taken, so the list
        // stays unchanged.
        name(host, "projects");
        assertEquals(host.app.getString(R.string.folder_exist), toast());
        assertEquals(Arrays.asList("Inbox", "Projects"), folders());
    }
}
