/*
 * Sends the app's requests to three backends and turns their JSON replies into plain results. The
 * messaging server is reached through MessagingServerOperation, with a time stamp, an encrypted
 * signature, the latest action ID and a random value added to each query string. The second API is
 * reached directly through HttpURLConnection with a Basic Authorization header. A report server is
 * reached through ReportServerOperation. Most public methods build a form body or path from the
 * member ID, send it through one of the private transport helpers, check the reply's "success"
 * flag and read its "data" or "d" object, and some then update DBAdapter. Exceptions are reported
 * through DebugHelper rather than thrown, so callers get null, false, 0, -1, an empty string or an
 * empty object instead.
 */
package com.ixrino.cloudmessage.operations;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import biz.source_code.base64Coder.Base64Coder;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.factory.FunctionalityVersionCall;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.tallenia.enums.ConfigKeys;
import com.tallenia.utils.QCAppPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a context and a member ID that is read once, when the instance is built. Query strings use
 * this snapshot, while the signature in the four-argument messagingServerResponse and a few URLs
 * read the member ID from Utility on each call, so the two can differ if the member changes after
 * construction.
 */
public class NetworkOperations {

	/**
	 * Used both as a URL path segment and as the JSON key under which syncServer reads its page of
	 * messages.
	 */
	public static final String RECEIVED_MESSAGES_STRING = "received_messages";
	private Context ctx;
	/**
	 * Set only in the constructor; fetchV2Credentials and serverGetResponse treat a null or empty
	 * value as "no member" and leave it out.
	 */
	private String memberID;

	public NetworkOperations(Context context){
		ctx = context;
		memberID = Utility.getInstance().getMemberId(); 
	}
	
