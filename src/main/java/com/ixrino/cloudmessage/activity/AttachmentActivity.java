/*
 * Acts as an invisible middle step that obtains one attachment and hands it back to its caller.
 * The mode extra picks the source: 0 for camera, 1 for library, 2 for the audio recorder. onCreate
 * names the target file first, then starts the matching activity through one of three launchers
 * registered as fields. Each launcher callback writes the outcome into this activity's own
 * launching intent, restores the mode and returns that intent with RESULT_OK, so the caller gets
 * its original extras plus the attachment details. The camera path may first go through the
 * runtime CAMERA permission request.
 */
package com.ixrino.cloudmessage.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.CrashLogHelper;
import com.renleTro.fileExplorer.activities.LibraryAttachmentActivity;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AttachmentActivity extends RenleTroActivity {

    private Attachment.MediaTypesEnum mediaType;
    private String fileName;
    /**
     * Read once in handleExtras; any value other than 0, 1 or 2 starts no child activity.
     */
    private int mode;
    private boolean isProfile;

    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    public static final int PHOTO_PERMISSION = 3;
    /**
     * The launchers are field initializers, so they are registered before the activity starts, as
     * the Activity Result API requires. This one checks only for returned data and ignores the
     * result code. If there is no data, it finishes without setting a result.
     */
    ActivityResultLauncher<Intent> recorderModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null) {
            String url = result.getData().getStringExtra("attachment_path");
            // The recorder's long size extra, which defaults to 0, is converted to a string
            // because finishAndSendExtras stores attachment_size as a String.
            String duration = Long.toString(result.getData().getLongExtra("attachment_size", 0));
            // mode 2: recording
            getIntent().putExtra("mode", 2);
            finishAndSendExtras(url, duration, Attachment.MediaTypesEnum.AUDIO.ordinal(), result.getData().getStringExtra("attachment_name"));
        } else
            finish();

    });
    /**
     * A result code other than RESULT_OK finishes without setResult, so the caller receives
     * RESULT_CANCELED. The file is read from the same path that startCameraActivity
     * gave as EXTRA_OUTPUT. File.length() gives 0 if nothing was written there.
     */
    ActivityResultLauncher<Intent> cameraModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() != RESULT_OK) {
            finish();
            return;
        }
        String url = null;
        String duration = null;
        if (mediaType == Attachment.MediaTypesEnum.PHOTO || mediaType == Attachment.MediaTypesEnum.VIDEO) {
            // Uses the same directory and name that startCameraActivity created and gave to the
            // camera, so the path points at the captured file.
            url = Utility.getExternalFileDir() + Constants.getExternalMediaPath() + fileName;
            // The file size in bytes travels in the duration argument; a 2048-byte photo gives
            // "2048".
            duration = Long.toString(new File(Utility.getExternalFileDir() + Constants.getExternalMediaPath(), fileName).length());
        }
        // mode 0: camera
        getIntent().putExtra("mode", 0);
        finishAndSendExtras(url, duration, mediaType.ordinal(), fileName);
    });
    ActivityResultLauncher<Intent> libraryModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // The library activity passes its selection through ExtendedDataHolder under "list" rather
        // than in the result intent. The list is read and stored back under the same key so the
        // caller can pick it up there.
        ArrayList<Attachment> attachmentList = (ArrayList<Attachment>) ExtendedDataHolder.getInstance().getExtra("list");
        // mode 1: gallery
        getIntent().putExtra("mode", 1);
        ExtendedDataHolder.getInstance().putExtra("list", attachmentList);
        // Returned as RESULT_OK whatever result code the library activity gave.
        setResult(RESULT_OK, getIntent());
        finish();
    });

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            handleExtras();
            // A profile picture is always named after the member ID with the photo extension, so
            // each new one gets the same name. Other attachments get a fresh S3 file name plus the
            // extension of the requested media type.
            fileName = isProfile ? Utility.getInstance().getMemberId() + Attachment.getExtensions().get(Attachment.MediaTypesEnum.PHOTO) : Utility.getInstance().createS3FileName() + Attachment.getExtensions().get(mediaType);
            switch (mode) {
                case 0: // camera
                    // Without the permission, the camera starts later from
                    // onRequestPermissionsResult instead of here.
                    if (isCameraPermissionGranted(this) != PackageManager.PERMISSION_GRANTED)
                        requestCameraPermission(this);
                    else
                        startCameraActivity();
                    break;
                case 1: // gallery
                    startLibraryActivity();
                    break;
                case 2: // recording
                    startRecorderActivity();
                    break;
                default:
                    break;
            }

        } catch (IOException e) {
            DebugHelper.trackException(e);
            finish();
        }

    }

    private void startRecorderActivity() {
        Intent intent = new Intent(this, AudioRecorder.class);
        // The recorder receives a path under "files/" and the bare name, and returns them as
        // attachment_path and attachment_name.
        intent.putExtra("attachment_path", "files/" + fileName);
        intent.putExtra("attachment_name", fileName);
        recorderModeLauncher.launch(intent);
    }

    private void handleExtras() {
        mode = getIntent().getIntExtra("mode", -1);
        mediaType = Attachment.MediaTypesEnum.get(getIntent().getIntExtra("mediaType", -1));
        isProfile = getIntent().getBooleanExtra("isProfile", false);
    }

    @Override
    protected void initUIComponents() {
    }

    @Override
    protected void addListeners() {
    }

    @Override
    protected void setAdapterIfAny() {
    }

    @Override
    public void addBackgroundTasks() {
    }

    protected void startCameraActivity() throws IOException {
        Intent takePictureIntent = null;
        final File file = new File(Utility.getExternalFileDir() + Constants.getExternalMediaPath(), fileName);
        File folder = file.getParentFile();
        // mkdirs is tried only when the folder is missing. If it fails, the thrown IOException
        // makes the caller close the activity.
        if (!folder.exists())
            if (!folder.mkdirs())
                throw new IOException("Path to file could not be created.");

        if (mediaType == Attachment.MediaTypesEnum.PHOTO) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The file is exposed through the app's FileProvider, whose authority is the package
            // name plus ".provider", so the camera app can write to it.
            final Uri uriPhoto = FileProvider.getUriForFile(this, MessageApplication.getMessageApplicationContext().getPackageName() + ".provider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhoto);
        } else if (mediaType == Attachment.MediaTypesEnum.VIDEO) {
            takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            final Uri uriPhoto = FileProvider.getUriForFile(this, MessageApplication.getMessageApplicationContext().getPackageName() + ".provider", file);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriPhoto);
        }
        // Media types other than photo and video build no intent, so nothing is launched here.
        if (takePictureIntent != null) {
            cameraModeLauncher.launch(takePictureIntent);
        }
    }

    protected void startLibraryActivity() {
        Intent intent = new Intent(this, LibraryAttachmentActivity.class);
        // The media type is passed as its ordinal, and ibo_id carries the member ID.
        intent.putExtra("mediaType", mediaType.ordinal());
        intent.putExtra("isProfile", isProfile);
        intent.putExtra("ibo_id", Utility.getInstance().getMemberId());
        libraryModeLauncher.launch(intent);
    }

    /**
     * Writes into getIntent() rather than a new intent, so extras the caller sent, such as
     * mediaType and isProfile, come back alongside the attachment fields.
     */
    private void finishAndSendExtras(String url, String duration, int ordinal, String mFileName) {
        getIntent().putExtra("attachment_path", url);
        getIntent().putExtra("attachment_type", ordinal);
        getIntent().putExtra("attachment_name", mFileName);
        getIntent().putExtra("attachment_size", duration);
        getIntent().putExtra("attachment_display_name", FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(mFileName));
        // The unique name is derived from the file name by AmazonUtils.uniquePattern, while the
        // display name above drops the extension.
        getIntent().putExtra("attachment_unique_name", AmazonUtils.uniquePattern(mFileName));
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private int isCameraPermissionGranted(Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    private void requestCameraPermission(Activity context) {
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, matches neither branch, and
        // the activity is left as it is.
        if (requestCode == PHOTO_PERMISSION && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    startCameraActivity();
                } catch (IOException e) {
                    // Here the folder-creation failure is logged through CrashLogHelper rather
                    // than DebugHelper, and then the activity closes.
                    CrashLogHelper.INSTANCE.printData(e.toString());
                    finish();
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showToast(this, getResources().getString(R.string.permission_denied));
                finish();
            }
        }
    }

}
