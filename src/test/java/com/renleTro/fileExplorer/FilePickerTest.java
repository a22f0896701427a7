/*
 * Checks the picker activities without a server or login. LibraryAttachmentActivity passes its
 * picks through ExtendedDataHolder and a result code. ViewMediaActivity returns an intent holding
 * MEDIA and attachment_type, or a cancel. AsyncThumbnailGenerator and AsyncLoader are tested on a
 * video whose frames cannot be read. Setup adds a PNG, a 64-byte HEIC and an MP4 to the device's
 * media before each test.
 */
package com.renleTro.fileExplorer;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.ixrino.cloudmessage.AppHost;
import com.ixrino.cloudmessage.R;
import com.renleTro.fileExplorer.activities.LibraryAttachmentActivity;
import com.renleTro.fileExplorer.activities.ViewMediaActivity;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.synchronousTasks.AsyncLoader;
import com.renleTro.fileExplorer.synchronousTasks.AsyncThumbnailGenerator;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker's rules: which picks are kept, backing out, the chat picker's result, and thumbnails of videos this machine cannot decode. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private AppHost host;

    @Before
    public void deviceMedia() throws Exception {
        host = new AppHost();
        host.addMedia("beach.png", "image/png", AppHost.tinyMedia("beach.png", 0));
        // 64 zero bytes labelled image/heic; the test expects this pick to be rejected as
        // unsupported.
        host.addMedia("scan.heic", "image/heic", new byte[64]);
        host.addMedia("trip.mp4", "video/mp4", AppHost.tinyMedia("trip.mp4", 0));
    }

    private Activity library(Attachment.MediaTypesEnum type) {
        // The media type goes in as its ordinal, and ibo_id 1001 later shows up as the prefix of
        // unique names.
        return host.start(new Intent(host.app, LibraryAttachmentActivity.class).putExtra("mediaType", type.ordinal()).putExtra("ibo_id", "1001"));
    }

    @Test
    public void unsupportedPicksAreSkippedAndBackingOutReturnsNoList() throws Exception {
        Activity picker = library(Attachment.MediaTypesEnum.PHOTO);
        // Of the two picks, only beach.png is kept; the result is still RESULT_OK.
        host.pick("beach.png", "scan.heic");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked") List<NewAttachment> kept = (List<NewAttachment>) ExtendedDataHolder.getInstance().getExtra("list");
        assertEquals(1, kept.size());
        // Unique names take the form 1001-digits-beach followed by digits and .png.
        assertTrue(kept.get(0).getUniqueName().matches("1001-\\d+-beach\\d+\\.png"));
        assertEquals(host.app.getString(R.string.unsupported_file_error), ShadowToast.getTextOfLatestToast());

        picker = library(Attachment.MediaTypesEnum.PHOTO);
        // An empty pick stands for backing out of the picker.
        host.pick();
        assertTrue(picker.isFinishing());
        // No list can be read after backing out, even though the earlier pick stored one.
        assertNull(ExtendedDataHolder.getInstance().getExtra("list"));
    }

    @Test
    public void chatPickerReturnsMediaOrNothing() throws Exception {
        // The chat picker takes its media type as a serializable MessageType, not as an ordinal.
        Activity picker = host.start(new Intent(host.app, ViewMediaActivity.class).putExtra("mediaType", MessageType.VIDEO));
        host.pick("trip.mp4");
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(MessageType.VIDEO, result.getSerializableExtra("attachment_type"));
        List<Media> media = result.getParcelableArrayListExtra("MEDIA");
        // The returned media points to a copy named trip_ followed by digits and .mp4.
        assertTrue(new File(media.get(0).getMediaUri()).getName().matches("trip_\\d+\\.mp4"));

        picker = host.start(new Intent(host.app, ViewMediaActivity.class).putExtra("mediaType", MessageType.PHOTO));
        host.pick();
        // Unlike the library picker, the chat picker answers an empty pick with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // TEXT is not a media type, so no picker activity stays open and nothing pickable is
        // shown.
        host.start(new Intent(host.app, ViewMediaActivity.class).putExtra("mediaType", MessageType.TEXT));
        assertTrue(host.stack.isEmpty());
        assertFalse(host.screen().contains("picker"));
    }

    @Test
    public void videoThumbnailsFallBackToThePlaceholderWhenFramesCannotBeRead() throws Exception {
        File video = new File(host.app.getCacheDir(), "trip.mp4");
        Files.write(video.toPath(), AppHost.tinyMedia("trip.mp4", 0));
        NewAttachment clip = new NewAttachment("trip.mp4", "trip", Attachment.MediaTypesEnum.VIDEO, video.length(), video.getPath(), false, "u");
        // get() blocks until the generator has finished every item.
        new AsyncThumbnailGenerator(host.app, Arrays.asList(clip), 100).execute().get();
        // No thumbnail file is written when the video's frames cannot be read.
        assertFalse(new File(FileExplorerUtils.INSTANCE.getThumbnailFileDir(host.app, "trip.mp4")).exists());

        ImageView thumb = new ImageView(host.app);
        List<Object> done = new ArrayList<>();
        // done::add records each completion callback; ic_thumb_video is the placeholder to fall
        // back to.
        new AsyncLoader(host.app, video.getPath(), "trip.mp4", thumb, 100, done::add, R.drawable.ic_thumb_video).execute();
        host.settle(1000);
        assertEquals(1, done.size());
        // Exactly one completion, and the image view shows the placeholder resource.
        assertEquals(R.drawable.ic_thumb_video, shadowOf(thumb.getDrawable()).getCreatedFromResId());
    }
}