	/**
	 * Picks one of four paths. isGroup chooses recipients_group_detail or recipient_status, and
	 * via_received chooses received_messages or messages. Only the sent group path pages its
	 * results, at 100 per page with pageNo; the received group path ignores pageNo. Returns
	 * data.statuses, or null when the reply is empty, not successful or not valid JSON.
	 */
	public JSONArray fetchDeliveryReport(boolean via_received, String messageId, String gName, boolean isGroup, int pageNo){
		String responseText="";
		JSONArray DeliveryReports = null;
		if(isGroup){
			try{
				if(!via_received)
					responseText = serverGetResponse("messages/" + messageId +"/recipients_group_detail?per_page="+ 100 + "&page=" + pageNo + "&" +
				FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID + "&group_name=" + URLEncoder.encode(gName, "UTF-8"));
				else
					responseText = serverGetResponse(RECEIVED_MESSAGES_STRING + "/" + messageId +"/recipients_group_detail?" +
				FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID + "&group_name=" + URLEncoder.encode(gName, "UTF-8"));
			}catch (UnsupportedEncodingException e){
				// If encoding the group name throws, responseText stays empty, so the check below
				// is skipped and null is returned.
				DebugHelper.trackException(e);
			}
		}else
		{
			if(!via_received)
				responseText = serverGetResponse("messages/" + messageId +"/recipient_status?"+FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID);
			else
				responseText = serverGetResponse(RECEIVED_MESSAGES_STRING + "/" + messageId +"/recipient_status?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID);
		}
		// serverGetResponse returns an empty string when the network is unavailable, which lands
		// here and yields null.
		if(responseText.length() != 0){
			try{
				JSONObject responseJson = new JSONObject(responseText);
				boolean success = responseJson.getBoolean("success");
				if (success) {
					DeliveryReports=responseJson.getJSONObject("data").getJSONArray("statuses");
				}
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}

		}
		return DeliveryReports;
	}

	/**
	 * Posts one activity or exception record as a form body to "activities" or "exceptions". Any
	 * logType other than ACTIVITY takes the exception branch. Returns true only when the reply
	 * parses and its success flag is true; an empty reply or a parse error gives false.
	 */
	public Boolean logActivity( Context mContext, String message, String action, Constants.LogType logType){

		String params = "";
		String eventUri = "";
		String keyName = "";
		String responseText = "";

		// The Wi-Fi service is used only to read a MAC address, which is sent as the device_id
		// field.
		WifiManager wifiMan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String macAddress = wifiInf.getMacAddress();

		boolean result = false;

		StringBuilder paramsBuilder = new StringBuilder(FunctionalityReader.getInstance().getConstantStringValue("USER_ID"));
		paramsBuilder.append("=");
		paramsBuilder.append(memberID);

		// An empty MAC string is sent as "N/A" so the device_id field always has a value.
		if (macAddress.length() <= 0){
			macAddress = "N/A";
		}

		try{
			if(logType == Constants.LogType.ACTIVITY){
				eventUri = "activities";
				keyName = "activity";
				// The screen and action values are appended as given, without URL encoding, so
				// callers must pass values that are already form-safe; only the exception message
				// is encoded.
				paramsBuilder.append("&activity[screen]=");
				paramsBuilder.append(message);
				paramsBuilder.append("&activity[screen_action]=");
				paramsBuilder.append(action);

			}else{
				eventUri = "exceptions";
				keyName = "exception";

				paramsBuilder.append("&exception[application_name]=");
				paramsBuilder.append(FunctionalityReader.getInstance().getConstantStringValue("APP_NAME"));

				paramsBuilder.append("&exception[message]=");
				paramsBuilder.append(URLEncoder.encode(message, "UTF-8"));

			}
		}catch (UnsupportedEncodingException e){
			// eventUri and keyName are assigned before the encode call, so if encoding throws, the
			// shared fields below still get their prefix and the request is still sent.
			DebugHelper.trackException(e);
		}

		// Each shared field is prefixed with keyName, so the body reads, for example,
		// activity[os]=… for an activity or exception[os]=… for an exception.
		paramsBuilder.append("&");
		paramsBuilder.append(keyName);
		paramsBuilder.append("[application_version]=");
		paramsBuilder.append(MessageApplication.getAppVersion());
		paramsBuilder.append("&");
		paramsBuilder.append(keyName);
		paramsBuilder.append("[device_id]=");
		paramsBuilder.append(macAddress);
		paramsBuilder.append("&");
		paramsBuilder.append(keyName);
		paramsBuilder.append("[os]=");
		paramsBuilder.append(Constants.SystemInfo.OS);
		paramsBuilder.append("&");
		paramsBuilder.append(keyName);
		paramsBuilder.append("[hardware]=");
		paramsBuilder.append(Constants.SystemInfo.HARDWARE);
		paramsBuilder.append("&");
		paramsBuilder.append(keyName);
		paramsBuilder.append("[internet_connection]=");
		paramsBuilder.append(Utility.getInstance().getNetworkType(mContext));

		// The builder always starts with the user-ID key and "=", so params is never empty.
		params = paramsBuilder.toString();

		if(params.length() > 0){
			responseText = serverPostResponse(params, eventUri);
		}

		if(responseText.length() != 0){
			try {
				JSONObject activityJSON = new JSONObject(responseText);
				boolean success = activityJSON.getBoolean("success");
				if (success)
					result = true;
				else
					result = false;
			} catch (JSONException e) {
				DebugHelper.trackException(e);
				result = false;
			}
		}else
			result = false;

		return result;
	}


	// Sync the Server with Local Device
	public boolean syncServer() {

		// Clears the user's local data first, so the local folders table ends up holding only what
		// the pages below insert.
		Utility.getInstance().clearUserDataForSyncCall(ctx);

		boolean result = false;
		String responseText = "";
		
		// messageCnt starts equal to recordsPerPage so the loop runs at least once.
		int page = 1, recordsPerPage = 100, messageCnt = 100;
		
		DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
		
		result = true;
		// Keeps fetching while each reply succeeds and reports a full page. For example, pages of
		// 100, 100 and 37 make three requests, and the loop stops after page 3 because 37 is not
		// 100.
		while(result && messageCnt == recordsPerPage){		
			responseText = serverGetResponse("received_messages/older_irrespective_folder" + "?"+  FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"=" + Utility.getInstance().getMemberId() + "&per_page=" + recordsPerPage + "&page=" + page);
	        
	        if(responseText.length() != 0){
		        try {
		        	JSONObject responseJson = new JSONObject(responseText);
		        	result = responseJson.getBoolean("success");
			    	if (result) {
						JSONObject doc = responseJson.getJSONObject("data");
						messageCnt = doc.getInt("message_count");
					    JSONArray arr = doc.getJSONArray(RECEIVED_MESSAGES_STRING);
						// Each page is written to the local folders table as soon as it arrives,
						// so a failure on a later page keeps the earlier pages stored while the
						// method returns false.
						mDBAdapter.insertIntoFoldersTable(arr);
					}
		        } catch (JSONException e) {
					DebugHelper.trackException(e);
					result = false;
				}
	        }else
	        	result = false;
	        // page advances even after a failure, but result is false by then, so the loop ends
	        // anyway.
	        page++;
		}
		return result;
	}
	
	// Update the Message Read Status
	public Boolean updateMessageStatus(String messageIDs, boolean isRead){
		// result stays false when the reply is empty, because the parse block is skipped.
		String responseText = "";
		Boolean result = false;
		String strPlaceHolder = "received_messages/";
		// Chooses mark_as_read_bulk or mark_as_unread_bulk under received_messages/.
		if(isRead)	strPlaceHolder += "mark_as_read_bulk";
		else strPlaceHolder += "mark_as_unread_bulk";
		
		// messageIDs is sent unencoded, and the same string is passed to DBAdapter below, so both
		// ends must accept the same format.
		String strData = FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + memberID + "&received_message_ids=" + messageIDs;
		responseText = serverPostResponse(strData, strPlaceHolder);
		
		if(responseText.length() != 0){
	        try {
	        	JSONObject responseJson = new JSONObject(responseText);
	        	result = responseJson.getBoolean("success");
		    	// The local database is changed only after the server confirms, so a failed
		    	// request leaves the local read state unchanged.
		    	if (result) {
					//Update the Database
		    		DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
					mDBAdapter.updateMessageStatus(messageIDs, isRead);
	    		}
        	} catch (JSONException e) {
        		DebugHelper.trackException(e);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Sends a DELETE to messages/{id} when isSentTab is true, otherwise to received_messages/{id},
	 * with the user ID as the body. Only the server is changed here; no local row is removed.
	 * Returns the reply's success flag, or false when the reply is empty or not valid JSON.
	 */
	public Boolean deleteMessage(String messageID, Boolean isSentTab){
		String responseText = "";
		Boolean result = false;
		String strPlaceHolder = "";
		if(isSentTab) strPlaceHolder = "messages/";
		else strPlaceHolder = "received_messages/";
		
		String strData = FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+ memberID;		
		responseText = messagingServerResponse(strData, strPlaceHolder + messageID, "", "DELETE");
		
		if(responseText.length() != 0){
			 try {
		        	JSONObject responseJson = new JSONObject(responseText);
		        	result = responseJson.getBoolean("success");
	        	} catch (JSONException e) {
	        		DebugHelper.trackException(e);
					result = false;
				}
		}
		return result;
	}
	
	// Perform DELETE action on Multiple Messages
	public Boolean deleteBulkMessages(String messageIDs, boolean isDraftMessage){
		String responseText = "";
		Boolean result = false;
		// For example, a draft gives DELETE draft_messages/destroy_collection with
		// draft_message_ids=…, and anything else gives received_messages/destroy_collection with
		// received_message_ids=….
		String strPlaceHolder = isDraftMessage ? "draft_messages/" : "received_messages/";
		strPlaceHolder += "destroy_collection";
		String ms_id = isDraftMessage ? "draft_message_ids" : "received_message_ids";
		
		// messageIDs is appended unencoded.
		String strData = FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + memberID + "&" + ms_id + "=" + messageIDs;		
		responseText = messagingServerResponse(strData, strPlaceHolder, "", "DELETE");
		
		if(responseText.length() != 0){
			 try {
		        	JSONObject responseJson = new JSONObject(responseText);
		        	result = responseJson.getBoolean("success");
	        	} catch (JSONException e) {
	        		DebugHelper.trackException(e);
					result = false;
				}
		}
		return result;
	}

	// Synchronized Message Sending
	public synchronized Integer sendMessage(PendingMessage pendingMessage, boolean isDraft){
		// Synchronized, so two sends through the same instance run one after the other. Returns
		// the server's ID for the message, -1 when the server reports source_deleted, and 0 on any
		// other failure.
		String responseText = "";
		// A message ID above zero marks an existing draft being edited. It decides both the HTTP
		// verb for drafts and which ID is put into reply and forward paths.
		boolean isEdit = pendingMessage.getData().getMessageID() > 0;

		StringBuilder dataBuilder = new StringBuilder();

		try {
			// Every free-text value is URL encoded as UTF-8. Boolean and numeric fields are
			// appended directly, because their text form needs no encoding.
			dataBuilder.append(FunctionalityReader.getInstance().getConstantStringValue("USER_ID"));
			dataBuilder.append("="); 
			dataBuilder.append(URLEncoder.encode(memberID, "UTF-8"));

			dataBuilder.append("&message[font_size]=");
			dataBuilder.append(URLEncoder.encode(Float.toString(pendingMessage.getData().getFontSize()), "UTF-8"));

			dataBuilder.append("&message[subject]=");
			dataBuilder.append(URLEncoder.encode(pendingMessage.getData().getSubject(), "UTF-8"));

			dataBuilder.append("&message[body]=");
			dataBuilder.append(URLEncoder.encode(pendingMessage.getData().getBody(), "UTF-8"));


			dataBuilder.append("&message[private]=");
			dataBuilder.append(pendingMessage.getData().getIsPrivate());
			
			// The urgent field is sent only while the IS_URGENT_FEATURE_ENABLED preference is on;
			// otherwise the server never sees it.
			if (AppPreference.getInstance().getBoolean(
					MessageApplication.getMessageApplicationContext(),
					"IS_URGENT_FEATURE_ENABLED")) {
				dataBuilder.append("&message[urgent]=");
				dataBuilder.append(pendingMessage.getData().getIsUrgent());
			}
			dataBuilder.append("&message[can_reply_all]=");
			dataBuilder.append(pendingMessage.getData().enableReplyAll());
			
			// Only an edit carries message[id], so the server can tell an update from a new
			// message.
			if (isEdit) {
				dataBuilder.append("&message[id]=");
				dataBuilder.append(URLEncoder.encode(Integer.toString(pendingMessage.getData().getMessageID()), "UTF-8"));
			}

			// Draft-only fields: via_sent, the message type, the recipients as one JSON string
			// from Utility, and parent_id when a parent exists (ID above zero).
			if (isDraft){
				dataBuilder.append("&via_sent=");
				dataBuilder.append(pendingMessage.getData().isSent());
				dataBuilder.append("&draft_message_detail[message_type]=");
				dataBuilder.append(URLEncoder.encode(pendingMessage.getData().getMessageType().toString(), "UTF-8"));
				dataBuilder.append("&draft_message_detail[recipients]=");
				dataBuilder.append(URLEncoder.encode(Utility.getInstance().getRecipientCustomJson(pendingMessage.getData()), "UTF-8"));
				
				if(pendingMessage.getData().getParentMsgId() > 0){
					dataBuilder.append("&parent_id=");
					dataBuilder.append(URLEncoder.encode(Integer.toString(pendingMessage.getData().getParentMsgId()), "UTF-8"));
				}
			}

			// Each array must have at least one element, because only index 0 is checked. Double
			// quotes are stripped from every entry before it is encoded.
			String[] recipientsArr = pendingMessage.getRecpArr();
			String[] groupsArr = pendingMessage.getGroupsArr();
			String[] customGroupsArr = pendingMessage.getCustomGroupsArr();	
			String[] dynamicGroupsArr = pendingMessage.getDynamicGroupsArr();

			if(!"".equals(recipientsArr[0]))	// To check for empty field
				for (String recp : recipientsArr) {
					dataBuilder.append("&recipient_users[]=");
					dataBuilder.append(URLEncoder.encode(recp.replace("\"", ""), "UTF-8"));
				}

			if(!"".equals(groupsArr[0]))	// To check for empty field
				for (String grp : groupsArr) {
					dataBuilder.append("&recipient_groups[]=");
					dataBuilder.append(URLEncoder.encode(grp.replace("\"", ""), "UTF-8"));
				}
			
			if(!"".equals(customGroupsArr[0]))	// To check for empty field
				for (String grp : customGroupsArr) {
					dataBuilder.append("&recipient_custom_groups[]=");
					dataBuilder.append(URLEncoder.encode(grp.replace("\"", ""), "UTF-8"));
				}
			
			if(!"".equals(dynamicGroupsArr[0]))	// To check for empty field
				for (String grp : dynamicGroupsArr) {
					dataBuilder.append("&recipient_report_groups[]=");
					dataBuilder.append(URLEncoder.encode(grp.replace("\"", ""), "UTF-8"));
				}

			// Each attachment adds a set of repeated attachments[][…] keys, which the server
			// groups in order. attachment_type and content_type get the same media-type string.
			List<NewAttachment> messageAttachments = pendingMessage.getData().getMessageAttachments();
			for(int i = 0, iCount = messageAttachments.size(); i < iCount; i++){
				NewAttachment currentAtt = messageAttachments.get(i);
				dataBuilder.append("&attachments[][duration]=");
				dataBuilder.append(URLEncoder.encode(currentAtt.getMediaDuration(), "UTF-8"));
				
				dataBuilder.append("&attachments[][attachment_type]=");
				dataBuilder.append(URLEncoder.encode(Attachment.MediaTypesEnum.getMediaType(currentAtt.getFileType().ordinal()), "UTF-8"));

				dataBuilder.append("&attachments[][content_type]=");
				dataBuilder.append(URLEncoder.encode(Attachment.MediaTypesEnum.getMediaType(currentAtt.getFileType().ordinal()), "UTF-8"));

				dataBuilder.append("&attachments[][name]=");
				dataBuilder.append(URLEncoder.encode(currentAtt.getDisplayFileName(), "UTF-8"));

				dataBuilder.append("&attachments[][file_size]=");
				dataBuilder.append(currentAtt.getFileSize());

				// The extra key depends on the file type. SKU sends the file name as sku, WEBLINK
				// sends it as weblink, MEDIA_LINK sends sku, media_type and thumbnail_url, and any
				// other type sends an s3key.
				if(currentAtt.getFileType() == Attachment.MediaTypesEnum.SKU){
					dataBuilder.append("&attachments[][sku]=");
					dataBuilder.append(URLEncoder.encode(currentAtt.getFileName(), "UTF-8"));
				}
				
				else if(currentAtt.getFileType() == Attachment.MediaTypesEnum.WEBLINK){
					dataBuilder.append("&attachments[][weblink]=");
					dataBuilder.append(URLEncoder.encode(currentAtt.getFileName(), "UTF-8"));
				}
				else if (currentAtt.getFileType() == Attachment.MediaTypesEnum.MEDIA_LINK) {
					// For MEDIA_LINK, the fields are reused: the file name goes out as sku, the
					// unique name as media_type, and the file path as thumbnail_url.
					dataBuilder.append("&attachments[][sku]=");
					dataBuilder.append(URLEncoder.encode(currentAtt.getFileName(), "UTF-8"));

					dataBuilder.append("&attachments[][media_type]=");
					dataBuilder.append(URLEncoder.encode(currentAtt.getUniqueName(), "UTF-8"));

					dataBuilder.append("&attachments[][thumbnail_url]=");
					dataBuilder.append(URLEncoder.encode(currentAtt.getFilePath(), "UTF-8"));

				}
				else {
					dataBuilder.append("&attachments[][s3key]=");
					// With a local file path, the key is the type's media folder followed by the
					// unique name; without one, the stored file name is sent as the key.
					if(currentAtt.getFilePath() != null && currentAtt.getFilePath().length() > 0){
						dataBuilder.append(URLEncoder.encode(Attachment.getMediaFolders().get(currentAtt.getFileType()) + currentAtt.getUniqueName(), "UTF-8"));
					}
					else{
						dataBuilder.append(URLEncoder.encode(currentAtt.getFileName(), "UTF-8"));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// The request is still sent below with whatever body was built before the exception.
			DebugHelper.trackException(e);
		}

		// Worked paths: a new draft posts to "draft_messages/", and an edit of draft 42 puts to
		// "draft_messages/42". A non-draft starts from "draft_messages/" when editing, otherwise
		// from "messages/" or "received_messages/" depending on isSent.
		StringBuilder messageAction = new StringBuilder();
		if(isDraft)	 messageAction.append("draft_messages/").append(getMessageId(pendingMessage,isEdit));
		else messageAction.append(getDraftOrSentMessageAction(pendingMessage,isEdit));
		String	placeHolder = messageAction.toString();

		if(isDraft){
			if(isEdit)
				responseText = serverPutResponse(dataBuilder.toString(), placeHolder);
			else
				responseText = serverPostResponse(dataBuilder.toString(), placeHolder);
		}else{
			// Reply and forward paths append the message ID when editing, otherwise the parent ID.
			// For example, forwarding received parent 17 posts to received_messages/17/forward,
			// and replying from edited draft 42 posts to draft_messages/42/reply.
			if(pendingMessage.getData().getMessageType() == PendingMessage.MessageType.FORWARD){
				responseText = serverPostResponse(dataBuilder.toString(), placeHolder + (isEdit ? pendingMessage.getData().getMessageID() : pendingMessage.getData().getParentMsgId()) + "/forward");
			}else if(pendingMessage.getData().getMessageType() == PendingMessage.MessageType.REPLY ||  pendingMessage.getData().getMessageType() == PendingMessage.MessageType.REPLY_PRIVATE ){
				responseText = serverPostResponse(dataBuilder.toString(), placeHolder + (isEdit ? pendingMessage.getData().getMessageID() : pendingMessage.getData().getParentMsgId()) + "/reply");
			}else if(pendingMessage.getData().getMessageType() == PendingMessage.MessageType.REPLY_ALL ){
				responseText = serverPostResponse(dataBuilder.toString(), placeHolder + (isEdit ? pendingMessage.getData().getMessageID() : pendingMessage.getData().getParentMsgId()) + "/reply_all");
			}else{
				// Any other message type ignores the path built above and posts to "messages".
				placeHolder = "messages";
				responseText = serverPostResponse(dataBuilder.toString(), placeHolder);
			}
		}

		if(responseText.length() > 0){
			try {
				JSONObject responseJson = new JSONObject(responseText);
				boolean success = responseJson.getBoolean("success");
				if (success) {
					// The key looked up in data is placeHolder with every "/" removed and then
					// every occurrence of the message ID's digits removed. For example,
					// "draft_messages/42" becomes "draft_messages42" and then "draft_messages".
					JSONObject data = responseJson.getJSONObject("data").optJSONObject(placeHolder.replace("/", "").replace(""+pendingMessage.getData().getMessageID(), ""));
						// If data has a nested object under that key, its id is returned;
						// otherwise data.id is used.
						return (data != null) ? data.getInt("id") : responseJson.getJSONObject("data").getInt("id");
				}else{
					// A failed reply returns -1 only when data exists and its source_deleted flag
					// is true. If that flag is missing, the JSONException is caught and the method
					// falls through to 0.
					JSONObject data = responseJson.optJSONObject("data");
					if (data != null) {
						boolean sourceDeleted = data.getBoolean("source_deleted");
						if (sourceDeleted)	return -1;
					}
				}
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}
		return 0;
	}

	/**
	 * An edit routes through draft_messages/, and a new message routes by whether it is marked as
	 * sent.
	 */
	private String getDraftOrSentMessageAction(PendingMessage pendingMessage, boolean isEdit) {
		return isEdit ? ("draft_messages/") : (getSentMessageAction(pendingMessage)); 
	}

	/**
	 * An empty string for a new draft makes its path the bare "draft_messages/" collection.
	 */
	private String getMessageId(PendingMessage pendingMessage, boolean isEdit){
		return isEdit ? Integer.toString(pendingMessage.getData().getMessageID()) : "" ;
	}

	private String getSentMessageAction(PendingMessage pendingMessage){
		return pendingMessage.getData().isSent() ? "messages/" : "received_messages/";
	}
	
	// Get the Session Key
	public String[] getSessionKey(String memberID, String password, String activatedAppID) {
		// Slots: 0 the session key, 1 the first name, 2 the last name, 3 an error message, 4 a
		// flag. The flag starts at "1" and becomes "0" when the login reply reports code 1 or
		// returns no values.
		String[] successData = { "", "", "", "", "1" };
		// Offline, the default array is returned unchanged.
		if(Utility.getInstance().isNetworkAvailable(MessageApplication.getMessageApplicationContext())){

			try {

				// getV2LoginResponse returns an empty object on failure. getInt then throws a
				// JSONException, which is caught below and leaves the defaults in place.
				JSONObject responseJson = getV2LoginResponse(password,
						memberID);
				int returnValueCount = responseJson.getInt("returnValueCount");
				int value = responseJson.getJSONObject("responseCode").getInt(
						"value");
				// In this branch, slot 3 takes the first entry of the reply's messages array.
				if (value == 1 || returnValueCount == 0) {
					JSONArray messages = responseJson.getJSONArray("messages");
					successData[3] = messages.get(0).toString();
					successData[4] = "0";
				} else {

					// Scans every returned entry for the one whose userId equals activatedAppID.
					// If several match, the last one wins; if none match, slots 0 to 2 stay empty.
					for (int i = 0; i < returnValueCount; i++) {

						JSONObject returnObject = responseJson.getJSONArray(
								"returnValue").getJSONObject(i);
						if (returnObject.getString("userId").equals(
								activatedAppID)) {
							successData[0] = returnObject
									.getString("sessionKey");
							successData[1] = returnObject
									.getString("firstName");
							successData[2] = returnObject.getString("lastName");
						}
					}

				}

			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}

		}
		return successData;
	}

	public JSONObject getAppVersionUpdate(){
		// Delegates to FunctionalityVersionCall, passing this instance and the stored member ID.
		return FunctionalityVersionCall.getAppVersionUpdate(this, memberID);
	}

	/**
	 * Posts a JSON body with the user's password and name plus the API key and secret from string
	 * resources to "Login". Returns the reply's "d" object, or an empty JSONObject when offline,
	 * on an empty reply or on a parse error.
	 */
	public JSONObject getV2LoginResponse(String password, String userName) {
		JSONObject dictionaryRequest = new JSONObject();
		JSONObject dictionaryResponse = new JSONObject();
		if(Utility.getInstance().isNetworkAvailable(MessageApplication.getMessageApplicationContext()))
		{
			try {
				dictionaryRequest.put("password", password);
				dictionaryRequest.put("userName", userName);
				dictionaryRequest.put("apiKey",
						ctx.getString(R.string.v2_apikey));
				dictionaryRequest.put("apiSecretKey",
						ctx.getString(R.string.v2_apiSecret));

			} catch (JSONException e1) {
				DebugHelper.trackException(e1);
			}

			// v2PostResponse adds the Basic Authorization header, so the login body itself carries
			// only the JSON fields.
			String responseText2 = v2PostResponse(dictionaryRequest.toString(),
					"Login");
			if (responseText2.length() > 0) {
				try {
					JSONObject responseJson2 = new JSONObject(responseText2);
					dictionaryResponse = responseJson2.getJSONObject("d");
				} catch (JSONException e2) {
					DebugHelper.trackException(e2);
				}
			}
		}

		return dictionaryResponse;
	}

	/**
	 * Posts the URL-encoded folder name to the folder-list action. On success it builds FolderInfo
	 * with the returned folder_id, the given name and 0, and stores it locally. Returns null on an
	 * empty reply, an unsuccessful reply or any caught exception.
	 */
	public FolderInfo addFolder(String folderName) {
		Boolean result = false;
		FolderInfo fInfo = null;
		StringBuilder strData = new StringBuilder();

		try {
			String responseText = serverPostResponse(strData.append(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")).append("=").append(memberID)
					.append("&name=").append(URLEncoder.encode(folderName, "UTF-8")).toString(), Constants.getFetchFolderList());

			if (responseText.length() == 0)
				return null;
			JSONObject addFolderResponse = new JSONObject(responseText);
			result = addFolderResponse.getBoolean("success");

			if (result) {
				int id = addFolderResponse.getJSONObject("data").getInt("folder_id");
				fInfo = new FolderInfo(id, folderName, 0);
				DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
				mDBAdapter.setFolder(fInfo);
			}

		} catch (UnsupportedEncodingException e) {
			DebugHelper.trackException(e);
		} catch (JSONException e) {
			DebugHelper.trackException(e);
		}
		// result is true only when the reply succeeded and fInfo was built, so a failure after
		// parsing still gives null.
		return result ? fInfo : null;
	}

	/**
	 * Sends a PUT to the folder-list action followed by "/" and the folder ID, with the new name
	 * URL encoded. Returns the reply's success flag, or false on an empty reply or a caught
	 * exception.
	 */
	public boolean renameFolder(int folderId, String folderName) {
		Boolean result = false;

		StringBuilder strData = new StringBuilder();

		try {

			String placeHolder = Constants.getFetchFolderList() + "/" + folderId;
			String responseText = messagingServerResponse(strData.append(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")).append("=").append(memberID)
					.append("&name=").append(URLEncoder.encode(folderName, "UTF-8")).toString(), placeHolder, "", "PUT");

			if (responseText.length() != 0) {
				JSONObject addFolderResponse = new JSONObject(responseText);
				result = addFolderResponse.getBoolean("success");
			}

		} catch (JSONException | UnsupportedEncodingException e) {
			DebugHelper.printException(e);
		}
		return result;
	}

	/**
	 * Sends a DELETE to the folder-list action followed by "/" and the ID. For example, folder 5
	 * gives a path ending in "/5". Returns the success flag, or false on an empty reply or invalid
	 * JSON.
	 */
	public boolean deleteFolder(int folderId) {
		boolean result = false;
		StringBuilder fId = new StringBuilder("/");

		try {

			fId.append(folderId);
			String responseText = serverDeleteRequest(Constants.getFetchFolderList() + fId.toString());

			if (responseText.length() != 0) {
				JSONObject deleteFolderResponse = new JSONObject(responseText);
				result = deleteFolderResponse.getBoolean("success");
			}

		} catch (JSONException e) {
			DebugHelper.printException(e);
		}
		return result;
	}
	
	/**
	 * folder_ids is URL encoded as one value, so whatever separator the caller uses reaches the
	 * server intact.
	 */
	public boolean reorderFolder(String folder_ids){
		Boolean result = false;

		StringBuilder strData = new StringBuilder();


		try {

			String responseText = serverPostResponse(strData.append(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")).append("=").append(memberID)
					.append("&folder_ids=").append(URLEncoder.encode(folder_ids, "UTF-8")).toString(), Constants.getReorderFolderList());

			if (responseText.length() != 0) {
				JSONObject addFolderResponse = new JSONObject(responseText);
				result = addFolderResponse.getBoolean("success");
			}

		}catch (JSONException | UnsupportedEncodingException e) {
			DebugHelper.trackException(e);
		}
		return result;
	}
	

	/**
	 * The ctx parameter hides the field of the same name, so the caller's context decides whether
	 * the network check passes. Returns null when offline.
	 */
	public String fetchAllGroups(Context ctx) {
		if (Utility.getInstance().isNetworkAvailable(ctx))
			return v2GetResponse("GetAllGroups?apiKey="
					+ ctx.getString(R.string.v2_apikey) + "&"
					+ FunctionalityReader.getInstance()
			.getConstantStringValue("USER_ID_SECONDARY") + "="
					+ Utility.getInstance().getMemberId());
		else
			return null;
	}
	
	/**
	 * Plain GET of "groups" on the report server with an empty body, and no member parameter added
	 * here.
	 */
	public String fetchDynamicGroups() {
		ReportServerOperation op = new ReportServerOperation(
				BuildConfigurations.getInstance().getReportServerUrl());

		return op.getResponse("", "groups", "GET");

	}
	
	public String fetchDynamicGroupContacts(String groupName,int resultSize,int skip) {
		ReportServerOperation op = new ReportServerOperation(
				BuildConfigurations.getInstance().getReportServerUrl());
		StringBuilder queryString =  new StringBuilder();
		// groupName is percent-encoded as one path segment. take and skip page the results: take 50 with
		// skip 100 returns the third page.
		queryString.append("groups/");
		try {
			// URLEncoder encodes a space as "+", which a path segment would read literally, so it
			// is turned into %20. For example, "West Team" becomes "West%20Team".
			queryString.append(URLEncoder.encode(groupName, "UTF-8").replace("+", "%20"));
		} catch (UnsupportedEncodingException e) {
			DebugHelper.trackException(e);
			// If encoding throws, the raw name is used so the request is still made.
			queryString.append(groupName);
		}
		queryString.append("?memberId=");
		queryString.append(Utility.getInstance().getMemberId());
		queryString.append("&take=");
		queryString.append(resultSize);
		queryString.append("&skip=");
		queryString.append(skip);

		return op.getResponse("", queryString.toString(), "GET");

	}

	/**
	 * Asks for 100 members per page. The name falls back to its raw form if encoding throws.
	 * Offline, the method returns whatever Utility.getJsonString builds from null values instead
	 * of null.
	 */
	public String fetchGroupContacts(Context ctx, String groupName, int pageNo) {
		String encoded = groupName;
		try {
			encoded = URLEncoder.encode(groupName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			DebugHelper.trackException(e);
		}
		if (Utility.getInstance().isNetworkAvailable(ctx))
			return v2GetResponse("GetUserGroupMembersPaged?apiKey="
					+ ctx.getString(R.string.v2_apikey)
					+ "&"
					+ FunctionalityReader.getInstance()
					.getConstantStringValue(
							"USER_ID_SECONDARY")
							+ "="
							+ Utility.getInstance().getMemberId()
							+ "&groupName="
							+ encoded
							+ "&pageSize=100&pageNumber=" + pageNo);
		else
			return Utility.getJsonString(null, null, null, ctx);
	}

	/**
	 * Uses slot 0 of the session-key array from Utility. Returns null on an empty reply or invalid
	 * JSON.
	 */
	public JSONObject fetchAllProducts() {
		JSONObject productJson = null;
		String responseText = v2GetResponse("GetAllProducts?sessionKey="
				+ Utility.getInstance().getSessionKey(ctx)[0]);
		if (responseText.length() != 0) {

			try {
				productJson = new JSONObject(responseText);

			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}
		return productJson;
	}

	/**
	 * methodName is used as the endpoint name, so the same session-key-and-sku pattern serves any
	 * such lookup. The sku is appended unencoded.
	 */
	public JSONObject fetchV2Response(String methodName, String sku) {

		JSONObject productJson = null;
		String responseText = v2GetResponse(methodName + "?sessionKey="
				+ Utility.getInstance().getSessionKey(ctx)[0] + "&sku=" + sku);
		if (responseText.length() != 0) {

			try {
				productJson = new JSONObject(responseText);

			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}
		return productJson;
	}

	public JSONObject fetchProductDetail(String skuID) {
		JSONObject productDetailJson = null;
		String responseText = v2GetResponse("GetProductDetails?sessionKey="
				+ Utility.getInstance().getSessionKey(ctx)[0] + "&sku=" + skuID);
		if (responseText.length() != 0) {

			try {
				productDetailJson = new JSONObject(responseText);

			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}
		return productDetailJson;
	}

	/**
	 * Sends one product and its quantity as a one-element productsToPurchase array, together with
	 * the session key. Returns the reply's "d" object, or an empty object on failure.
	 */
	public JSONObject purchaseProduct(String products, String quantity) {
		JSONObject dictionaryRequest = new JSONObject();
		JSONObject dictionaryResponse = new JSONObject();

		try {
			JSONArray productsArray = new JSONArray();
			JSONObject productsObject = new JSONObject();
			productsObject.put("sku", products);
			productsObject.put("quantity", quantity);
			productsArray.put(0, productsObject);
			dictionaryRequest.put("productsToPurchase", productsArray);
			dictionaryRequest.put("sessionKey", Utility.getInstance()
					.getSessionKey(ctx)[0]);
		} catch (JSONException e1) {
			DebugHelper.trackException(e1);
		}

		String responseText = v2PostResponse(dictionaryRequest.toString(),
				"RequestProductPurchase");
		if (responseText.length() > 0) {
			try {
				JSONObject responseJson2 = new JSONObject(responseText);
				dictionaryResponse = responseJson2.getJSONObject("d");
			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}
		return dictionaryResponse;
	}

	/**
	 * Sends the session key and sku to RedeemAudioCredit. Returns "d", or an empty object when the
	 * reply is empty or not valid JSON.
	 */
	public JSONObject redeemCredits(String products) {
		JSONObject dictionaryRequest = new JSONObject();
		JSONObject dictionaryResponse = new JSONObject();

		try {
			dictionaryRequest.put("sessionKey", Utility.getInstance()
					.getSessionKey(ctx)[0]);
			dictionaryRequest.put("sku", products);
		} catch (JSONException e1) {
			DebugHelper.trackException(e1);
		}

		String responseText = v2PostResponse(dictionaryRequest.toString(),
				"RedeemAudioCredit");
		if (responseText.length() > 0) {
			try {
				JSONObject responseJson2 = new JSONObject(responseText);
				dictionaryResponse = responseJson2.getJSONObject("d");
			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}
		return dictionaryResponse;
	}

	/**
	 * Sends the session key and cart ID to ConfirmProductPurchase, with the same "d" envelope and
	 * empty-object fallback.
	 */
	public JSONObject confirmPurchase(String cartID) {
		JSONObject dictionaryRequest = new JSONObject();
		JSONObject dictionaryResponse = new JSONObject();
		try {
			dictionaryRequest.put("sessionKey", Utility.getInstance()
					.getSessionKey(ctx)[0]);
			dictionaryRequest.put("cartId", cartID);
		} catch (JSONException e1) {
			DebugHelper.trackException(e1);
		}

		String responseText = v2PostResponse(dictionaryRequest.toString(),
				"ConfirmProductPurchase");
		if (responseText.length() > 0) {
			try {
				JSONObject responseJson2 = new JSONObject(responseText);
				dictionaryResponse = responseJson2.getJSONObject("d");
			} catch (JSONException e2) {
				DebugHelper.trackException(e2);
			}
		}

		return dictionaryResponse;
	}

	/**
	 * Returns the login_details string, or an empty string on any failure. The v2 helpers Base64
	 * encode this value as Basic credentials when Utility has none stored.
	 */
	public String fetchV2Credentials(){
		String loginDetails = "";

		try {
			// The member parameter is joined with "&" and added only when a member ID exists, so
			// an empty ID sends the bare credentials action.
			String action = Constants.getV2Credentials() + (memberID == null || memberID.length() <= 0 ? "" : ( "&" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + memberID ));
			String responseText = serverGetResponse(action);
			if(responseText.length() != 0){
				JSONObject responseJson = new JSONObject(responseText);
				if (responseJson.getBoolean("success")){
					JSONObject data = responseJson.getJSONObject("data");
					loginDetails = data.optString("login_details", "");
				}
			}

		} catch (JSONException e1) {
			DebugHelper.trackException(e1);
		}

		return loginDetails;
	}
	
	/**
	 * Public entry to the overload that signs encParams plus the time stamp, rather than the
	 * member ID.
	 */
	public String serverResponseWithContentType(String encParams, String data,
			String placeHolder, String userAgent, String callType) {
		return messagingServerResponse(encParams, data, placeHolder, userAgent,
				callType);
	}

	public String serverPostResponse(String data, String placeHolder) {
		return messagingServerResponse(data, placeHolder, "", "POST");
	}

	public String serverPutResponse(String data, String placeHolder) {
		return messagingServerResponse(data, placeHolder, "", "PUT");
	}

	/**
	 * Signs the member ID read from Utility, not the stored field, followed by the current time in
	 * milliseconds.
	 */
	private String messagingServerResponse(String data, String placeHolder,
			String userAgent, String callType) {
		String timeStamp = "" + System.currentTimeMillis();
		String signature = Utility.getInstance().getMemberId() + timeStamp;
		signature = Utility.getInstance().getEncryptedValue(signature);

		return processMessagingServerResponse(timeStamp, signature, data,
				placeHolder, userAgent, callType);
	}

	/**
	 * Signs encParams followed by the time stamp. For example, serverDeleteRequest passes the
	 * user-ID key, "=" and the member ID here.
	 */
	private String messagingServerResponse(String encParams, String data,
			String placeHolder, String userAgent, String callType) {
		String timeStamp = "" + System.currentTimeMillis();
		String signature = encParams + timeStamp;
		signature = Utility.getInstance().getEncryptedValue(signature);

		return processMessagingServerResponse(timeStamp, signature, data,
				placeHolder, userAgent, callType);
	}

	/**
	 * Adds "?" or "&" depending on whether the path already has a query. For example, "messages"
	 * becomes "messages?time_stamp=…", and "folders?x=1" continues with "&".
	 */
	private String processMessagingServerResponse(String timeStamp,
			String signature, String data, String placeHolder,
			String userAgent, String callType) {
		if (placeHolder.contains("?")) {
			placeHolder += "&";
		} else
			placeHolder += "?";

		// The random UUID, with dashes turned into underscores, makes every request URL differ
		// even when two calls share the same millisecond.
		placeHolder += "time_stamp=" + timeStamp + "&signature=" + signature
				+ "&latest_action_id="
				+ Utility.getInstance().getActionId() + "&_="
				+ UUID.randomUUID().toString().replace("-", "_");

		// A new operation object is made for each call, with the messaging server URL and the user
		// agent.
		MessagingServerOperation op = new MessagingServerOperation(
				BuildConfigurations.getInstance().getMessagingServerUrl(),
				userAgent);

		return op.getResponse(data, placeHolder, callType);

	}

	/**
	 * data is used as the request path, and the body is left empty. The signature covers the
	 * user-ID key, "=" and the member ID.
	 */
	private String serverDeleteRequest(String data) {
		String response = "";
		String encParams = FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID;
		response = messagingServerResponse(encParams, data, "", "DELETE");
		return response;
	}

	/**
	 * Posts a JSON string to the v2 server and returns the body joined into one string. Returns an
	 * empty string if the connection was never opened, and whatever was read before an error
	 * otherwise.
	 */
	private String v2PostResponse(String data, String placeHolder) {

		HttpURLConnection conn = null;
		StringBuilder response = new StringBuilder();

		OutputStream os = null;

		try {
			String serverUrl = BuildConfigurations.getInstance()
					.getV2ServerUrl();
			// Credentials stored in Utility are used as they are. Only when none exist is
			// fetchV2Credentials called, a blocking request to the messaging server, and its
			// result Base64 encoded.
			String credentials = Utility.getInstance().getV2Credentials();
			if (credentials == null || credentials.length() <= 0)
				credentials = Base64Coder.encodeString(fetchV2Credentials());
			URL url = new URL(serverUrl + placeHolder);
			// Firebase Performance wraps the connection, so the request is measured without
			// changing how it is used.
			conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			// Connect and read each time out after 60 seconds, so a stalled server blocks the
			// calling thread for up to a minute at each stage.
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(60000);

			String auth = "Basic " + credentials;
			// The header value is saved to preferences on every call, so other code reading
			// V2_AUTH sees the latest credentials used.
			QCAppPreference.getInstance().putString(
					MessageApplication.getMessageApplicationContext(),
					ConfigKeys.V2_AUTH.value, auth);
			conn.setRequestProperty("Authorization", auth);

			conn.setRequestProperty("Content-type", "application/json");
			os = conn.getOutputStream();
			// The body is written as UTF-8 to match the JSON content type.
			OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
			osw.write(data);
			osw.flush();
			osw.close();

		} catch (IOException e) {
			DebugHelper.trackException(e);
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					DebugHelper.trackException(e);
				}
		}

		// Reading still runs when writing failed, as long as the connection exists.
		// HttpURLConnection throws from getInputStream for error statuses, and that is caught
		// here, returning what was read so far.
		if (conn != null) {
			try {
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				String line;
				while ((line = rd.readLine()) != null) {
					response.append(line);

					// Reading ends at end of stream. Lines are joined with no separator.
				}
			} catch (IOException e) {
				DebugHelper.trackException(e);
			} finally {
				// The connection is disconnected whether or not reading succeeded.
				conn.disconnect();
			}
		}

		return response.toString();
	}

	/**
	 * Signed GET to the messaging server. Returns an empty string when offline, otherwise the
	 * operation's response.
	 */
	public String serverGetResponse(String placeHolder) {

		StringBuilder response = new StringBuilder();
		if (Utility.getInstance().isNetworkAvailable(ctx)) {
			String timeStamp = "" + System.currentTimeMillis();
			// Unlike messagingServerResponse, this signature uses the stored memberID field.
			String signature = memberID + timeStamp;
			signature = Utility.getInstance().getEncryptedValue(signature);

			if (placeHolder.contains("?")) {
				placeHolder += "&";
			} else
				placeHolder += "?";

			// With no member ID, the time stamp, signature and action ID are left out, and only
			// the random value is added.
			if (memberID != null && memberID.length() > 0)
				placeHolder += "time_stamp=" + timeStamp + "&signature="
						+ signature + "&latest_action_id="
						+ Utility.getInstance().getActionId() + "&_="
						+ UUID.randomUUID().toString().replace("-", "_");
			else
				placeHolder += "_=" + UUID.randomUUID().toString().replace("-", "_");

			// Built with no URL argument, unlike processMessagingServerResponse, which passes the
			// messaging server URL explicitly.
			MessagingServerOperation op = new MessagingServerOperation();

			return op.getResponse("", placeHolder, "GET");
		}

		return response.toString();
	}

	/**
	 * GET to the v2 server with the same credential fallback and header saving as the POST path.
	 * Returns an empty string when offline or when the connection or read fails.
	 */
	private String v2GetResponse(String placeHolder) {

		StringBuilder response = new StringBuilder();
		if (Utility.getInstance().isNetworkAvailable(ctx)) {

			InputStream inputStream = null;
			BufferedReader bufferedReader = null;
			HttpURLConnection connection = null;

			try {

				URL url = new URL(BuildConfigurations.getInstance()
						.getV2ServerUrl() + placeHolder);
				String credentials = Utility.getInstance().getV2Credentials();
				if (credentials == null || credentials.length() <= 0)
					credentials = Base64Coder
							.encodeString(fetchV2Credentials());
				connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

				String auth = "Basic " + credentials;
				QCAppPreference.getInstance().putString(
						MessageApplication.getMessageApplicationContext(),
						ConfigKeys.V2_AUTH.value, auth);
				connection.setRequestProperty("Authorization", auth);
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				// "Connection: close" asks the server to end the connection after this response
				// instead of keeping it open.
				connection.setRequestProperty("Connection", "close");
				inputStream = connection.getInputStream();
				bufferedReader = new BufferedReader(new InputStreamReader(
						inputStream));
				getResponseString(response, bufferedReader);
			} catch (IOException e) {
				DebugHelper.trackException(e);
			} finally {
				// Only the input stream and the connection are closed. Closing the input stream
				// ends the reader's source.
				try {
					if (inputStream != null)
						inputStream.close();
					if (connection != null)
						connection.disconnect();
				} catch (IOException e) {
					DebugHelper.trackException(e);
				}
			}
		}

		return response.toString();
	}

	/**
	 * An IOException during reading goes back to v2GetResponse, which reports it and returns the
	 * lines appended so far.
	 */
	private void getResponseString(StringBuilder response,
			BufferedReader bufferedReader) throws IOException {
		String line;

		while ((line = bufferedReader.readLine()) != null) {
			response.append(line);
			// Same reading rule as the POST path: it reads to end of stream, and line breaks are
			// dropped.
		}

	}

	// Returns True if all messages are successfully deleted
	public boolean deleteAllMessages(Context ctx, int pageToBeDeleted){
		try {
			String placeHolder = "";
			// Offline, the method returns false without a request.
			if(Utility.getInstance().isNetworkAvailable(ctx)){
				// Page code 1 clears the current folder's messages, with an empty folder ID when
				// no folder is selected. Code 8 clears the trash. Only these two values set a
				// path.
				if(pageToBeDeleted == 1){
					// Selected Folder ID is recorded in Utility class
					FolderInfo currentFolder = Utility.getInstance().getCurrentFolder();
					placeHolder = Constants.MESSAGES_DELETE_ALL_ACTION.replace("@memberid@", memberID)
							.replace("@FOLDER_ID@", currentFolder != null ? ("" + currentFolder.getFolderId()) : "");
				}else if(pageToBeDeleted == 8){
					placeHolder = Constants.TRASH_MESSAGES_DELETE_ALL_ACTION.replace("@memberid@", memberID);
				}
				// The path filled in from the constant is sent as a DELETE, signed with the
				// user-ID key, "=" and the member ID.
				String responseText = serverDeleteRequest(placeHolder);
				if(responseText != null && responseText.length() > 0){
					JSONObject resultJson = new JSONObject(responseText);
					// getString turns a JSON boolean into text, so both true and "true" parse to
					// true here.
					return Boolean.parseBoolean(resultJson.getString("success").toString());
				}
			}
			return false;
		}catch(JSONException ex) {
			DebugHelper.trackException(ex);
			return false;
		}
	}

	public boolean resendMessage(String messageID){
		try {
			// For example, message ID 12 gives the path messages/12/resend.
			String placeHolder = "messages/@message_id@/@action@".replace("@message_id@", messageID).replace("@action@", "resend");
			// Posted with only the user ID as the body. Returns the parsed success flag, or false
			// on an empty reply or invalid JSON.
			String responseText = serverPostResponse(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID, placeHolder);
			if(responseText != null && responseText.length() > 0){
				JSONObject resultJson = new JSONObject(responseText);
				return Boolean.parseBoolean(resultJson.getString("success").toString());
			}
			return false;
		}catch(JSONException ex) {
			DebugHelper.trackException(ex);
			return false;
		}

	}

	public boolean recallMessage(String messageID){
		try {
			// For example, ID 12 gives messages/12/recall, sent as a DELETE through
			// serverDeleteRequest.
			String placeHolder = "messages/@message_id@/@action@".replace("@message_id@", messageID).replace("@action@", "recall");
			FunctionalityReader.getInstance().getConstantStringValue("USER_ID");
			String responseText = serverDeleteRequest(placeHolder);
			if(responseText != null && responseText.length() > 0){
				JSONObject resultJson = new JSONObject(responseText);
				return Boolean.parseBoolean(resultJson.getString("success").toString());
			}
			return false;
		}catch(JSONException ex) {
			DebugHelper.trackException(ex);
			return false;
		}
	}

	/**
	 * Asks the server which cached messages no longer exist there, removes them from the local DB
	 * and returns them.
	 */

	public List<BaseModel> getDeleteMessagesFromNetWork(int page) {

		DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
		// An empty or null list of cached IDs for this page skips the server call and returns an
		// empty list.
		String resyncList= mDBAdapter.getAllCachedMessageIds(page);
		List<BaseModel> messageToBeDeleted = new ArrayList<BaseModel>();
		if (resyncList != null && resyncList.length() > 0) {
			String result = "";
			String placeHolder = Constants.RESYNC_PHONE_WITH_SERVER_ACTION
					.replace("@MemberID@", memberID);

			// Page codes choose the resync target: 1 is received_messages in the current folder, 7
			// is messages, 8 is archived_received_messages and 11 is draft_messages. Codes 7, 8
			// and 11 use folder 0.
			if (page == 1) {
				// Selected Folder ID is recorded in Utility class
				FolderInfo currentFolder = Utility.getInstance()
						.getCurrentFolder();
				placeHolder = placeHolder
						.replace("@resync_action@", RECEIVED_MESSAGES_STRING)
						.replace(
								"@FOLDER_ID@",
								currentFolder != null ? (""
										+ currentFolder.getFolderId()) : "");
			}

			if (page == 7)
				placeHolder = placeHolder.replace("@resync_action@",
						"messages").replace("@FOLDER_ID@", "0");
			else if (page == 8) {
				placeHolder = placeHolder.replace("@resync_action@",
						"archived_received_messages").replace("@FOLDER_ID@",
								"0");
			} else if (page == 11) {
				placeHolder = placeHolder.replace("@resync_action@",
						"draft_messages").replace("@FOLDER_ID@", "0");
			}
			// Offline, nothing is removed and the empty list is returned.
			if (Utility.getInstance().isNetworkAvailable(ctx)) {
				result = serverPostResponse(
						"message_ids=" + resyncList, placeHolder);
				try {
					// An empty reply fails to parse, is reported, and leaves the list empty.
					JSONObject responseJson = new JSONObject(result);
					boolean success = responseJson.getBoolean("success");
					if (success) {
						JSONObject responseData = responseJson
								.getJSONObject("data");
						JSONArray messageIds = responseData
								.getJSONArray("missing_messages");
						if (messageIds.length() > 0) {
							for (int i = 0; i < messageIds.length(); i++) {
								String messageID = messageIds.getString(i);
								// Each ID the server lists under missing_messages is parsed as an
								// int and wrapped in a SavedMessage.
								messageToBeDeleted
								.add(new SavedMessage(Integer
										.parseInt(messageID)));
							}

							// The same entries, joined with commas by Utility.join, are deleted
							// from the local database, so the returned list matches what was
							// removed.
							mDBAdapter.deleteResyncMessages(Utility.join(
									messageToBeDeleted.toArray(), ",", 0,
									messageToBeDeleted.size()));
						}
					}
				} catch (JSONException e) {
					DebugHelper.trackException(e);
				}
			}

		}
		return messageToBeDeleted;
	}

	// Fetch a page of messages for the given folder

	/**
	 *
	 * @return MessageActionModel with the fetched messages
	 */
	public MessageActionModel getMessagesPaginated(int page, int destinationId,
			String messageType, String OriginFolderName) {
		DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
		// All IDs default to 0, which is what the first page sends. A page value other than 0, 1
		// or 2 returns an empty model.
		int maxMessageID = 0, minMessageID = 0, maxReadyToSendID = 0, minReadyToSendID = 0;
		MessageActionModel messageModel = new MessageActionModel();

		// The @MESSAGE_ID@ and @READY_TO_FETCH_ID@ placeholders left in these paths are filled in
		// by fetchFolderMessages from the two ints passed to it.
		switch (page) {
		case 0:// First page
			messageModel = fetchFolderMessages(
					messageType,
					Constants.getMessageFirstPage()
					.replace(
							"@FOLDER_ID@",
							""
							+ destinationId)
							.replace("@TYPE@", messageType),
							minMessageID, minReadyToSendID);
			break;

		// Fetches older messages using the smallest cached message and ready-to-send IDs. A
		// positive destinationId looks them up by folder ID; otherwise they are looked up by the
		// origin folder name.
		case 1:// Messages older than the oldest cached one
			if (destinationId > 0){
				minMessageID = mDBAdapter.getMinFolderMessageID(destinationId);
				minReadyToSendID = mDBAdapter.getMinFolderReadyToSendId(destinationId);
			}
			else{
				minMessageID = mDBAdapter.getMinFolderMessageID(OriginFolderName);
				minReadyToSendID = mDBAdapter.getMinFolderReadyToSendId(OriginFolderName);
			}
			messageModel = fetchFolderMessages(
					messageType,
					Constants.getMessageSync().replace("@DIRECTION@", "older")
					.replace("@TYPE@", messageType).replace("@FOLDER_ID@", "" + destinationId),
					minMessageID, minReadyToSendID);
			break;

		// Fetches newer messages using the largest cached IDs.
		case 2:// Messages newer than the newest cached one
			if (destinationId > 0){
				maxMessageID = mDBAdapter.getMaxFolderMessageID(destinationId);
				maxReadyToSendID = mDBAdapter.getMaxFolderReadyToSendId(destinationId);
			}
			else{
				// Looked up by name, only the message ID is set, so the ready-to-send ID stays 0.
				maxMessageID = mDBAdapter.getMaxFolderMessageID(OriginFolderName);
			}
			messageModel = fetchFolderMessages(
					messageType,
					Constants.getMessageSync().replace("@DIRECTION@", "newer")
					.replace("@TYPE@", messageType).replace(
							"@FOLDER_ID@",
							"" + destinationId),
							maxMessageID, maxReadyToSendID);
			break;
		}
		return messageModel;
	}

	public MessageActionModel fetchFolderMessages(String messageType,
			String placeHolder, int messageId, int newMessageId) {
		JSONObject responseData = null;
		String responseText = "";
		List<BaseModel> messages = new ArrayList<BaseModel>();

		MessageActionModel fetchMessageData = new MessageActionModel();

		// The placeholders are replaced with the member ID and the two given IDs before the signed
		// GET.
		responseText = serverGetResponse(placeHolder.replace(
				"@MemberID@", memberID).replaceAll("@MESSAGE_ID@",
						String.valueOf(messageId)).replaceAll("@READY_TO_FETCH_ID@",
								String.valueOf(newMessageId)));

		DBAdapter mDBAdapter = DBAdapter.getInstance(ctx.getApplicationContext());
		if (responseText.length() != 0) {
			try {
				JSONObject responseJson = new JSONObject(responseText);
				boolean success = responseJson.getBoolean("success");
				if (success) {
					responseData = responseJson.getJSONObject("data");
					// messageType is the JSON key under data. For example, "received_messages"
					// reads data.received_messages.
					JSONArray array = responseData.getJSONArray(messageType);
					// Update DB Cache
					mDBAdapter.insertIntoFoldersTable(array);
					messages = Utility.getInstance().covertJSONToArrayList(array);

				}
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}

		// Unless a successful data object was read, the empty default model is returned.
		if (responseData != null) {
			fetchMessageData = new MessageActionModel(messages,	responseData.toString());
		}
		return fetchMessageData;
	}

	// Fetch Folder List
	public List<FolderInfo> fetchFolders() {
		ArrayList<FolderInfo> folderList = new ArrayList<FolderInfo>();
		// Offline, an empty list is returned.
		if (Utility.getInstance().isNetworkAvailable(ctx)) {

			String responseText = serverGetResponse(Constants
					.getFetchFolderList()
					+ "?"
					+ FunctionalityReader.getInstance().getConstantStringValue("USER_ID")
					+ "=" + memberID);

			// The success flag is not checked here. An empty or invalid reply is reported and
			// gives an empty list, and a bad entry stops the loop, keeping the folders read before
			// it.
			try {
				JSONObject responseJson = new JSONObject(responseText);
				JSONArray arr = responseJson.getJSONObject("data")
						.getJSONArray("folders");

				for (int i = 0; i < arr.length(); i++) {
					JSONObject current_folder = arr.getJSONObject(i);
					folderList.add(new FolderInfo(current_folder.getInt("id"),
							current_folder.getString("title"), 0));
				}

			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}

		}
		return folderList;
	}

	// Restore a message from trash
	public boolean restoreTrashMessage(String messageID){
		String result = "";
		// For example, ID 12 gives archived_received_messages/12/restore.
		String placeHolder = "archived_received_messages/@message_id@/restore"
				.replaceAll("@message_id@", messageID);
		result = serverPostResponse(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+"="+memberID, placeHolder);
		try{
			// An empty reply fails to parse and gives false.
			JSONObject responseJson = new JSONObject(result);
			return responseJson.getBoolean("success");
		}catch(JSONException ex){
			DebugHelper.trackException(ex);
		}
		return false;
	}

	/**
	 * Permanently deletes a message from trash
	 */

	public boolean deleteTrashMessage(String messageID) {

		// The constant's member and message placeholders are filled in, and the resulting path is
		// sent as a DELETE.
		String data = Constants.DELETE_TRASH_MESSAGE_PERM
				.replaceAll("@memberid@", memberID).replaceAll(
						"@message_id@", messageID);

		String responseText = serverDeleteRequest(data);
		try {
			JSONObject responseJson = new JSONObject(responseText);
			return responseJson.getBoolean("success");
		} catch (JSONException ex) {
			DebugHelper.trackException(ex);
		}

		return false;
	}

	public int fetchUnReadCount() {
		// -1 means the count is unknown: offline, an empty reply or invalid JSON. The success flag
		// is not checked.
		int missed_count = -1;
		String data = Constants.MESSAGE_COUNT.replaceAll("@memberid@",
				memberID);

		String responseText = serverGetResponse(data);
		if (responseText.length() != 0) {
			try {
				JSONObject responsejson = new JSONObject(responseText);
				missed_count = responsejson.getJSONObject("data").getInt(
						"unread_count");
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}
		return missed_count;
	}

	

	public int getReplyAllThreshold() {
		String replyAllThreshold = Constants.getReplyAllThreshold().replaceAll(
				"@MemberID@", memberID);

		// -1 is returned unless the reply parses and reports success.
		int replyAllLimit = -1;
		String responseText = serverGetResponse(replyAllThreshold);
		if (responseText.length() != 0) {
			try {
				JSONObject responseJson = new JSONObject(responseText);
				if (responseJson.getBoolean("success"))
					replyAllLimit = responseJson.getJSONObject("data").getInt(
							"reply_all_limit");
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			}
		}
		return replyAllLimit;
	}

	public Boolean moveMessageToFolder(String messageID, int destinationFolderId) {
		boolean result = false;
		String placeHolder = Constants.getMoveMessageToFolderAction();
		// The form body is built from a Constants template with the member, message and folder
		// placeholders filled in, and posted to the move action.
		String responseText = serverPostResponse(
				Constants.getMoveMessageToFolderParams()
				.replace("@MemberID@", memberID)
				.replace("@MESSAGE_ID@", String.valueOf(messageID))
				.replace("@FOLDER_ID@", "" + destinationFolderId),
				placeHolder);
		try {
			// Returns the success flag. An empty or invalid reply is reported and gives false.
			JSONObject responseJson = new JSONObject(responseText);
			return responseJson.getBoolean("success");
		} catch (JSONException ex) {
			DebugHelper.trackException(ex);
		}
		return result;
	}

	
}
