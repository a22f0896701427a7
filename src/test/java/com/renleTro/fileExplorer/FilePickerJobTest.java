/*
 * Picks two photos through the compose screen's media menu and checks what the picker leaves
 * behind. The compose screen must show an attachment count, and ExtendedDataHolder must hold a
 * list under "list". Each entry in that list must be a PHOTO whose file is a renamed copy with the
 * same bytes as the source.
 */
package com.renleTro.fileExplorer;

import android.widget.TextView;

import com.ixrino.cloudmessage.AppHost;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photos picked from the device's media in compose come back as attachments: copies in the app's cache, shown as attached. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerJobTest {
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
        login(host, "1001", "alice123");
        host.settle(5000);
    }

    @Test
    public void pickedPhotosBecomeAttachments() throws Exception {
        byte[] png = AppHost.tinyMedia("beach.png", 0);
        // Both files share the same bytes, so one array serves the byte check for either entry.
        host.addMedia("beach.png", "image/png", png);
        host.addMedia("dunes.png", "image/png", png);
        // The final 2000 ms idle gives copying and the counter update time to finish.
        for (String step : new String[]{"click compose_msge", "click att_media", "click \"Photo Library\"", "pick beach.png dunes.png", "idle 2000"})
            host.step(step);
        assertEquals("2  attached", ((TextView) host.find("attachments_info")).getText().toString());
        // The picked list is read from ExtendedDataHolder under "list", the same key the picker
        // tests use.
        @SuppressWarnings("unchecked") List<NewAttachment> picked = (List<NewAttachment>) ExtendedDataHolder.getInstance().getExtra("list");
        assertEquals(2, picked.size());
        for (NewAttachment a : picked) {
            assertEquals(Attachment.MediaTypesEnum.PHOTO, a.getFileType());
            // Copies keep their stem and extension with digits added, for example beach_ followed
            // by digits, then .png.
            assertTrue(a.getFileName().matches("(beach|dunes)_\\d+\\.png"));
            // Equal bytes show the file was copied as is, not re-encoded.
            assertArrayEquals(png, Files.readAllBytes(new File(a.getFilePath()).toPath()));
        }
    }
}
