/*
 * Fetches one page of the delivery report for a message and group from the server and turns each
 * entry into a Delivery with a name, a user id and read and deleted flags. A wait dialog is shown
 * before the request and dismissed afterwards. The IResponse callback then receives the success
 * flag together with whatever deliveries were collected.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.Delivery;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchDeliveriesGroupTask extends BaseAsyncTask {
	private static final String TAG = FetchDeliveriesGroupTask.class.getName();

	private Context context;
	private boolean isInbox;
	private String messageID;
	private String groupName;
	private int pageNo;
	
	private List<Delivery> deliveryList;
	private IResponse response;

	public FetchDeliveriesGroupTask(IResponse response, String messageID, boolean isInbox, String groupName, Context context, int pageNo) {
		this.response = response;
		this.messageID = messageID;
		this.isInbox = isInbox;
		this.groupName = groupName;
		this.context = context;
		this.pageNo = pageNo;
	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(context, context.getString(R.string.wait_title), context.getString(R.string.msg_fetch_deliveries), false);
		// Reset on every run, so the callback gets only this page's entries.
		deliveryList = new ArrayList<Delivery>();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		Boolean result = false;
		try {
			NetworkOperations no = new NetworkOperations(context);
			// The fourth argument is always true here; inbox flag, group name and page number come
			// from the constructor.
			JSONArray resultArray = no.fetchDeliveryReport(isInbox, messageID, groupName, 
					true, pageNo);	

			// Success is set before parsing. A JSONException partway through sets it back to false,
			// leaving only the entries read so far.
			if (null != resultArray) {
				result = true;
				for (int i = 0, size = resultArray.length(); i < size; i++) {
					JSONObject obj = resultArray.getJSONObject(i);

					Delivery delivery = new Delivery(
							obj.getString("name"),
							obj.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")),
							obj.getBoolean("read"),
							obj.getBoolean("deleted"));
					deliveryList.add(delivery);
				}
			}
		} catch (JSONException e) {
			result = false;
			DebugHelper.trackException(e);
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();

		// deliveryList is passed whatever the result, so a null array gives false with an empty
		// list.
		response.onFinished((Boolean)result, deliveryList, TAG);
	}
}
