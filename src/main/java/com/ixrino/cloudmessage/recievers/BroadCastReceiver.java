/*
 * Turns incoming push bundles into Android notifications. onMessageReceived updates the badge,
 * then, for non-silent pushes, builds a notification and refreshes the inbox if it is showing.
 * sendNotification first trims old notifications. It then builds a tap intent whose extras depend
 * on push_type, and a builder whose channel, sound and defaults depend on the push type and on the
 * user's audio and vibration preferences. Each notification gets a random id that also serves as
 * its PendingIntent request code.
 */
package com.ixrino.cloudmessage.recievers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import cloud.fenvomex.client.service.CPSGcmListenerService;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.PushReceiverActivity;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.bridalio.model.push.PushReceiverDTO;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.enums.PushType;
import com.tallenia.model.PushData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadCastReceiver extends CPSGcmListenerService {
	public static final String BADGE = "badge";
	public static final String SOUND = "sound";
	private static final String ALERT = "alert";
	private static final String TITLE = "title";
	public static final String STREAM_ID = "stream_id";
	public static final String MEMBER_ID = "member_id";
	public static final String PUSH_TYPE = "push_type";
	private static final String IS_SILENT_PUSH = "isSilentPush";
	private static final String CONFERENCE_ID = "conference_id";
    private static final String CONFERENCE_ALIAS= "conference_alias";
	private static final String STREAM_TYPE = "stream_type";
	public static final String MEMBER_NAME = "member_name";
	public static final String THREAD = "thread";
	public static final String LIVE_STREAM = "live_stream";

	@Override
	public void onMessageReceived(String from, Bundle bundle) {
		if (bundle.containsKey(BADGE)) {
			// The badge arrives as a string and must be a whole number; anything else makes
			// parseInt throw.
			int badge_count = Integer.parseInt(bundle.getString(BADGE));
			Utility.getInstance().updateUnreadCountAndBadge(badge_count);
		}
		// no notification for silent pushes; the flag is read as a string ("true"/"false")
		boolean isSilentPush = Boolean.parseBoolean(bundle.getString(IS_SILENT_PUSH, "false"));
		if (!isSilentPush) {
			sendNotification(MessageApplication.getMessageApplicationContext(), bundle);
			sendDelayedCalls(MessageApplication.getMessageApplicationContext());
		}
	}

	private void sendDelayedCalls(Context anActivity) {
		// Messages are fetched only while the inbox screen is flagged as on.
		if (Constants.isInboxScreenOn()) {
			Utility.getInstance().fetchMessage(anActivity);
		}
	}

	protected void sendNotification(Context context, Bundle bundle) {

		// A push with neither alert nor title shows nothing.
		if (bundle == null || !(bundle.containsKey(ALERT) || bundle.containsKey(TITLE))) {
			return;
		}

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Runs before posting, so there is room for the new notification.
		limitActiveNotifications(mNotificationManager);

		Intent intent = getContentIntent(context, bundle);
		// A null intent, returned for a live-stream push without conference data, means no
		// notification is posted.
		if (intent != null) {
			// The same random value is the PendingIntent request code and the notification id, so
			// separate pushes do not replace each other's notification or intent.
			int uniqueInt = (new Random()).nextInt();
			PendingIntent contentIntent = PendingIntent.getActivity(context, uniqueInt, intent, addMutability(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
			NotificationCompat.Builder mBuilder = createNotificationBuilder(context, bundle, mNotificationManager, contentIntent);

			mNotificationManager.notify(uniqueInt, mBuilder.build());
		}
	}

	private NotificationCompat.Builder createNotificationBuilder(Context context, Bundle bundle, NotificationManager mNotificationManager, PendingIntent contentIntent) {
		boolean audioOption = AppPreference.getInstance().getBoolean(context, "notifyAudioOption", true);
		NotificationCompat.Builder builder = setNotificationChannel(context, bundle, mNotificationManager);
		String message = bundle.getString(ALERT);
		String title = bundle.getString(TITLE, context.getString(R.string.label_appname));
		String fileName = bundle.getString(SOUND, null);
		builder.setContentTitle(title).setContentText(message).
				setSmallIcon(getIconId()).setLargeIcon(getIcon()).setAutoCancel(true).
				setContentIntent(contentIntent).setVibrate(null);
		builder.setSound(isQuickChatPush(bundle) || isLikePush(bundle) || isCaptionPush(bundle)
				? (audioOption && fileName != null ? Uri.parse("android.resource://" + getPackageName()
				+ "/raw/" + FileExplorerUtils.INSTANCE.removeExtension(fileName)) : null)
				: null);

		setDefaultNotificationOptions(context, bundle, builder, fileName, audioOption);
		return builder;
	}

	private NotificationCompat.Builder setNotificationChannel(Context context, Bundle bundle, NotificationManager mNotificationManager) {
		String newChannelId;
		String channelName;

		// Quick-chat pushes get their own channel; all others share channel-01. Creating a channel
		// that already exists is allowed and keeps its existing importance.
		if (isQuickChatPush(bundle)) {
			newChannelId = "channel-02";
			channelName = "Quick Chat";
		} else {
			newChannelId = "channel-01";
			channelName =  "Cloud Messaging";
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, newChannelId);
		NotificationChannel channel = new NotificationChannel(newChannelId, channelName, NotificationManager.IMPORTANCE_HIGH);
		mBuilder.setChannelId(newChannelId);
		mNotificationManager.createNotificationChannel(channel);
		return mBuilder;
	}

	private Intent getContentIntent(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PushReceiverActivity.class);
		try {
			// Caption pushes open a thread only when they carry thread JSON. Push types not listed
			// here get a plain activity intent with no extra.
			if (isQuickChatPush(bundle) || isLikePush(bundle) || (isCaptionPush(bundle) && bundle.containsKey(THREAD))) {
				setThreadContentIntent(bundle, intent);
			} else if (isLiveStreamPush(bundle)) {
				if (bundle.containsKey(CONFERENCE_ID) && bundle.containsKey(CONFERENCE_ALIAS)) {
					setLSContentIntent(bundle, intent);
				} else return null;
			}
		} catch (JSONException je) {
			// A malformed thread JSON is logged, and the intent is still returned without the
			// thread extra.
			DebugHelper.trackException(je);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private static void setLSContentIntent(Bundle bundle, Intent intent) {
		// When no stream_type is sent, "following" is used.
		String streamType = bundle.containsKey(STREAM_TYPE) ? bundle.getString(STREAM_TYPE) : "following";
		intent.putExtra(LIVE_STREAM, new PushReceiverDTO(bundle.getString(ALERT),
				bundle.getString(CONFERENCE_ID), bundle.getString(CONFERENCE_ALIAS),
				bundle.getString(PUSH_TYPE), bundle.getString(SOUND),
				bundle.getString(STREAM_ID), bundle.getString(MEMBER_ID),
				streamType, bundle.getString(MEMBER_NAME)));
	}

    private void setThreadContentIntent(Bundle bundle, Intent intent) throws JSONException {
    	String chatMessageId = bundle.getString("chat_message_id");
        // The thread JSON must contain id, name, admin_id and is_group; a missing key throws
        // JSONException to getContentIntent.
        JSONObject threadJson = new JSONObject(bundle.getString(THREAD));
        PushData data = new PushData(threadJson.getString("id"),
                threadJson.getString("name"),
                threadJson.getString("admin_id"),
                threadJson.getBoolean("is_group"), isLikePush(bundle), chatMessageId);
        intent.putExtra(THREAD,data);
    }

	private void setDefaultNotificationOptions(Context context, Bundle bundle, NotificationCompat.Builder mBuilder,
                                               String fileName, boolean audioOption) {
		boolean vibrationOption = AppPreference.getInstance().getBoolean(context, "notifyVibrOption", true);
		// With both preferences off, no defaults are set at all.
		if (audioOption || vibrationOption) {
			if (isQuickChatPush(bundle) || isLikePush(bundle) || isCaptionPush(bundle)) {
				int defaults;
				// For chat-type pushes: a custom file, or either preference off, gives vibrate
				// only. Only both on with no file adds the default sound. Any custom sound comes
				// from setSound.
				if (fileName != null || !audioOption || !vibrationOption) {
					defaults = Notification.DEFAULT_VIBRATE;
				} else {
					defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				}
				mBuilder.setDefaults(defaults);
			} else {
				// For other pushes the defaults follow the preferences directly: both on gives
				// sound and vibrate, vibration only gives vibrate, audio only gives sound.
				if (vibrationOption && audioOption) {
					mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
				} else if (vibrationOption) {
					mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				} else {
					mBuilder.setDefaults(Notification.DEFAULT_SOUND);
				}
			}
		}
	}

	/**
	 * Only untagged notifications count. With 10 or more active, the one with the earliest post
	 * time is cancelled, so 10 active become 9 before the new one is posted.
	 */
	private static void limitActiveNotifications(NotificationManager notificationManager) {
		StatusBarNotification[] activeNotifications = Arrays.stream(notificationManager.getActiveNotifications())
			.filter(notification -> {
				return notification.getTag() == null;
			}).toArray(size -> new StatusBarNotification[size]);

		if (activeNotifications.length >= 10) {
			Arrays.sort(activeNotifications, Comparator.comparingLong(notification -> notification.getPostTime()));
			notificationManager.cancel(activeNotifications[0].getId());
		}
	}

    protected int getIconId() {
        return R.drawable.icn_notify;
    }

    protected Bitmap getIcon() {
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
    }

	/**
	 * Each of these type checks expects push_type to be present in the bundle, since equals is
	 * called on the value read from it.
	 */
	private boolean isQuickChatPush(Bundle bundle) {
		String pushType = bundle.getString(PUSH_TYPE);
		return pushType.equals(PushType.QUICK_CHAT.getValue());
	}

	private boolean isCaptionPush(Bundle bundle) {
		String pushType = bundle.getString(PUSH_TYPE);
		return pushType.equals(PushType.CAPTION.getValue());
	}

	private boolean isLikePush(Bundle bundle) {
		String pushType = bundle.getString(PUSH_TYPE);
		return pushType.equals(PushType.LIKE.getValue());
	}

	private boolean isLiveStreamPush(Bundle bundle) {
		String pushType = bundle.getString(PUSH_TYPE);
		return pushType.equals(PushType.LIVE_STREAM.getValue());
	}

	/**
	 * Adds FLAG_IMMUTABLE to the given flags, for example ONE_SHOT | UPDATE_CURRENT becomes
	 * ONE_SHOT | UPDATE_CURRENT | IMMUTABLE. Newer Android versions require an explicit mutability
	 * flag.
	 */
	public static int addMutability(int pendingIntentFlags) {
		return pendingIntentFlags | PendingIntent.FLAG_IMMUTABLE;
	}
}
