/*
 * Takes an OldAttachment as the first parameter and resolves its local file with
 * getAttachmentPathX, passing the offline and force-download flags. It returns a Uri only for an
 * existing, non-empty file, and null otherwise. In onPostExecute the Uri goes to ProfilePicture,
 * together with a failure flag, only when the caller code and the context both match that screen.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;

import com.ixrino.cloudmessage.activity.ProfilePicture;
import com.ixrino.cloudmessage.model.OldAttachment;
import com.ixrino.cloudmessage.utils.Constants;
import com.tallenia.async.BaseAsyncTask;

import java.io.File;

/**
 * Gets the local file of a profile picture, downloading it when needed, and shows it on the
 * calling screen.
 */
public class FetchProfilePictureTask extends BaseAsyncTask {

    private final Context context;
    private final int callerActivity;
    private final boolean isOfflineAllowed;
    private final boolean forceDownload;

    public FetchProfilePictureTask(Context context, int callerActivity, boolean isOfflineAllowed, boolean forceDownload) {
        this.context = context;
        this.callerActivity = callerActivity;
        this.isOfflineAllowed = isOfflineAllowed;
        this.forceDownload = forceDownload;
    }

    @Override
    protected Uri doInBackground(Object... params) {
        // A missing or wrongly typed parameter gives null, which onPostExecute reports as a
        // failure.
        if (params.length == 0 || !(params[0] instanceof OldAttachment)) {
            return null;
        }
        String path = ((OldAttachment) params[0]).getAttachmentPathX(context, isOfflineAllowed, forceDownload);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        // A zero-length file counts as missing.
        return file.exists() && file.length() > 0 ? Uri.fromFile(file) : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The second argument is true exactly when no Uri was produced. Any other caller gets no
        // callback.
        if (callerActivity == Constants.ACTIVITY_PROFILE_PICTURE && context instanceof ProfilePicture) {
            ((ProfilePicture) context).fetchPicturePostListener((Uri) result, result == null);
        }
    }
}
