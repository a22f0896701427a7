/*
 * Walks the profile screen after logging in. It checks the LOS sync, the signature, the attachment
 * limit, the notification sound, the EULA link, the message download, the cache clearing and the
 * profile picture. Each result is confirmed through a toast, and where possible through the
 * backend (call, avatar) or local preferences.
 */
package com.ixrino.cloudmessage.activity;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.activity.SoundSelectionActivity;
import com.tallenia.enums.Sound;
import com.tallenia.utils.QCAppPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.call;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.drawer;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.login;
import static com.ixrino.cloudmessage.activity.ManageCustomGroupsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Before
    public void backend() {
        StandInServer.start();
        StandInServer.reset();
    }

    private static int avatar() throws Exception {
        // Asks StandInServer's media path for member 1001's stored photo and returns only the HTTP
        // status: 200 after an upload and 404 after a removal. No body is read.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.port() + "/s3/standin-media/profile_photos/1001_m.jpg").openConnection();
        return c.getResponseCode();
    }

    @Test
    public void settingsSyncSignatureSoundLinksAndCache() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Profile");
        assertTrue(host.current() instanceof UserProfile);
        host.step("click syncLosData");
        assertEquals(host.app.getString(R.string.confirm_los_sync_process_started), toast());
        // The sync runs after the toast, so the status is read only after time to finish; the
        // assert expects status 1.
        host.settle(1500);
        assertEquals(1, Utility.getInstance().getFetchLOSDataStatus());

        host.step("type edt_messag_signature Alice A. - Lead");
        host.step("click btn_update_signature");
        assertEquals(host.app.getString(R.string.message_user_signature_updated), toast());
        // The new signature is read back from the server, not just from the toast.
        assertEquals("Alice A. - Lead", call("msg/user_signature", "ltdid=1001&member_id=1001").getString("data"));

        host.step("type attachments_size_limit 25");
        host.step("type attachments_size_limit 25MB");
        // The stored limit must be 25 after both "25" and "25MB" are typed, so the suffix does not
        // reach the stored number. 10L is only the default returned when the key is absent.
        assertEquals(25L, AppPreference.getInstance().getLong(host.app, "attachmentsSizeLimit", 10L));

        host.step("click layout_sound");
        host.step("click \"Show Up\"");
        host.step("menu save");
        // Saving the sound returns to the profile, and the label shows the chosen name.
        assertTrue(host.current() instanceof UserProfile);
        assertTrue(host.screen().contains("#sound_label \"Show Up\""));

        host.step("click tv_eula");
        assertTrue(host.current() instanceof WebViewActivity);
        // The link opens WebViewActivity with a url extra ending in the EULA page path.
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith("/pages/eula"));
        host.step("back");

        host.step("menu btn_download_all");
        host.step("click \"Yes\"");
        host.settle(1000);
        assertEquals("Messages synced with the server.", toast());

        File cached = new File(Utility.getExternalFileDir(), "cached.txt");
        // A one-byte file is written first, so clearing the cache has something to delete, and its
        // absence proves the delete.
        Files.write(cached.toPath(), new byte[]{1});
        host.step("menu btn_clear_cache");
        host.step("click \"Yes\"");
        assertFalse(cached.exists());
    }

    @Test
    public void quickChatSoundIsSavedForPushesAndProfile() throws Exception {
        AppHost host = login("1001", "alice123");
        // Clears the stored sound in QuickChatTest's database first, so the later assert cannot
        // pass on a leftover value.
        QuickChatTest.root().child("users/1001/info/sound_name").setValue(null);
        drawer(host, "Profile");
        host.step("click layout_sound");
        assertTrue(host.current() instanceof SoundSelectionActivity);
        host.step("click \"Show Up\"");
        host.step("menu save");
        assertTrue(host.current() instanceof UserProfile && host.screen().contains("#sound_label \"Show Up\""));
        // The choice is saved in two places: the user's record in the chat database and the local
        // QCAppPreference.
        assertEquals(Sound.ShowUp.getValue(), QuickChatTest.db("users/1001/info/sound_name"));
        assertEquals(Sound.ShowUp, QCAppPreference.getInstance().getSoundEnum(host.app));
    }

    @Test
    public void pictureIsUploadedAndRemoved() throws Exception {
        AppHost host = login("1001", "alice123");
        drawer(host, "Profile");
        host.step("menu btn_upload_pic");
        assertTrue(host.current() instanceof ProfilePicture);
        host.step("click profile_upload_btn");
        // Uploading before a picture is chosen is refused with an error toast.
        assertEquals(host.app.getString(R.string.error_profile_picture), toast());
        // The media step comes before pick, which then chooses me.png from the photo library
        // chooser.
        host.step("media me.png");
        host.step("click profile_change_btn");
        host.step("click \"Photo Library\"");
        host.step("pick me.png");
        host.step("click profile_upload_btn");
        host.settle(1000);
        assertEquals(host.app.getString(R.string.msg_profile_picture_uploaded), toast());
        // The upload reached the server, since the photo URL now answers 200.
        assertEquals(200, avatar());

        host.step("back");
        // The picture screen is opened again from the profile, because removal is done from that
        // screen.
        host.step("menu btn_upload_pic");
        host.settle(500);
        host.step("click profile_remove_btn");
        host.step("click \"Yes\"");
        host.settle(500);
        assertEquals(host.app.getString(R.string.msg_profile_picture_removed), toast());
        // After removal the same URL answers 404.
        assertEquals(404, avatar());
    }
}
