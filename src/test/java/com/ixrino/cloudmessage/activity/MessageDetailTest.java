/*
 * Checks the message detail screen for received, sent and trashed messages: reading and replying,
 * opening image and audio attachments, recall, resend, restore and permanent delete. Before
 * logging in, tests seed messages through MyMessagesTest.msg and upload files with putOnS3, so the
 * app sees them on its first load. Each action's effect is then confirmed by querying the
 * backend's message lists with find. Every test starts from a reset StandInServer.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.velsarix.activity.AudioPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.drawer;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.find;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.msg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    @Test
    public void readAndReplyReachesTheSender() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click \"Weekly numbers\"");
        assertTrue(host.current() instanceof MessageDetail);
        assertTrue(host.screen().contains("\"Hi Alice, the weekly numbers are ready.\""));
        assertFalse(host.screen().contains("#recall_btn_top"));
        // Opening the message marks it read on the backend, not only on screen.
        assertTrue(find("received_messages", "1001", "Weekly numbers").getJSONObject("message").getJSONObject("received").getBoolean("read"));

        host.step("click reply_btn_top");
        assertTrue(host.current() instanceof ComposeMessage);
        host.step("type cm_body Thanks Bob");
        host.step("click cm_send_btn");
        host.settle(4000);
        assertTrue(host.current() instanceof MessageDetail);
        // The reply goes back to sender 1002 with "Re: " prefixed to the original subject.
        JSONObject reply = find("received_messages", "1002", "Re: Weekly numbers");
        assertNotNull(reply);
        // startsWith allows any text the app puts after the typed body.
        assertTrue(reply.getJSONObject("message").getString("body").startsWith("Thanks Bob"));
    }

    @Test
    public void receivedMessageListsItsAttachments() throws Exception {
        // Posts, as member 1002, a message to 1001 that carries the metadata of one photo
        // attachment.
        msg("messages", "1002", "recipient_users[]=1001&message[subject]=Sea photo&message[body]=Look&attachments[][attachment_type]=photo"
                + "&attachments[][content_type]=image/png&attachments[][file_size]=10&attachments[][s3key]=photos/1002-sea.png&attachments[][name]=sea");
        AppHost host = login("1001", "alice123");
        host.step("click \"Sea photo\"");
        String shown = host.screen();
        host.step("click attachments_info");
        // The screen is captured before leaving the detail, because the "1 attached" label belongs
        // to the detail screen, not the attachment list.
        assertTrue(shown, shown.contains("\"1 attached\"") && host.current() instanceof ManageAttachments && host.screen().contains("\"sea\""));
        host.step("click thumb");
        assertTrue(host.screen(), host.current() instanceof ImageSwapAttachment);
    }

    @Test
    public void imageAttachmentIsShownAgainAfterTheDeviceTurns() throws Exception {
        // The bucket prefix followed by the attachment's s3key gives the path the app downloads
        // from.
        putOnS3("standin-media/photos/1002-sea.png", AppHost.tinyMedia("sea.png", 0));
        msg("messages", "1002", "recipient_users[]=1001&message[subject]=Sea photo&message[body]=Look&attachments[][attachment_type]=photo"
                + "&attachments[][content_type]=image/png&attachments[][file_size]=10&attachments[][s3key]=photos/1002-sea.png&attachments[][name]=sea");
        AppHost host = login("1001", "alice123");
        host.step("click \"Sea photo\"");
        host.step("click attachments_info");
        host.step("click thumb");
        host.settle(2000);
        Drawable shown = ((ImageView) host.find("attachment_imageview")).getDrawable();
        // After the download, the view must hold a decoded bitmap rather than a placeholder.
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        // Rotation recreates the activity. The image must be loaded again with the same intrinsic
        // width.
        host.step("rotate");
        host.settle(2000);
        assertTrue(host.screen(), host.current() instanceof ImageSwapAttachment);
        Drawable again = ((ImageView) host.find("attachment_imageview")).getDrawable();
        assertTrue(String.valueOf(again), again instanceof BitmapDrawable && again.getIntrinsicWidth() == shown.getIntrinsicWidth());
    }

    @Test
    public void receivedAudioIsDownloadedAndOpensInThePlayer() throws Exception {
        byte[] wav = AppHost.tinyMedia("note.wav", 500);
        // Audio is uploaded under a different bucket from the photo test. file_size in the message
        // is set to the exact byte count.
        putOnS3("standin-source-av/audios/1002-note.wav", wav);
        msg("messages", "1002", "recipient_users[]=1001&message[subject]=Voice note&message[body]=Listen&attachments[][attachment_type]=audio"
                + "&attachments[][content_type]=audio/x-wav&attachments[][file_size]=" + wav.length + "&attachments[][s3key]=audios/1002-note.wav&attachments[][name]=note");
        AppHost host = login("1001", "alice123");
        host.step("click \"Voice note\"");
        host.step("click attachments_info");
        host.step("click thumb");
        host.settle(1000);
        assertTrue(host.screen(), host.current() instanceof AudioPlayerActivity);
        // The player receives a local file Uri. Its length matching the uploaded bytes shows that
        // the whole file was downloaded.
        Uri played = host.current().getIntent().getParcelableExtra("path");
        assertEquals("file", played.getScheme());
        assertEquals(wav.length, new File(played.getPath()).length());
    }

    @Test
    public void sentMessageOffersRecallAndRecallRemovesItFromRecipients() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Sent");
        host.step("click \"Welcome to the team\"");
        String screen = host.screen();
        // A sent message offers recall and resend but no folder button.
        assertTrue(screen.contains("#recall_btn_top") && screen.contains("#resend_btn_top"));
        assertFalse(screen.contains("#folder_btn_top"));
        assertNotNull(find("received_messages", "1002", "Welcome to the team"));
        host.step("click recall_btn_top");
        host.step("click \"Yes\"");
        // The recall may ask for a second confirmation, so "Yes" is clicked again only when it is
        // still shown.
        if (host.findText("Yes") != null) host.step("click \"Yes\"");
        host.settle(2000);
        // Recall removes the message from the recipient's received list and from the sender's sent
        // list.
        assertNull(find("received_messages", "1002", "Welcome to the team"));
        assertNull(find("messages", "1001", "Welcome to the team"));
    }

    @Test
    public void trashedMessageOffersRestoreAndDeleteForever() throws Exception {
        int id = find("received_messages", "1001", "Weekly numbers").getJSONObject("message").getJSONObject("received").getInt("id");
        // Posting _method=delete to the received message moves it to trash, so the test starts
        // with a trashed message.
        msg("received_messages/" + id, "1001", "_method=delete");
        AppHost host = login("1001", "alice123");
        drawer(host, "Trash");
        host.step("click \"Weekly numbers\"");
        String screen = host.screen();
        assertTrue(screen.contains("#restore_btn_trash") && screen.contains("#delete_btn_trash"));
        assertFalse(screen.contains("#reply_btn_top"));
        host.step("click restore_btn_trash");
        host.step("click \"Yes\"");
        host.settle(1500);
        // Restore returns the message to the Inbox folder and removes it from the archived list.
        assertEquals("Inbox", find("received_messages", "1001", "Weekly numbers").getString("folder_name"));
        assertNull(find("archived_received_messages", "1001", "Weekly numbers"));
    }

    @Test
    public void resendBringsATrashedCopyBackUnreadToTheRecipient() throws Exception {
        int id = find("received_messages", "1002", "Welcome to the team").getJSONObject("message").getJSONObject("received").getInt("id");
        // The recipient trashes the copy first, and the assertion confirms it has left the
        // received list.
        msg("received_messages/" + id, "1002", "_method=delete");
        assertNull(find("received_messages", "1002", "Welcome to the team"));
        AppHost host = login("1001", "alice123");
        drawer(host, "Sent");
        host.step("click \"Welcome to the team\"");
        host.step("click resend_btn_top");
        host.settle(1000);
        // Resend brings the copy back to the recipient's received list, marked unread.
        assertFalse(find("received_messages", "1002", "Welcome to the team").getJSONObject("message").getJSONObject("received").getBoolean("read"));
    }

    @Test
    public void deleteFromTrashRemovesTheMessageForGood() throws Exception {
        int id = find("received_messages", "1001", "Weekly numbers").getJSONObject("message").getJSONObject("received").getInt("id");
        msg("received_messages/" + id, "1001", "_method=delete");
        AppHost host = login("1001", "alice123");
        drawer(host, "Trash");
        host.step("click \"Weekly numbers\"");
        host.step("click delete_btn_trash");
        host.step("click \"Yes\"");
        host.settle(1000);
        assertTrue(host.current() instanceof TrashMessages);
        assertFalse(host.screen().contains("\"Weekly numbers\""));
        // Deleting from trash removes the message from both the archived and the received lists.
        assertNull(find("archived_received_messages", "1001", "Weekly numbers"));
        assertNull(find("received_messages", "1001", "Weekly numbers"));
    }

    /** Puts a file on the stand-in S3, as a sender's upload would. */
    private static void putOnS3(String key, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, c.getResponseCode());
    }
}
