/*
 * Deletes the member's profile picture on the server and, on success, removes the local image
 * file. Back on the UI thread it then resets the profile ImageView or shows an error toast. The
 * background step builds an avatars path keyed by the member ID, issues a DELETE through
 * MessagingServerOperation and reads the success flag from the JSON reply. Amazon service, Amazon
 * client and JSON errors are turned into display text through PendingMessage's lookup maps and
 * shown as toasts. Each of these errors leaves the result false.
 */
package com.ixrino.cloudmessage.async;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.operations.MessagingServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class removes the profile picture from the account settings
 * 
 * 
 */

public class RemovePictureTask extends BaseAsyncTask {

	private Context context;

	public RemovePictureTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(context, context.getString(R.string.wait_title),
				context.getString(R.string.msg_profile_picture_removing), false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean success = false;
		try {
			// params[0] names the local file, which is removed only after the server confirms the
			// delete.
			String imageName = (String) params[0];
			ServerOperation serverOp = new MessagingServerOperation();
			Utility utility = Utility.getInstance();

			String memberID = utility.getMemberId();

			// The member ID appears both in the path and as the value of a query parameter whose
			// name comes from the USER_ID constant of FunctionalityReader.
			String id = "avatars/" + memberID + "?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID")
					+ "=" + memberID;

			String response = serverOp.getResponse("", id, "DELETE");
			// A null or empty response leaves success false without any parsing.
			if (response != null && response.length() > 0) {
				JSONObject jobj = new JSONObject(response);
				// getBoolean throws JSONException when the key is missing or not a boolean, which
				// the JSONException branch below handles.
				success = jobj.getBoolean("success");
				if (success) {
					Utility.getInstance().removeFile(imageName);
				}
			}

		}
		catch (AmazonServiceException ase) {
			String errorType = ase.getErrorCode();
			// This is a two-step lookup: the S3 error code maps to a status, and that status maps
			// to the text shown.
			Object resultCode = PendingMessage.getS3Errors().get(errorType);
			String errorToDisplay = PendingMessage.getObHumanizedStatus().get(resultCode);
			Utility.getInstance().showToast(context, errorToDisplay);
		}
		catch (AmazonClientException ace) {
			String errorToDisplay = PendingMessage.getObHumanizedStatus()
					.get(PendingMessage.PendingMessageStatus.NETWORK_LOST);
			Utility.getInstance().showToast(context, errorToDisplay);
		}
		catch (JSONException je) {
			String errorToDisplay = PendingMessage.getObHumanizedStatus()
					.get(PendingMessage.PendingMessageStatus.ATT_ERROR);
			Utility.getInstance().showToast(context, errorToDisplay);
		}
		return success;
	}

	@Override
	protected void onPostExecute(Object object) {
		dismissDialog();
		// All UI work is skipped when context is null.
		if (context != null) {
			if ((Boolean) object) {
				// The context must be an Activity whose layout contains profile_image.
				ImageView imageView = (ImageView) ((Activity) context).findViewById(R.id.profile_image);
				imageView.setImageResource(context.getResources().getIdentifier("drawable/" + "no_content", "id",
						context.getPackageName()));
				Utility utility = Utility.getInstance();
				utility.showToast(context, context.getString(R.string.msg_profile_picture_removed));
			}
			else {
				Utility utility = Utility.getInstance();
				utility.showToast(context, context.getString(R.string.error_delete_profile_pic));
			}
		}
	}
}
