/*
 * Lets the member pick a new profile picture from the library or the camera, upload it, or remove
 * the current one. The launchers store the chosen image in imagePath and imageUri. onResume then
 * shows that local file, or fetches the stored picture from the server if nothing has been picked.
 * Upload and remove run background tasks named after fileName, which is built in onCreate from the
 * member id. The local cached copy is deleted before either request is sent. The upload task
 * reports back to onStarted and onFinished, which show and hide a wait dialog.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.FetchProfilePictureTask;
import com.ixrino.cloudmessage.async.RemovePictureTask;
import com.ixrino.cloudmessage.async.UploadPictureTask;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.OldAttachment;
import com.ixrino.cloudmessage.utils.ImageLoadingUtility;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.listener.IResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * Profile image activity.
 *
 */
public class ProfilePicture extends RenleTroActivity implements IResponse, View.OnClickListener {
    /**
     * The same view is also looked up again by id in the offline branch of onRemoveBtnClicked.
     */
    private ImageView profileImage;
    /**
     * Local path of the image picked in this session; null means nothing has been picked. onResume
     * uses this to choose between showing the local file and fetching from the server.
     */
    private String imagePath;
    private Uri imageUri;
    private Button changeBtn;
    private Button uploadBtn;
    private Button removeBtn;
    /**
     * Built as member id + "_m" + the profile-photo extension. For example, member 42 gives "42_m"
     * followed by that extension. It names both the local cache file and the server object.
     */
    private String fileName;
    private OldAttachment profileImageObj;
    /**
     * Reads the picked files from ExtendedDataHolder, not from the result intent, and whatever the
     * result code is. A pick is taken only when exactly one file comes back; otherwise the earlier
     * choice is kept.
     */
    ActivityResultLauncher<Intent> libraryPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
        final ArrayList<NewAttachment> list = (ArrayList<NewAttachment>) ExtendedDataHolder.getInstance().getExtra("list");
        if (list != null) {
            if (list.size() == 1) {
                imagePath = list.get(0).getFilePath();
                imageUri = Uri.parse(imagePath);
            }
        }
    });
    /**
     * The camera screen returns the captured file path in the "attachment_path" extra. A null
     * intent, for example when the user cancels, leaves the earlier choice unchanged.
     */
    ActivityResultLauncher<Intent> cameraPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
        Intent intentData = result.getData();
        if (intentData != null) {
            imagePath = intentData.getStringExtra("attachment_path");
            imageUri = Uri.parse(imagePath);
        }
    });
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView and initUIComponents. addListeners needs the buttons that
        // initUIComponents finds, so it comes after.
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.ui_activity_profile_pic);
        initUIComponents();
        StringBuilder builder = new StringBuilder();
        builder.append(Utility.getInstance().getMemberId());
        builder.append("_m");
        builder.append(Attachment.getExtensions().get(Attachment.MediaTypesEnum.PROFILE_PHOTO));
        fileName = builder.toString();
        // Describes the server-side picture with size 0L. onResume passes it to the fetch task.
        profileImageObj = new OldAttachment(fileName, Attachment.MediaTypesEnum.PROFILE_PHOTO, 0L, null);
        addListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setAdapterIfAny() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initUIComponents() {
        profileImage = (ImageView) findViewById(R.id.profile_image);
        changeBtn = (Button) findViewById(R.id.profile_change_btn);
        uploadBtn = (Button) findViewById(R.id.profile_upload_btn);
        removeBtn = (Button) findViewById(R.id.profile_remove_btn);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.profile_change_btn) {
            onChangeBtnClicked(v);
        } else if (viewId == R.id.profile_upload_btn) {
            onUploadBtnClicked();
        } else if (viewId == R.id.profile_remove_btn) {
            onRemoveBtnClicked();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void addListeners() {
        changeBtn.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        removeBtn.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addBackgroundTasks() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.context_photo, menu);
        menu.setHeaderTitle(getString(R.string.label_select_source));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both menu items open AttachmentActivity for photos with isProfile set. mode 1 goes to
        // the library launcher and mode 0 to the camera launcher, so each result reaches its own
        // callback.
        Intent intentPhoto = new Intent();
        int itemId = item.getItemId();
        if (itemId == R.id.library_photo) {
            intentPhoto.setClass(ProfilePicture.this, AttachmentActivity.class);
            intentPhoto.putExtra("mode", 1);
            intentPhoto.putExtra("mediaType", Attachment.MediaTypesEnum.PHOTO.ordinal());
            intentPhoto.putExtra("isProfile", true);
            libraryPhotoLauncher.launch(intentPhoto);
            return true;
        } else if (itemId == R.id.camera_photo) {
            intentPhoto.setClass(ProfilePicture.this, AttachmentActivity.class);
            intentPhoto.putExtra("mode", 0);
            intentPhoto.putExtra("mediaType", Attachment.MediaTypesEnum.PHOTO.ordinal());
            intentPhoto.putExtra("isProfile", true);
            cameraPhotoLauncher.launch(intentPhoto);
            return true;
        }
        return false;
    }

    /**
     * Preexecution actions pre listener.
     */
    public void fetchPicturePreListener() {
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Post execution actions post listener.
     *
     * @param uriObj    the uri obj
     * @param arraySize the array size
     */
    public void fetchPicturePostListener(Uri uriObj, Boolean arraySize) {
        // The placeholder image is used when there is no URI or when the arraySize flag is true.
        if (uriObj != null && !arraySize) {
            ImageLoadingUtility.INSTANCE.showImage(profileImage, new File(uriObj.getPath()));
        } else {
            profileImage.setImageResource(R.drawable.no_content);
        }
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
        // Activity results are delivered before onResume, so an image picked just now is already
        // in imagePath and is shown from disk without a server fetch.
        if (imagePath == null) {
            FetchProfilePictureTask profiletask = new FetchProfilePictureTask(ProfilePicture.this, 4, false, true);
            profiletask.execute(profileImageObj);
        } else {
            ImageLoadingUtility.INSTANCE.showImage(profileImage, new File(imagePath));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        profileImageObj = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStarted(String operationName) {
        // Shows a wait dialog that cannot be dismissed. onFinished closes it, whether or not the
        // upload succeeded.
        initializeAndShowDialog(getString(R.string.wait_title),
                getString(R.string.msg_profile_picture_uploading), false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinished(boolean isNecessary, Object result, String details) {
        hideProgressDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCancelled() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(String e, String details) {

    }

    /**
     * On change btn clicked.
     *
     * @param v the v
     */
    private void onChangeBtnClicked(View v) {
        // The view has to be registered before openContextMenu, so that a normal click opens the
        // source menu that onCreateContextMenu builds.
        registerForContextMenu(v);
        openContextMenu(v);
    }

    /**
     * On upload btn clicked.
     */
    private void onUploadBtnClicked() {
        // Path of the locally cached profile picture: external files dir + profile-photo dir +
        // fileName. The path is built by string joining, so the directory entry must supply its
        // own separators.
        File removeFile = new File(Utility.getExternalFileDir()
                + Attachment.getMediaDirectories().get(Attachment.MediaTypesEnum.PROFILE_PHOTO)
                + fileName);
        if (Utility.getInstance().isNetworkAvailable(ProfilePicture.this)) {
            if (imageUri != null) {
                // The old cached copy is deleted only when an upload will really start, that is,
                // when the device is online and an image has been picked.
                removeFile.delete();
                UploadPictureTask uploadPictureTask = new UploadPictureTask(
                        ProfilePicture.this, fileName, imagePath, imageUri, this);
                uploadPictureTask.execute(imageUri);
            } else {
                Utility.getInstance().showToast(ProfilePicture.this,
                        getString(R.string.error_profile_picture));
            }
        } else {
            Utility.getInstance().showToast(ProfilePicture.this,
                    getString(R.string.error_network_unavailable));
        }
    }

    /**
     * On remove btn clicked.
     */
    private void onRemoveBtnClicked() {
        final File removeFile = new File(Utility.getExternalFileDir() + Attachment
                .getMediaDirectories().get(Attachment.MediaTypesEnum.PROFILE_PHOTO) + fileName);
        // If no cached file exists, the button does nothing at all: there is no dialog, task or
        // message.
        if (removeFile.exists()) {
            if (Utility.getInstance().isNetworkAvailable(ProfilePicture.this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfilePicture.this);
                builder.setMessage(getString(R.string.confirm_remove_profile_picture_dialog));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.label_dialog_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The local file is deleted before the server removal runs, so it
                                // is gone even if RemovePictureTask fails.
                                removeFile.delete();
                                RemovePictureTask removePictureTask = new RemovePictureTask(
                                        ProfilePicture.this);
                                removePictureTask.execute(fileName);
                            }
                        });
                builder.setNegativeButton(getString(R.string.label_dialog_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle(getString(R.string.label_remove_profile_picture));
                alert.show();
            } else {
                // Offline with a picked image, only the displayed image, imagePath and imageUri are
                // cleared; no file or server change happens. Offline with no pick shows the network toast.
                if (imageUri != null) {
                    ImageView image = (ImageView) findViewById(R.id.profile_image);
                    image.setImageBitmap(null);
                    image.setImageResource(getResources().getIdentifier(
                            "drawable/" + "no_content", "id", getPackageName()));
                    imageUri = null;
                    imagePath = null;
                } else if (!Utility.getInstance().isNetworkAvailable(ProfilePicture.this)) {
                    Utility.getInstance().showToast(ProfilePicture.this,
                            getString(R.string.error_network_unavailable));
                }
            }
        }
    }
}
