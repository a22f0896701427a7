/*
 * Compresses a chosen photo, refreshes the local gallery copy and its thumbnail, then uploads the
 * compressed file as the profile picture through a blocking multipart request, reporting start and
 * finish to the IResponse listener. onPreExecute sets a default failure message, which
 * doInBackground may replace with a humanized text chosen by exception type. onPostExecute shows a
 * toast for success or for that message, deletes the compressed file on success, and always calls
 * onFinished. execute must be given a Uri as its first parameter.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.OldAttachment;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;
import com.tallenia.utils.PhotoCompression;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPictureTask extends BaseAsyncTask {

	private Context context;
	private String fileName;
	private String imagePath;
	private Uri imageUri;
	private String errorMsg;
	/**
	 * Passed to compressImage as the long-edge bound for the compressed picture.
	 */
	private static final int PROFILE_PICTURE_LONG_EDGE = 1024;
	private static final String TAG = UploadPictureTask.class.getName();

	public UploadPictureTask(Context context, String fileName, String imagePath, Uri imageUri, IResponse response) {
		this.context = context;
		this.fileName = fileName;
		this.imagePath = imagePath;
		this.imageUri = imageUri;
		setResponse(response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Set before the background step, so a plain false result still has a message to show.
		errorMsg = context.getString(R.string.msg_profile_picture_upload_failed);
		// TAG lets the listener tell this task's callbacks apart.
		getResponse().onStarted(TAG);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			//Compress the photo
			File imageToUpload = compressImageFile(fileName, imagePath);
			// From here on, imagePath and imageUri point to the compressed file, not to the
			// original.
			imagePath = imageToUpload.getPath();
			imageUri = Uri.parse(imagePath);

			//Update our gallery
			//First delete the existing file then download and replace
			String mediaPath = Utility.getExternalFileDir() + Attachment.getMediaDirectories().get(Attachment.MediaTypesEnum.PHOTO) + fileName;
			FileExplorerUtils.INSTANCE.deleteFileOnThePath(mediaPath);
			// The thumbnail path swaps "_m" for "_t", so "pic_m.jpg" becomes "pic_t.jpg"; replace
			// changes every "_m" in the whole path.
			String thumbUrl = mediaPath.replace("_m", "_t");
			FileExplorerUtils.INSTANCE.deleteFileOnThePath(thumbUrl);
			// params[0] is cast to Uri and fetched into the photo directory under fileName,
			// replacing the files deleted above.
			OldAttachment.downloadFileX(null, (Uri) params[0], fileName,
					Utility.getExternalFileDir() + Attachment.getMediaDirectories().get(Attachment.MediaTypesEnum.PHOTO), context);

			return imagePath.contains("content://") ? postProfilePic(new File(imageUri.toString())) : postProfilePic(new File(imagePath));
		} catch (AmazonServiceException e) {
			// The S3 error code is mapped to a pending-message status, and that status to a
			// human-readable message.
			errorMsg = PendingMessage.getObHumanizedStatus().get(PendingMessage.getS3Errors().get(
					e.getErrorCode()));
		} catch (AmazonClientException e) {
			errorMsg = PendingMessage.getObHumanizedStatus().get(PendingMessage.PendingMessageStatus.NETWORK_LOST);
		} catch (JSONException | IOException e) {
			errorMsg = PendingMessage.getObHumanizedStatus().get(PendingMessage.PendingMessageStatus.ATT_ERROR);
		}
		// Reached only after a caught exception; a finished upload returns earlier with the
		// server's success flag.
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean response = (Boolean) result;
		if (response) {
			if (context != null) {
				Utility.getInstance().showToast(context,
						context.getString(R.string.msg_profile_picture_uploaded));
			}
			//Nullify imageUri
			imageUri = null;
			//delete the compressed file
			File file = new File(Utility.getExternalFileDir(), fileName);
			if (file.exists())
				file.delete();
		} else if (context != null) {
			Utility.getInstance().showToast(context, errorMsg);
		}

		// Called for both outcomes, with the Boolean both as the response flag and as the raw
		// result.
		getResponse().onFinished(response, result, TAG);
	}

	/**
	 * Uploads the given file as the user's profile picture
	 */
	public boolean postProfilePic(File file) throws JSONException, IOException {
		// The server URL gets a trailing slash if it lacks one, followed by avatars?<user id
		// key>=<member id>.
		String url = Utility.getInstance().appendSlashIfNot(BuildConfigurations.getInstance().getMessagingServerUrl()) +
				"avatars" + '?' +
				FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + Utility.getInstance().getMemberId();
		Map<String, Object> params = new HashMap<>();
		params.put("profile_pic_file", file);
		AQuery aQuery = new AQuery(MessageApplication.getMessageApplicationContext());
		AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<>();
		if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH")) {

			// The X-Token header carries the access token only when OAuth is enabled.
			ajaxCallback.header("X-Token", Utility.getInstance().getAccessToken());
		}
		aQuery.ajax(url, params, JSONObject.class, ajaxCallback);
		// block() waits until the request completes, which is why this runs from doInBackground.
		ajaxCallback.block();
		// No result yields false; otherwise optBoolean returns the "success" flag, or false when
		// it is missing.
		return ajaxCallback.getResult() != null ? (ajaxCallback.getResult()).optBoolean("success") : false;
	}

	/**
	 * Used to compress the image file and return the compressed file
	 *
	 * @param fileName,imagePath
	 * @return the File object
	 */
	private File compressImageFile(String fileName, String imagePath) {
		PhotoCompression compression = new PhotoCompression();
		// compressImage returns the path of the compressed image, which is named after fileName
		// without its extension.
		File compressedFile = new File(compression.compressImage(context, PROFILE_PICTURE_LONG_EDGE,
				imagePath, FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(fileName)));
		return compressedFile;
	}

}
