/*
 * Drives the compose screen through picking two photos, removing one of them on the
 * attachment-management screen, and sending the message. It then checks through the backend's HTTP
 * endpoints that exactly one attachment reached the recipient and that its file was stored. Before
 * the test, StandInServer is started and reset, so backend data starts from its seed state.
 */
package com.ixrino.cloudmessage.activity;

import android.widget.TextView;

import com.ixrino.cloudmessage.AppHost;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ComposeMessageTest.toBob;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageAttachmentsTest {

    @Before
    public void backend() {
        // The server is started before reset is called, so each test sees freshly reset backend
        // data no matter what an earlier test changed.
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Returns true only when a GET of /s3/<bucket>/<key> answers HTTP 200. Any other status counts
     * as not stored.
     */
    static boolean stored(String bucket, String key) throws Exception {
        return ((HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/" + bucket + "/" + key).openConnection()).getResponseCode() == 200;
    }

    @Test
    public void pickedPhotoIsManagedUploadedAndSent() throws Exception {
        AppHost host = login("1001", "alice123");
        host.addMedia("beach.png", "image/png", AppHost.tinyMedia("beach.png", 0));
        host.addMedia("dunes.png", "image/png", AppHost.tinyMedia("dunes.png", 0));
        host.step("click compose_msge");
        host.step("click att_media");
        host.step("click \"Photo Library\"");
        host.step("pick beach.png dunes.png");
        host.settle(2000);
        // Both picked photos are counted. The label text includes the two spaces the view puts
        // before "attached".
        assertEquals("2  attached", ((TextView) host.find("attachments_info")).getText().toString());
        host.step("click attachments_info");
        assertTrue(host.current() instanceof ManageAttachments);
        host.step("click edit_attachment_btn");
        host.step("click att_name_tv");
        // Delete and then OK confirm the removal of the tapped attachment row.
        host.step("click \"Delete\"");
        host.step("click \"OK\"");
        host.step("back");
        host.step("back");
        assertTrue(host.current() instanceof ComposeMessage);
        // Back on compose, the count has dropped from 2 to 1.
        assertEquals("1  attached", ((TextView) host.find("attachments_info")).getText().toString());

        toBob(host);
        host.step("type cm_subject Beach photo");
        host.step("click cm_send_btn");
        host.settle(6000);
        JSONArray atts = find("received_messages", "1002", "Beach photo").getJSONObject("message").getJSONArray("attachments");
        assertEquals(atts.toString(), 1, atts.length());
        // Either base name is accepted, so the test does not depend on which of the two rows was
        // deleted. The suffix must be an underscore followed by digits.
        assertTrue(atts.toString(), atts.getJSONObject(0).getString("name").matches("(beach|dunes)_\\d+"));
        String key = atts.getJSONObject(0).getString("s3key");
        // The key must carry the sender's prefix photos/1001- and exist in at least one of the two
        // buckets.
        assertTrue(key, key.startsWith("photos/1001-") && (stored("standin-source", key) || stored("standin-main", key)));
    }
}
