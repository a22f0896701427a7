package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sets the status of the message read or unread based on the boolean parameter.
 */
public class MarkReadTask extends BaseAsyncTask {

	private Context callerCtx;
	private boolean isRead;
	private DBAdapter db;
	private SavedMessage messageToMark;
	private boolean oldReadState;

	/**
	 * The current read state is captured here, before any change, so a failed server call can put
	 * the local row back.
	 */
	public MarkReadTask(Context ctx, boolean isReadParam, SavedMessage messageToMarkParam) {
		callerCtx = ctx;
		db = DBAdapter.getInstance(callerCtx.getApplicationContext());
		messageToMark = messageToMarkParam;
		isRead = isReadParam;
		oldReadState = messageToMark.getIsRead();
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		// The local row is changed first so the list reflects the new state at once; onPostExecute
		// reverts it on failure.
		db.updateMessageStatus(String.valueOf(messageToMark.getMessageID()), isRead);

		Boolean result = true;
		Utility utility = Utility.getInstance();
		if (utility.isNetworkAvailable(callerCtx)) {
			result = updateMessageStatus(String.valueOf(messageToMark.getMessageID()), true);
		}
		else {
			// Offline, the change is queued as an offline activity and the task reports success,
			// since only the local row changed.
			db.createOfflineActivityObject(Utility.getInstance().getMemberId(),
					String.valueOf(messageToMark.getMessageID()),
					Constants.OfflineOperations.MARK_MESSAGE_READ.getOfflineOperationAction(), "");
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object object) {
		if ((Boolean) object) {
			ArrayList<BaseModel> messages = new ArrayList<BaseModel>();
			messages.add(messageToMark);
			MessageViewObservable.getInstance().onUpdate(messages, Constants.VIEW_MARK_MESSAGE_AS_READ, 1);
		}
		else {
			Utility utility = Utility.getInstance();
			utility.showToast(callerCtx, callerCtx.getString(R.string.error_marking_message));
			// Rollback restores the state read in the constructor; observers are told the message
			// is unread again only if it was unread before.
			db.updateMessageStatus(String.valueOf(messageToMark.getMessageID()), oldReadState);
			if (!oldReadState) {
				ArrayList<BaseModel> messages = new ArrayList<BaseModel>();
				messages.add(messageToMark);
				MessageViewObservable.getInstance().onUpdate(messages, Constants.VIEW_MARK_MESSAGE_AS_UNREAD, 1);
			}
		}
	}

	/**
	 * This method executes a service to set the message to read or unread based on value of read
	 */
	public Boolean updateMessageStatus(String messageIds, boolean read) {
		// Posts the member id and the ids as form fields; the ids also go in the query string.
		// Local rows are updated again only when the JSON reply has success true; an empty reply
		// or unparsable JSON returns false.
		JSONObject jobj;
		Boolean success = false;
		Utility util = Utility.getInstance();
		String memberID = util.getMemberId();

		String soapMessage = "";

		String COMPLETE_SOAP_URL_MARK_READ = "received_messages/mark_as_read_bulk" + "?received_message_ids="
				+ messageIds;
		String COMPLETE_SOAP_URL_MARK_UNREAD = "received_messages/mark_as_unread_bulk" + "?received_message_ids="
				+ messageIds;

		soapMessage = FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + memberID
				+ "&received_message_ids=" + messageIds;

		String COMPLETE_SOAP_URL_TO_CALL = "";

		if (read) {
			// setting the value to true as message is being marked read
			COMPLETE_SOAP_URL_TO_CALL = COMPLETE_SOAP_URL_MARK_READ;

		}
		else {
			// setting the value to false as message is being marked unread
			COMPLETE_SOAP_URL_TO_CALL = COMPLETE_SOAP_URL_MARK_UNREAD;
		}
		NetworkOperations networkoperation = new NetworkOperations(callerCtx);

		String response = new String();
		response = networkoperation.serverPostResponse(soapMessage, COMPLETE_SOAP_URL_TO_CALL);
		if (response.length() != 0) {
			try {
				jobj = new JSONObject(response);
				success = jobj.getBoolean("success");
				if (success == true) {
					db.updateMessageStatus(messageIds, read);
					db = null;
				}

			}
			catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}
		return success;
	}

}
