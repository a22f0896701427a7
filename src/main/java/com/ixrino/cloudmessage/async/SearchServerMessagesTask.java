/*
 * Runs a server-side message search for one page of results while a progress dialog is shown, then
 * publishes the found messages to the message view observable or shows a "no message found" toast.
 * doInBackground checks the network and calls fetchSearchedMessages, which stores its result in
 * the messages field for onPostExecute to read. Errors found off the UI thread are shown as toasts
 * posted back to the main thread through a Handler or runOnUiThread.
 */
package com.ixrino.cloudmessage.async;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.SavedMessages;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchServerMessagesTask extends BaseAsyncTask {

	private Context callerContext;
	private String keyToSearch;
	private int perPage;
	private int page;
	private SavedMessages messages;
	
	public SearchServerMessagesTask(Context context,String keyToSearch,int perPage,int page) {
		this.callerContext=context;
		this.keyToSearch=keyToSearch;
		this.perPage=perPage;
		this.page=page;
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog opened here is dismissed at the start of onPostExecute.
		initializeAndShowDialog(callerContext, callerContext.getString(R.string.wait_title), callerContext.getString(R.string.msg_fetch_messages), false);
	}

	@Override
	protected Void doInBackground(Object... params) {
		if(Utility.getInstance().isNetworkAvailable(callerContext)){
			messages=fetchSearchedMessages(keyToSearch, perPage, page);
		}
		else{
			// Without a network, messages stays null, so onPostExecute also shows the "no message
			// found" toast after this one.
			new Handler(Looper.getMainLooper()).post(new Runnable() {				
				@Override
				public void run() {
					Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.error_network_unavailable));
				}
			});
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();
		if (messages != null && !messages.isEmpty()) {
			MessageViewObservable.getInstance().onUpdate(messages, Constants.VIEW_ADD_SERVER_SEARCH_MESSAGES, 1);
		} else if (messages == null || messages.isEmpty()) {
			Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.no_message_found));
		}
	}
	
	//get searched messages from web
	private SavedMessages fetchSearchedMessages(String query, int per_page,int current_page) {
		String userId=Utility.getInstance().getMemberId();
		NetworkOperations networkAction = new NetworkOperations(callerContext);
		// If encoding fails, the search goes out with an empty q value.
		String encodedQuery="";
		try {
			// URL encoding escapes spaces and separators, so "a b&c" becomes "a+b%26c" and cannot
			// break the query string.
			encodedQuery=URLEncoder.encode(query,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugHelper.trackException(e);
		}
		// The path is relative, and the name of the user id parameter comes from
		// FunctionalityReader, for example q=hi&<key>=42&per_page=20&page=1.
		String response = networkAction.serverGetResponse(
				"received_messages/search?q=" + encodedQuery+"&"
						+ FunctionalityReader.getInstance().getConstantStringValue("USER_ID")
						+ "=" + userId+ "&per_page="
						+String.valueOf(per_page)+"&page="+String.valueOf(current_page));
		// An empty response skips parsing and returns null.
		if (response.length() != 0) {
			try {
				JSONObject jsonResponse = new JSONObject(response);
				// The expected reply has a boolean "success" and data.received_messages; when
				// success is false, the server's "message" text is shown instead and null is
				// returned.
				if(jsonResponse.getBoolean("success")) {					
					JSONArray rawMessageList = jsonResponse.getJSONObject("data").getJSONArray("received_messages");
					return (SavedMessages)Utility.getInstance().covertJSONToArrayList(rawMessageList);
				}else{
					// The cast requires callerContext to be an Activity.
					final String msg=jsonResponse.getString("message");
					((Activity)callerContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Utility.getInstance().showToast(callerContext, msg);
						}
					});
				}
				
			} catch (JSONException e) {
				// Malformed JSON or a missing key ends here with a "search is down" toast and a
				// null result.
				DebugHelper.trackException(e);
				((Activity) callerContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.error_search_is_down));
					}
				});
			}
		}
		return null;
	}
}
