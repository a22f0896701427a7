package com.ixrino.cloudmessage.activity;

import android.text.Editable;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.ContactsCompletionView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageAttachmentsTest.stored;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.drawer;
import static com.ixrino.cloudmessage.activity.MyMessagesTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ComposeMessageTest {

    /**
     * Every test starts from the backend's reset data, so records from earlier tests never leak
     * in.
     */
    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    /**
     * Picks Bob from the contacts screen and then goes back twice to return to the compose screen
     * with him as recipient; callers must already be on ComposeMessage.
     */
    static void toBob(AppHost host) throws Exception {
        host.step("click cm_contacts_btn");
        host.step("click \"My Frontline\"");
        // Lets the contact list load before a name is clicked.
        host.settle(1000);
        host.step("click \"Brown, Bob\"");
        host.step("back");
        host.step("back");
    }

    @Test
    public void messageToAContactGoesThroughTheOutboxToTheirInbox() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        toBob(host);
        assertTrue(host.current() instanceof ComposeMessage);
        host.step("type cm_subject Lunch plan");
        host.step("type cm_body Shall we meet at noon?");
        host.step("click cm_send_btn");
        // The first confirmation is the outbox toast; the actual delivery happens afterwards.
        assertEquals(host.app.getString(R.string.msg_outbox_saved), toast());
        // Gives the outbox time to send, after which the app is back on the message list.
        host.settle(4000);
        assertTrue(host.current() instanceof MyMessages);
        // The message must appear both in Bob's (1002) received messages and in Alice's (1001)
        // sent messages.
        JSONObject got = find("received_messages", "1002", "Lunch plan");
        assertNotNull(got);
        assertTrue(got.getJSONObject("message").getString("body").startsWith("Shall we meet at noon?"));
        assertEquals("1001", got.getJSONObject("message").getString("sender_ltdid"));
        assertNotNull(find("messages", "1001", "Lunch plan"));
    }

    @Test
    public void tappedRecipientShowsItsPopupWhoseRemoveTakesItOut() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        toBob(host);
        ContactsCompletionView to = (ContactsCompletionView) host.find("recipients_info");
        assertEquals(1, to.getObjects().size());
        Editable text = to.getText();
        Object token = text.getSpans(0, text.length(), ReplacementSpan.class)[0];
        // Aims one pixel inside the first recipient chip: the chip's horizontal start within the
        // text layout, plus the view's left and top padding.
        float x = to.getLayout().getPrimaryHorizontal(text.getSpanStart(token)) + to.getTotalPaddingLeft() + 1, y = to.getTotalPaddingTop() + 1;
        to.requestFocus();
        // A down and an up 50 ms apart at the same point make a tap on the chip.
        to.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        to.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(500);
        // The tap opens a popup whose title names the contact.
        assertTrue(((TextView) host.find("title")).getText().toString().startsWith("Bob Brown"));
        host.step("click ic_remove");
        assertTrue(to.getObjects().isEmpty());
        // Removing the recipient also closes the popup, so its button is gone.
        assertNull(host.find("ic_remove"));
    }

    @Test
    public void webLinkIsSentAndOpensInTheBrowser() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        host.step("click att_link");
        host.step("type weblink_text example.com/offer");
        host.step("click weblink_save_btn");
        assertTrue(host.current() instanceof ComposeMessage);
        toBob(host);
        host.step("type cm_subject Our offer");
        host.step("click cm_send_btn");
        host.settle(3000);
        JSONArray atts = find("received_messages", "1002", "Our offer").getJSONObject("message").getJSONArray("attachments");
        assertEquals("weblink", atts.getJSONObject(0).getString("attachment_type"));
        // Looks for the slashes escaped as \/, as they appear in the serialized array.
        assertTrue(atts.toString(), atts.toString().contains("http:\\/\\/example.com\\/offer"));

        drawer(host, "Sent");
        host.step("click \"Our offer\"");
        host.step("click attachments_info");
        host.step("click thumb");
        // host.viewed holds the intent the app tried to open outside itself.
        assertEquals("http://example.com/offer", String.valueOf(host.viewed.getData()));
    }

    @Test
    public void noRecipientIsRefusedAndBackSavesADraft() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        host.step("type cm_subject Plans");
        // With no recipient the send is refused with a toast and nothing reaches the backend.
        host.step("click cm_send_btn");
        assertEquals(host.app.getString(R.string.error_contacts_required), toast());
        assertTrue(host.current() instanceof ComposeMessage);
        assertNull(find("messages", "1001", "Plans"));

        // Leaving a message that has content asks whether to save it; choosing save stores it as a
        // draft.
        host.step("back");
        host.step("click \"" + host.app.getString(R.string.label_save) + "\"");
        host.settle(3000);
        assertTrue(host.current() instanceof MyMessages);
        drawer(host, "Drafts");
        host.settle(3000);
        assertTrue(host.current() instanceof DraftMessages);
        // Opening the draft returns to compose with the subject filled in.
        host.step("click \"Plans\"");
        assertTrue(host.current() instanceof ComposeMessage);
        assertTrue(host.screen().contains("\"Plans\""));
    }

    @Test
    public void cameraPhotoIsAttachedAndSent() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        host.step("click att_media");
        host.step("click \"Take Photo\"");
        host.settle(500);
        // The attachment counter text has two spaces between the count and the word.
        assertEquals("1  attached", ((TextView) host.find("attachments_info")).getText().toString());
        toBob(host);
        host.step("type cm_subject Snapshot");
        host.step("click cm_send_btn");
        host.settle(4000);
        JSONArray atts = find("received_messages", "1002", "Snapshot").getJSONObject("message").getJSONArray("attachments");
        assertEquals(atts.toString(), "photo", atts.getJSONObject(0).getString("attachment_type"));
        String key = atts.getJSONObject(0).getString("s3key");
        // A photo may be stored in either of two buckets, so either one passes.
        assertTrue(key, stored("standin-source", key) || stored("standin-main", key));
    }

    @Test
    public void recordedAudioIsAttachedAndSent() throws Exception {
        AppHost host = login("1001", "alice123");
        host.step("click compose_msge");
        host.step("click att_audio");
        host.step("click \"Record Audio\"");
        assertTrue(host.current() instanceof AudioRecorder);
        host.step("click recorder_start");
        host.settle(1000);
        host.step("click recorder_stop");
        assertEquals("1  attached", ((TextView) host.find("attachments_info")).getText().toString());
        toBob(host);
        host.step("type cm_subject Recorded note");
        host.step("click cm_send_btn");
        host.settle(4000);
        JSONArray atts = find("received_messages", "1002", "Recorded note").getJSONObject("message").getJSONArray("attachments");
        assertEquals(atts.toString(), "audio", atts.getJSONObject(0).getString("attachment_type"));
        // Audio must land in the audio-video source bucket.
        assertTrue(atts.toString(), stored("standin-source-av", atts.getJSONObject(0).getString("s3key")));
    }
}
