/*
 * Static helpers for a chat app. They build S3 keys and profile photo URLs through one lazily
 * built S3 client, format dates, escape non-ASCII text, adjust the keyboard and menu titles, and
 * keep per-thread draft and scroll-anchor state in QCAppPreference as JSON lists and long values.
 * The largest path is sendChatPushNotification. It reads each receiver's user record from Firebase
 * asynchronously and sorts receivers by their flags into a shared JSON array. Once the callback
 * count reaches the receiver count, it swaps mention tokens for names, escapes the text and posts
 * the payload through Retrofit. The anchor list relies on getScrollTime returning -1 to mean no
 * saved position.
 */
package com.tallenia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.mobile.emojis.util.MentionRegexFinder;
import com.mobile.emojis.util.Utils;
import com.mobile.emojis.view.RichEditText;
import com.tallenia.R;
import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.PushType;
import com.tallenia.enums.Sound;
import com.tallenia.model.Counter;
import com.tallenia.model.PushUser;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.network.NetworkServices;
import com.tallenia.network.RestClient;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QCUtility {

	/**
	 * Built once by getAWSInstance and reused by every later caller, so credentials and endpoint
	 * are read only on the first call.
	 */
	private static AmazonS3Client s3;
	/**
	 * Milliseconds, used for both connect and socket timeouts: 300000 ms is five minutes.
	 */
	private static final int S3_TIMEOUT = 300000;
	public static final String LEADING_ZEROS = "000";
	private static final String ESCAPE = "\\";
	private static final String ESCAPE_HEX = "\\u";
	public static final String SPACE = " ";
	public static final String SEPARATOR = " / ";
	/**
	 * Prefix for the member count title when nothing is selected in a one-to-one pick, giving
	 * "1(You) / ".
	 */
	public static final String YOU = "1(You)" + SEPARATOR;

	public static final String MAX_LIMIT_PLACEHOLDER = "max_limit_placeholder";

	private static final int ASCII_CHARACTERS = 128;
	private static final int EXTENDED_ASCII_CHARACTERS = 256;
	private static final String US_ASCII = "US-ASCII";

	public static String createProfilePictureUrl(Context context, String userID){
		StringBuilder stringBuilder = new StringBuilder();
		String urlString = null;
		if (QuickChatConfigurations.isSourceDestinationBucketsEnabled(context)) {
			AmazonS3Client s3 = getAWSInstance(context);
			java.util.Date expiration = new java.util.Date(
					QCAppPreference.getInstance().getLong(context,
							IntentKeys.THRESHOLD.value));
			URL url = s3.generatePresignedUrl(
					QuickChatConfigurations.getDestinationS3Bucket(context),
					QuickChatConfigurations.getDestinationPrefix(context)
							+ "profile_photos/" + userID + "_m.jpg",
					expiration, HttpMethod.GET);
			stringBuilder.append(url);
			urlString = stringBuilder.toString();
		} else {
			stringBuilder.append("https://").append("s3.amazonaws.com")
					.append("/")
					.append(QuickChatConfigurations.getS3Bucket(context))
					.append("/").append("profile_photos").append("/")
					.append(userID).append("_m.jpg");
			urlString = stringBuilder.toString();
		}
		return urlString;
	}

	private QCUtility() {
		// Throwing here also blocks instantiation through reflection, not just from outside the
		// class.
		throw new IllegalStateException("QCUtility class");
	}

	/**
	 * This method checks if network is available
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static String getMaximumGroupMembersMessage(Context context) {
		String str = null;
		str = context.getString(R.string.error_max_recipients);
		// The string resource holds the literal token max_limit_placeholder, which is swapped for
		// the configured group member limit.
		return str.replace(MAX_LIMIT_PLACEHOLDER, String.valueOf(QuickChatConfigurations.getGroupMembersMaxLimitKey(context)));
	}

	/**
	 * The int sum runs before any string concatenation, so 3 selected in a one-to-one pick with
	 * limit 50 reads "4 / 50 …". A group with 3 selected reads "3 / 50 …". Zero selected outside a
	 * group uses the YOU prefix.
	 */
	public static String getGroupMembersCountTitle(Context context, boolean isGroup, int selectedMembers){
		String title = "";
		if(selectedMembers>0 || (isGroup)){
			title = selectedMembers + getOwnUserCount(isGroup) + " / " + QuickChatConfigurations.getGroupMembersMaxLimitKey(context) + " " +context.getResources().getString(R.string.selected_label);
		}else{
			title = YOU + QuickChatConfigurations.getGroupMembersMaxLimitKey(context) + " " + context.getResources().getString(R.string.selected_label);
		}
		return title;
	}

	/**
	 * This method formats a Date as a string
	 */
	public static String convertDateTimeToString(Date time) {
		// hh with a gives a 12-hour clock plus AM/PM, in the device's default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a");
		return sdf.format(time);
	}

	/**
	 * This method encodes the non ascii code to ascii code
	 */
	public static String encodeToNonLossyAscii(String originalUnicode) {
		// Pure ASCII input is returned unchanged; the loop below runs only when some char needs
		// escaping.
		if (Charset.forName(US_ASCII).newEncoder().canEncode(originalUnicode)) {
			return originalUnicode;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < originalUnicode.length(); i++) {
			char charAt = originalUnicode.charAt(i);
			if (charAt < ASCII_CHARACTERS) {
				sb.append(charAt);
			} else if (charAt < EXTENDED_ASCII_CHARACTERS) {
				String hexCode = Integer.toOctalString(charAt);
				sb.append(ESCAPE + hexCode);
			} else {
				String hexCode = Integer.toHexString(charAt);
				if (hexCode.length() < 4) {
					// Chars from 256 up have at least three hex digits, so this pads "100" to
					// "0100" by taking substring(2) of "000", which is "0".
					hexCode = LEADING_ZEROS.substring(hexCode.length() - 1) + hexCode;
				}
				sb.append(ESCAPE_HEX + hexCode);
			}
		}
		return sb.toString();
	}

	/**
	 * This method gets build date
	 */
	public static String getBuildDate(Context context) {
		PackageManager pkgManager = context.getPackageManager();
		try {
			PackageInfo pkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
			// lastUpdateTime is when the package was installed or last updated. Uppercasing
			// affects the month name and AM/PM.
			long time = pkgInfo.lastUpdateTime;
			String appBuildDate = QCUtility.convertDateTimeToString(new Date(time));
			return appBuildDate.toUpperCase();
		} catch (final PackageManager.NameNotFoundException ex) {
			DebugHelper.printException(ex);
		}
		// Returned only when the package manager cannot find this app's own package.
		return "";
	}

	public static String getDate(long timeStamp) {
		// ZZ prints a numeric offset such as +0530. format accepts the long because
		// DateFormat.format(Object) takes a Number as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
		return sdf.format(timeStamp);
	}

	public static String getDate() {
		return getDate(new Date().getTime());
	}

	/**
	 * This method hides soft keyboard
	 */
	public static void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * This method hides soft keyboard
	 */
	public static void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles rather than hides outright, with HIDE_IMPLICIT_ONLY limiting it to a keyboard
		// that was not shown explicitly.
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
	}

	/**
	 * This method shows soft keyboard
	 */
	public static void showKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * This method compresses the image
	 */
	public synchronized static File compressImageFile(Context context, String path, String fileName) {
		int imageLongEdge = QuickChatConfigurations.getImageLongEdge(context);
		String newPath = "";
		if (imageLongEdge > 0) {
			PhotoCompression utility = new PhotoCompression();
			newPath = utility.compressImage(context, imageLongEdge, path, FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(fileName));
			return new File(newPath);
		} else {
			return new File(path);
		}
	}

	public static String createPhotoUrl(String fileName) {
		// Relative S3 key, e.g. "abc" gives quickchat/media/abc.jpeg. The video, audio and
		// thumbnail variants differ only in folder and extension.
		return new StringBuilder("quickchat").append("/").append("media").append("/").append(fileName).append(".").append("jpeg").toString();
	}

	public static String createVideoUrl(String fileName) {
		return new StringBuilder("quickchat").append("/").append("media").append("/").append(fileName).append(".").append("mp4").toString();
	}

	public static String createThumbUrl(String fileName) {
		return new StringBuilder("quickchat").append("/").append("thumbs").append("/").append(fileName).append(".").append("jpeg").toString();
	}

	public static String createAudioUrl(String fileName) {
		return new StringBuilder("quickchat").append("/").append("media").append("/").append(fileName).append(".").append("mp3").toString();
	}

	public static AmazonS3Client getAWSInstance(Context context) {
		// The null check is not synchronized, so simultaneous first calls from different threads
		// could each build a client.
		if (null == s3) {
			ClientConfiguration clientConfiguration = new ClientConfiguration();
			clientConfiguration.setConnectionTimeout(S3_TIMEOUT);
			clientConfiguration.setSocketTimeout(S3_TIMEOUT);
			s3 = new AmazonS3Client(new BasicAWSCredentials(QuickChatConfigurations.getAWSAccessKey(context), QuickChatConfigurations.getAWSSecretKey(context)), clientConfiguration);
			String endpoint = BuildConfigurations.getInstance().getMarketSpecificValue("s3Endpoint", null);
			// A market-specific endpoint also switches to path-style access, putting the bucket in
			// the URL path instead of the host name.
			if (endpoint != null && !endpoint.isEmpty()) {
				s3.setEndpoint(endpoint);
				s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
			}
		}
		return s3;
	}

	/**
	 * One Firebase read is started per receiver, and the push is sent from inside whichever
	 * success callback brings the shared counter to receivers.size(). An empty receiver list
	 * therefore sends nothing. The callbacks share jsonArray, receiverInfoMaps and mentionedUsers,
	 * and mentionedUsers is modified in place.
	 */
	public static void sendChatPushNotification(Context context, String text , String ltdid, String messageId, List<PushUser> receivers, String threadId, String groupName, String adminID, boolean isGroup, String pushType, List<DownlineUser> mentionedUsers, String captionType) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		final Counter counter = new Counter();
		JSONArray mentionedUserList = new JSONArray();
		final Map<String, Map<String, Object>> receiverInfoMaps = new HashMap<>();

		for (PushUser receiver : receivers) {
			final PushUser pushUser = receiver;
			Config.getFirebaseClient(context).readData("users/" + pushUser.getMemberId(), new DataListener() {
				@Override
				public void onDataRetrieved(Snapshot dataSnapshot) {
					// Incremented before parsing, so this callback counts toward the total even if
					// a later cast or JSON step throws.
					counter.setValue(counter.getValue() + 1);
					JSONObject jsonObject = new JSONObject();
					try {
						Map<String, Object> userMap = (Map<String, Object>) dataSnapshot.getValue();
						Map<String, Object> infoMap = (Map<String, Object>) userMap.get("info");
						// Saved for the send step, which looks up each mentioned receiver's info
						// map by member id.
						receiverInfoMaps.put(pushUser.getMemberId(), infoMap);
						Map<String, Object> threadsMap = (Map<String, Object>) userMap.get("threads");
						// The send check below sits outside this non-null branch, so the last
						// callback sends even when its user has no entry for this thread.
						Map<String, Object> thread = (Map<String, Object>) threadsMap.get(threadId);

						if (thread != null) {
							// Flags are stored as longs, with 1 meaning set. A missing key counts
							// as not set.
							boolean mute = thread.containsKey(FirebaseKeys.IS_MUTED.value) ? (long) thread.get(FirebaseKeys.IS_MUTED.value) == 1 : false;
							boolean included = thread.containsKey(FirebaseKeys.IS_INCLUDED.value) ? (long) thread.get(FirebaseKeys.IS_INCLUDED.value) == 1 : false;
							boolean deleted = thread.containsKey(FirebaseKeys.IS_DELETED.value) ? (long) thread.get(FirebaseKeys.IS_DELETED.value) == 1 : false;
							boolean isUser = pushUser.getMemberId().equals(QCAppPreference.getInstance().getString(context, IntentKeys.MEMBER_ID.value));
							boolean appMuted = infoMap.containsKey(FirebaseKeys.APP_MUTED.value) ? (long) infoMap.get(FirebaseKeys.APP_MUTED.value) == 1 : false;
							boolean appReactionMuted = infoMap.containsKey(FirebaseKeys.APP_REACTIONS_MUTED.value) ? (long) infoMap.get(FirebaseKeys.APP_REACTIONS_MUTED.value) == 1 : false;

							// Receivers who muted the thread, are excluded, deleted it, muted the
							// app, or are the sender get no push. They are also dropped from
							// mentionedUsers so they do not land in the mention list.
							if (mute || !included || isUser || appMuted || deleted) {
								for (Iterator<DownlineUser> iterator = mentionedUsers.iterator(); iterator.hasNext(); ) {
									DownlineUser value = iterator.next();
									if (value.getMemberId().equals(pushUser.getMemberId())) {
										iterator.remove();
									}
								}
							} else if (pushType.equalsIgnoreCase(PushType.LIKE.getValue())) {
								if (!appReactionMuted && !checkIfMentionedUserExist(mentionedUsers, pushUser)) {
									putReceiverIntoList(infoMap, jsonObject, jsonArray, pushUser);
								}
							} else if (!checkIfMentionedUserExist(mentionedUsers, pushUser)) {
								putReceiverIntoList(infoMap, jsonObject, jsonArray, pushUser);
							}
						}
							// Reached once, by the callback that makes the count equal the
							// receiver count, so the payload holds every receiver accepted up to
							// then.
							if(counter.getValue() == receivers.size()){
								String senderNme = QCAppPreference.getInstance().getString(context, IntentKeys.NAME.value);
								// The visible sender is the group name when given, else the
								// sender's own stored name.
								String senderName = groupName;
								if (senderName == null) {
									senderName = senderNme;
								}
								JSONObject groupObj = new JSONObject();
								groupObj.put("id", threadId);
								groupObj.put("name", getNameFieldForPush(context, groupName, pushType));
								groupObj.put("admin_id", adminID);
								groupObj.put("is_group", isGroup);
								// The same millisecond timestamp goes both into the signature and
								// as its own field, so the server can check them together.
								String createdTime = System.currentTimeMillis() + "";
								if (QuickChatConfigurations.isLoginViaV2(context)) {
									// Only mentioned users who are also receivers are added, using
									// the info map saved by their read. Any user removed above for
									// mute or exclusion is no longer in this list.
									for (DownlineUser downlineUser:mentionedUsers){
										if(checkIfMentionedUserExist(receivers, downlineUser)){
											putMentionedUsersIntoList(receiverInfoMaps.get(downlineUser.getMemberId()), mentionedUserList, downlineUser);
										}
									}
									// Mention tokens are replaced by display names before
									// escaping, so the pushed text shows names, not ids.
									String originalText = getMessageTextFromMentions(text, mentionedUsers);
									NetworkServices service = new RestClient(QuickChatConfigurations.getMessagingServerUrl(context)).getNetworkServices();
									String encodeString = encodeToNonLossyAscii(originalText);
									service.sendChatPushNotification(encodeString, "android", ltdid, senderName, senderNme, pushType, messageId, jsonArray, groupObj, SignatureUtils.getEncryptedSignature(ltdid, createdTime, context), createdTime, SignatureUtils.getUniqueID(), mentionedUserList, captionType).enqueue(new Callback<Void>() {
										@Override
										public void onResponse(Call<Void> call, Response<Void> response) {
										}

										@Override
										public void onFailure(Call<Void> call, Throwable t) {
										}
									});
								}else {
									for (DownlineUser downlineUser: mentionedUsers){
										if(checkIfMentionedUserExist(receivers, downlineUser)){
											putMentionedUsersIntoList(receiverInfoMaps.get(downlineUser.getMemberId()), mentionedUserList, downlineUser);
										}
									}
									String originalString = getMessageTextFromMentions(text, mentionedUsers);
									String messagingServerUrl = QuickChatConfigurations.getMessagingServerUrl(context);
									// replace changes every "v1" in the URL to "v2", not just the
									// path segment.
									messagingServerUrl = messagingServerUrl.replace("v1","v2");
									NetworkServices service = new RestClient(messagingServerUrl).getNetworkServices();
									String encodeString = encodeToNonLossyAscii(originalString);
									// The result is ignored: both Retrofit callbacks are empty.
									service.sendChatPushNotificationForCloud(encodeString, "android", ltdid, senderName, senderNme, pushType, messageId, jsonArray, groupObj, SignatureUtils.getEncryptedSignature(ltdid, createdTime, context), createdTime, SignatureUtils.getUniqueID(), mentionedUserList, captionType).enqueue(new Callback<Void>() {
										@Override
										public void onResponse(Call<Void> call, Response<Void> response) {
										}

										@Override
										public void onFailure(Call<Void> call, Throwable t) {
										}
									});

								}
							}
					} catch (JSONException e) {
						DebugHelper.printException(e);
					}
				}

				@Override
				public void onError(String s) {
					// A failed read still counts, so the last receiver's read can send to the others.
					counter.setValue(counter.getValue() + 1);
				}
			});
		}
	}

	public static String getMessageTextFromMentions(String message, List<DownlineUser> mentionedUsers){
		String originalText = message;
		MentionRegexFinder finder = new MentionRegexFinder(message);
		while (finder.hasExpression()) {
			String mention = finder.getExpression();
			String mentionedUserId = Utils.INSTANCE.idFromMention(mention);
			// Use the full name of the matching user, or the id if no user matches
			String replacement = String.format("@%s",mentionedUserId);
			for (DownlineUser downlineUser : mentionedUsers) {
				if(downlineUser.getMemberId().equals(mentionedUserId)){
					replacement = String.format("@%s",downlineUser.getFullName());
					break;
				}
			}
			originalText = originalText.replace(mention, replacement);
		}
		return originalText;
	}

	private static boolean checkIfMentionedUserExist(List<DownlineUser> mentionedUsers, PushUser pushUser){
		// Matches on member id only; the two overloads just swap which list is searched.
		return mentionedUsers.stream().anyMatch(downlineUser -> downlineUser.getMemberId().equals(pushUser.getMemberId()));
	}

	private static boolean checkIfMentionedUserExist(List<PushUser> pushUsers, DownlineUser pushUser){
		return pushUsers.stream().anyMatch(downlineUser -> downlineUser.getMemberId().equals(pushUser.getMemberId()));
	}

	private static void putReceiverIntoList(Map<String, Object> infoMap, JSONObject jsonObject, JSONArray jsonArray, PushUser pushUser) throws JSONException {
		// Uses the user's chosen notification sound when their info has sound_name, else the
		// default sound value.
		String sound = infoMap.containsKey("sound_name") ? (String) infoMap.get("sound_name") : Sound.Default.getValue();
		jsonObject.put("id", pushUser.getMemberId());
		jsonObject.put("sound", sound);
		jsonArray.put(jsonObject);
	}

	/**
	 * Adds the user's first name as user_name alongside id and sound. infoMap comes from
	 * receiverInfoMaps.
	 */
	private static void putMentionedUsersIntoList(Map<String, Object> infoMap, JSONArray mentionedUserList, DownlineUser downlineUser) throws JSONException{
		JSONObject jsonObject = new JSONObject();
		String sound = infoMap.containsKey("sound_name") ? (String) infoMap.get("sound_name") : Sound.Default.getValue();
		jsonObject.put("id", downlineUser.getMemberId());
		jsonObject.put("sound", sound);
		jsonObject.put("user_name", downlineUser.getFirstName());
		mentionedUserList.put(jsonObject);
	}

	private static String getNameFieldForPush(Context context, String groupName, String pushType){
		// Like pushes carry the sender's own name; other pushes carry the group name, or the
		// sender's name when there is no group name.
		if (pushType.equalsIgnoreCase(PushType.LIKE.getValue())) {
			return QCAppPreference.getInstance().getString(context, IntentKeys.NAME.value);
		} else{
			String senderName = groupName;
			String senderNme = QCAppPreference.getInstance().getString(context, IntentKeys.NAME.value);
			if (senderName == null) {
				senderName = senderNme;
			}
			return senderName;
		}
	}

	/**
	 * Increases font size of any item that is given to this method.
	 */
	public static void increaseFontSize(MenuItem item) {
		SpannableString menuTitle = new SpannableString(item.getTitle().toString());
		int menuLength = menuTitle.length();
		// Scales the whole title to 1.5 times its normal size; EXCLUSIVE_EXCLUSIVE keeps the span
		// from growing if text is later added at either end.
		menuTitle.setSpan(new RelativeSizeSpan(1.5f), 0, menuLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		item.setTitle(menuTitle);
	}

	/**
	 * A one-to-one thread id is the two member ids joined, the smaller first (FirebaseUtils), so
	 * the other member's id is the rest of it beside memberId: member "12" in thread "12123" gives
	 * "123", member "123" gives "12".
	 */
	public static String getOtherMemberId(String threadId, String memberId) {
		// When memberId is not a prefix of the thread id, rest is empty and the member is taken to
		// sit at the end.
		String rest = threadId.startsWith(memberId) ? threadId.substring(memberId.length()) : "";
		// The member is treated as the leading, smaller id only when the remainder compares
		// greater. Otherwise the last memberId.length() chars are cut off and the front part is
		// returned.
		return !rest.isEmpty() && memberId.compareTo(rest) < 0 ? rest : threadId.substring(0, threadId.length() - memberId.length());
	}

	/**
	 * Over 100 chars keeps only the first 100 (substring's end is exclusive); exactly 100 is kept
	 * whole. The cut may fall inside an id.
	 */
	public static String trimTheListIfNeeded(String listString){
		String listOfThreadIds = listString;
		if(listString.length() > 100){
			listOfThreadIds = listString.substring(0,100);
		}
		return listOfThreadIds;
	}

	public static String convertSetToCommaSeparatedString(Set<String> set){
		return TextUtils.join(",", set);
	}

	public static String convertListToCommaSeparatedString(List<String> list){
		return TextUtils.join(",", list);
	}

	public static String getMemberId(Context mContext){
		return QCAppPreference.getInstance().getString(mContext, IntentKeys.MEMBER_ID.value);
	}

	public static String getExternalFileDirectory(Context context){
		File file = context.getExternalFilesDir(null);
		return file.getAbsolutePath();
	}

	public static void saveScrollTime(Context context, long scrollTime, String threadId){
		// The pref key is the CHAT_ANCHOR_PREF_NAME format pattern filled with the thread id, so
		// each thread has its own entry.
		QCAppPreference.getInstance().putLong(context, String.format(IntentKeys.CHAT_ANCHOR_PREF_NAME.value,threadId), scrollTime);
	}

	public static long getScrollTime(Context context, String threadId){
		// -1 means no saved anchor, both when the key is absent and after clearScrollTime.
		return QCAppPreference.getInstance().getLong(context, String.format(IntentKeys.CHAT_ANCHOR_PREF_NAME.value,threadId), -1);
	}

	public static void clearScrollTime(Context context, String threadId){
		// Writes the -1 sentinel instead of removing the key, which saveAnchorThreadIDs checks
		// for.
		QCUtility.saveScrollTime(context, -1 , threadId);
	}

	public static ArrayList<String> convertStringToArrayList(Context context, String SHARED_PREF){
		Gson gson = new Gson();
		String stringObject = QCAppPreference.getInstance().getString(context, SHARED_PREF);
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		// A missing or empty pref yields a new empty list. Otherwise Gson parses the stored JSON
		// array into a list the caller may modify.
		return (stringObject!=null && !stringObject.equals(""))? gson.fromJson(stringObject, type) : new ArrayList<>();
	}

	private static String convertArrayListToString(ArrayList<String> listObject){
		Gson gson = new Gson();
		return gson.toJson(listObject);
	}

	public static void saveDraftThreadIDs(Context context, String threadId, RichEditText editText){
		String SHARED_PREF = "draft_thread_ids";
		ArrayList<String> threadsIDs = convertStringToArrayList(context, SHARED_PREF);
		// A thread is added only while its trimmed draft text is non-empty and removed once it is
		// blank. The contains checks keep each id listed at most once, and the list is rewritten
		// either way.
		if(threadsIDs.contains(threadId) && editText.getEditableText().toString().trim().length() <= 0){
			threadsIDs.remove(threadId);
		}else if(!threadsIDs.contains(threadId) && editText.getEditableText().toString().trim().length() > 0){
			threadsIDs.add(threadId);
		}
		QCAppPreference.getInstance().putString(context, SHARED_PREF, convertArrayListToString(threadsIDs));
	}

	public static void saveAnchorThreadIDs(Context context, String threadId){
		String SHARED_PREF = "anchor_thread_ids";
		ArrayList<String> threadsIDs = convertStringToArrayList(context, SHARED_PREF);
		// Tracks which threads have a saved scroll anchor: added when getScrollTime is not -1,
		// removed when it is.
		if(threadsIDs.contains(threadId) && QCUtility.getScrollTime(context, threadId) == -1){
			threadsIDs.remove(threadId);
		}else if(!threadsIDs.contains(threadId) && QCUtility.getScrollTime(context, threadId) != -1){
			threadsIDs.add(threadId);
		}
		QCAppPreference.getInstance().putString(context, SHARED_PREF, convertArrayListToString(threadsIDs));
	}

	public static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		// All other EXIF orientations, including flips, transposes and undefined, map to no
		// rotation.
		return 0;
	}

	public static int getOwnUserCount(boolean isGroup) {
		// A one-to-one pick counts the current user as one extra member; a group pick does not.
		return isGroup ? 0 : 1;
	}

	public static boolean isMessageSeen(long threadReadTime, long messageCreationTime) {
		// Equal times count as seen, so a message created at the exact read time is treated as
		// read.
		return threadReadTime >= messageCreationTime;
	}
}
