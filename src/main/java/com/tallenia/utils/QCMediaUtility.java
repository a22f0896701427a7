/*
 * Lifecycle-aware helper that opens the device camera for a photo or a video, asking for the
 * CAMERA permission first when it is missing. Launchers are registered with the supplied
 * ActivityResultRegistry in onCreate, so the object must be observing the owner's lifecycle before
 * any open call. The capture is written to a file under the external media folder, and outcomes
 * come back through QCCameraListenerCallback. A permission request records which capture was asked
 * for, and the grant callback returns that code so the caller can start the capture again.
 */
package com.tallenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;

public class QCMediaUtility implements DefaultLifecycleObserver {

    ActivityResultLauncher<Intent> cameraLauncher;
    ActivityResultLauncher<Intent> videoLauncher;
    ActivityResultLauncher<String> permissionLauncher;
    ActivityResultRegistry registry;
    Activity context;
    QCCameraListenerCallback QCCameraListenerCallback;
    public static final String PERMISSION_REGISTRY_KEY = "Permission";
    public static final String CAMERA_REGISTRY_KEY = "Camera";
    public static final String VIDEO_REGISTRY_KEY = "Video";
    public static final int CAMERA_PHOTO = 3;
    public static final int CAMERA_VIDEO = 4;

    public static final int PHOTO_PERMISSION = 1;

    public static final int VIDEO_PERMISSION = 2;

    /**
     * Holds PHOTO_PERMISSION or VIDEO_PERMISSION between requestCameraPermission and the
     * permission result; stays -1 until the first request.
     */
    private int CAMERA_SELECTED_PERMISSION = -1;

    public QCMediaUtility(Activity context, ActivityResultRegistry registry, QCCameraListenerCallback QCCameraListenerCallback){
        this.registry = registry;
        this.context = context;
        this.QCCameraListenerCallback = QCCameraListenerCallback;
    }

    /**
     * getCameraSource receives CAMERA_PHOTO or CAMERA_VIDEO after a capture returns RESULT_OK;
     * onPermissionGranted receives the stored permission code (1 or 2), not a capture code.
     */
    public interface QCCameraListenerCallback {
        void getCameraSource(int code);

        void onPermissionGranted(int code);

        void onPermissionDenied();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The result Intent is ignored because the capture was written to the file passed as
        // EXTRA_OUTPUT; a cancelled capture, or any result other than RESULT_OK, produces no
        // callback.
        cameraLauncher = registry.register(CAMERA_REGISTRY_KEY, new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK)
                return;
            QCCameraListenerCallback.getCameraSource(CAMERA_PHOTO);
        });
        videoLauncher = registry.register(VIDEO_REGISTRY_KEY, new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK)
                return;
            QCCameraListenerCallback.getCameraSource(CAMERA_VIDEO);
        });
        // result is true when the user granted CAMERA.
        permissionLauncher = registry.register(PERMISSION_REGISTRY_KEY, new ActivityResultContracts.RequestPermission(), result -> {
            if (result)
                QCCameraListenerCallback.onPermissionGranted(CAMERA_SELECTED_PERMISSION);
            else
                QCCameraListenerCallback.onPermissionDenied();
        });
    }

    /**
     * Builds <external dir>/.mediaFiles/<fileName>, creating the folder if needed, then starts the
     * capture intent with a FileProvider URI for that file; throws IOException if the folder
     * cannot be created.
     */
    private void startCameraActivity(String action, int code, String fileName) throws IOException {
        File file = new File(QCUtility.getExternalFileDirectory(context) + QCConstants.externalMediaPath, fileName);
        File mediaFilesDir = file.getParentFile();
        if(!mediaFilesDir.exists() && !mediaFilesDir.mkdirs())
            throw new IOException("Path to file could not be created.");


        Intent cameraIntent = new Intent(action);
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest, otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

        // Any code other than CAMERA_PHOTO or CAMERA_VIDEO launches nothing.
        if (code == CAMERA_PHOTO)
            cameraLauncher.launch(cameraIntent);
        else if (code == CAMERA_VIDEO)
            videoLauncher.launch(cameraIntent);
    }

    private int isCameraPermissionGranted(){
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA);
    }

    /**
     * fileName is not kept when permission is missing; after onPermissionGranted(PHOTO_PERMISSION)
     * the caller must call openCameraForPhoto with the name again.
     */
    public void openCameraForPhotoAfterPermission(String fileName){
        if (isCameraPermissionGranted() != PackageManager.PERMISSION_GRANTED){
            requestCameraPermission(PHOTO_PERMISSION);
        }else {
            openCameraForPhoto(fileName);
        }
    }

    public void openCameraForVideoAfterPermission(String fileName){
        if (isCameraPermissionGranted() != PackageManager.PERMISSION_GRANTED){
            requestCameraPermission(VIDEO_PERMISSION);
        }else {
            openCameraForVideo(fileName);
        }
    }

    private void requestCameraPermission(int code){
        // Set before launch so the result callback reports which capture the request was for; a
        // second request made before the first returns overwrites it.
        CAMERA_SELECTED_PERMISSION = code;
        permissionLauncher.launch(android.Manifest.permission.CAMERA);
    }

    /**
     * Skips the permission check; an IOException from folder creation is only logged, so no
     * callback fires.
     */
    public void openCameraForPhoto(String fileName){
        try {
            startCameraActivity(MediaStore.ACTION_IMAGE_CAPTURE, CAMERA_PHOTO, fileName);
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }

    public void openCameraForVideo(String fileName){
        try {
            startCameraActivity(MediaStore.ACTION_VIDEO_CAPTURE, CAMERA_VIDEO, fileName);
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }

}
