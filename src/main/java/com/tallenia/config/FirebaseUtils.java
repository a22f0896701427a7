package com.tallenia.config;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.firebase.database.ServerValue;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.tallenia.activity.chatsession.ChatSessionViewModel;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.GroupKey;
import com.tallenia.enums.GroupStatus;
import com.tallenia.enums.GroupType;
import com.tallenia.model.PushData;
import com.tallenia.model.UserObj;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.BaseMember;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.FirebaseAnalyticsConstants;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCConstants;
import com.tallenia.utils.QCUtility;

import firebase.mobile.client.FirebaseClient;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/** Writes new threads, their members and their messages into the quick chat database. */
public class FirebaseUtils {

    private FirebaseUtils() {
        throw new IllegalStateException(QCConstants.UTILITY_CLASS);
    }

    public static PushData createConversation(final Context context, ArrayList<UserObj> users, final String text, final String memberId,
                                              final String firstName, final String lastName, int hasGroups, final boolean isTextEmpty,
                                              boolean autoOperate, final ArrayList mentions, final int type) {
        final List<UserObj> members = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (UserObj user : users) {
            if (user != null && user.getUser() != null && !memberId.equals(user.getUser().getMemberId()) && !members.contains(user)) {
                members.add(user);
                names.add(user.getUser().getFirstName());
            }
        }
        if (members.isEmpty()) {
            return null;
        }
        final boolean isGroup = members.size() > 1 || hasGroups == 1 || autoOperate;
        final String threadId;
        final String threadName;
        if (isGroup) {
            threadId = UUID.randomUUID().toString();
            threadName = containedString(TextUtils.join(", ", names));
        } else {
            String recipientId = members.get(0).getUser().getMemberId();
            threadId = memberId.compareTo(recipientId) < 0 ? memberId + recipientId : recipientId + memberId;
            BaseMember recipient = members.get(0).getUser();
            threadName = recipient.getLastName() != null ? recipient.getFirstName() + " " + recipient.getLastName() : recipient.getFirstName();
        }
        members.add(0, new UserObj(new DownlineUser(memberId, firstName, lastName), null));
        final PushData pushData = new PushData(threadId, threadName, memberId, isGroup, false);
        final FirebaseClient client = Config.getFirebaseClient(context);
        final boolean isResolvable = hasGroups == 1;
        client.readData("threads/" + threadId + "/details", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Map<String, Object> details = (Map<String, Object>) snapshot.getValue();
                boolean exists = details != null && !(details.containsKey(FirebaseKeys.IS_DELETED.value)
                        && (long) details.get(FirebaseKeys.IS_DELETED.value) == 1);
                if (exists) {
                    rejoinMembers(client, threadId, members);
                } else {
                    writeThread(context, client, threadId, isGroup ? threadName : "", isGroup, memberId, members, isResolvable);
                }
                if (!isTextEmpty && text != null && !text.isEmpty()) {
                    createMessage(context, UUID.randomUUID().toString(), memberId, threadId, text, firstName + " " + lastName,
                            isGroup, type, memberId, threadName, mentions, true);
                }
                new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(pushData));
            }

            @Override
            public void onError(String errorMessage) {
                DebugHelper.printErrorLog("thread", errorMessage);
            }
        });
        return pushData;
    }

    public static PushData createConversation(Context context, ArrayList<UserObj> users, String memberId, String firstName, String lastName,
                                              int hasGroups, boolean isTextEmpty, boolean autoOperate, ArrayList mentions, ArrayList<Media> media) {
        return createConversation(context, users, "", memberId, firstName, lastName, hasGroups, true, autoOperate, mentions,
                MessageType.TEXT.ordinal());
    }

    private static void writeThread(Context context, FirebaseClient client, String threadId, String name, boolean isGroup,
                                    String memberId, List<UserObj> members, boolean isResolvable) {
        Map<String, Object> details = new HashMap<>();
        details.put(FirebaseKeys.THREAD_ID.value, threadId);
        details.put(FirebaseKeys.NAME.value, name);
        details.put(FirebaseKeys.ISGROUP_THREAD.value, isGroup ? 1 : 0);
        details.put(FirebaseKeys.IS_DELETED.value, 0);
        details.put(FirebaseKeys.LAST_MESSAGE_SNIPPET.value, "");
        details.put(FirebaseKeys.LAST_MESSAGE_TIME.value, ServerValue.TIMESTAMP);
        details.put(FirebaseKeys.THUMBNAIL.value, "");
        details.put(FirebaseKeys.RECIPIENT_COUNT.value, members.size());
        details.put(FirebaseKeys.CREATOR_ID.value, memberId);
        details.put(FirebaseKeys.GROUP_STATUS.value, GroupStatus.INIT.getValue());
        details.put(FirebaseKeys.IS_THREAD_RESOLVABLE.value, isResolvable ? 1 : 0);
        details.put(FirebaseKeys.LAST_SYNC.value, ServerValue.TIMESTAMP);
        details.put(FirebaseKeys.CREATETED_AT.value, ServerValue.TIMESTAMP);
        client.writeData("threads/" + threadId + "/details", details);
        List<String> ids = new ArrayList<>();
        for (UserObj member : members) {
            String id = member.getUser().getMemberId();
            ids.add(id);
            client.writeData("threads/" + threadId + "/recipients/" + id, addThreadUserNode(member, memberId, true));
            addUserThreadNode(member, context, threadId);
        }
        FirebaseTracker.getInstance(context).logEventWithThreadIdRecipientCountAndMessageRecieverList(
                FirebaseAnalyticsConstants.FirebaseEventNames.QUICKCHAT_CREATE_NEW_CHAT,
                FirebaseAnalyticsConstants.FirebaseEventCategories.QUICK_CHAT,
                FirebaseAnalyticsConstants.FirebaseEventActions.QUICKCHAT_CREATE_NEW_CONVERSATION,
                threadId, Integer.toString(ids.size()), QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(ids)));
    }

    private static void rejoinMembers(FirebaseClient client, String threadId, List<UserObj> members) {
        for (UserObj member : members) {
            String id = member.getUser().getMemberId();
            writeUserInfo(client, member.getUser());
            client.writeData("users/" + id + "/threads/" + threadId + "/" + FirebaseKeys.IS_INCLUDED.value, 1);
            client.writeData("users/" + id + "/threads/" + threadId + "/" + FirebaseKeys.IS_DELETED.value, 0);
            client.writeData("threads/" + threadId + "/recipients/" + id + "/" + FirebaseKeys.IS_INCLUDED.value, 1);
        }
    }

    private static void writeUserInfo(FirebaseClient client, BaseMember member) {
        String path = "users/" + member.getMemberId() + "/info/";
        if (member.getFirstName() != null) {
            client.writeData(path + FirebaseKeys.FIRST_NAME.value, member.getFirstName());
        }
        if (member.getLastName() != null) {
            client.writeData(path + FirebaseKeys.LAST_NAME.value, member.getLastName());
        }
    }

    public static void createMessage(Context context, String messageId, String memberId, String threadId, String text, String name,
                                     boolean isGroup, int type, String creatorId, String threadName, List mentions, boolean isLobbyPath) {
        boolean isMedia = type == MessageType.PHOTO.ordinal() || type == MessageType.VIDEO.ordinal() || type == MessageType.AUDIO.ordinal();
        Map<String, Object> payload = new HashMap<>();
        payload.put(FirebaseKeys.TYPE.value, type);
        payload.put(FirebaseKeys.TEXT.value, text != null ? text : "");
        String captionType = "";
        if (type == MessageType.PHOTO.ordinal()) {
            payload.put(FirebaseKeys.PATH.value, messageId + ".jpeg");
            payload.put(FirebaseKeys.THUMBNAIL.value, messageId + ".jpeg");
            captionType = "photo";
        } else if (type == MessageType.VIDEO.ordinal()) {
            payload.put(FirebaseKeys.PATH.value, messageId + ".mp4");
            payload.put(FirebaseKeys.THUMBNAIL.value, messageId + ".jpeg");
            captionType = "video";
        } else if (type == MessageType.AUDIO.ordinal()) {
            payload.put(FirebaseKeys.PATH.value, messageId + ".mp3");
        }
        Map<String, Object> message = new HashMap<>();
        message.put(FirebaseKeys.SENDER_ID.value, memberId);
        message.put(FirebaseKeys.TIME.value, ServerValue.TIMESTAMP);
        message.put(FirebaseKeys.IS_RECALLED.value, 0);
        message.put(FirebaseKeys.IS_PENDING.value, isMedia ? 1 : 0);
        message.put(FirebaseKeys.PAYLOAD.value, payload);
        Config.writeDataWithPriority(context, "threads/" + threadId + "/messages/" + messageId, message);
        if (isLobbyPath) {
            ChatSessionViewModel.updateBulkUnreadCountAndSendNotification((Application) context.getApplicationContext(), type, threadId,
                    memberId, text != null ? text : "", messageId, threadName, text != null && !text.isEmpty() ? captionType : "",
                    creatorId, isGroup, mentions != null ? (List<DownlineUser>) mentions : new ArrayList<>(), 1);
        }
    }

    public static void addUserThreadNode(UserObj user, Context context, String threadId) {
        Map<String, Object> node = new HashMap<>();
        node.put(FirebaseKeys.JOINING_TIME.value, ServerValue.TIMESTAMP);
        node.put(FirebaseKeys.LAST_SEEN_TIME.value, ServerValue.TIMESTAMP);
        node.put(FirebaseKeys.EXIT_TIME.value, 0);
        node.put(FirebaseKeys.IS_INCLUDED.value, 1);
        node.put(FirebaseKeys.IS_MUTED.value, 0);
        node.put(FirebaseKeys.IS_DELETED.value, 0);
        Config.writeData(context, "users/" + user.getUser().getMemberId() + "/threads/" + threadId, node);
        writeUserInfo(Config.getFirebaseClient(context), user.getUser());
    }

    public static Map<String, Object> addThreadUserNode(UserObj user, String adderId, boolean isIncluded) {
        Map<String, Object> node = new HashMap<>();
        node.put(FirebaseKeys.IS_INCLUDED.value, isIncluded ? 1 : 0);
        node.put(FirebaseKeys.UNREAD_COUNT.value, 0);
        node.put(FirebaseKeys.IS_MUTED.value, 0);
        node.put("added_by", adderId);
        BaseGroup group = user.getGroup();
        if (group != null && group.getGroupId() != null) {
            node.put(FirebaseKeys.IS_INDIVIDUAL.value, 0);
            node.put(FirebaseKeys.GROUP_ID.value, group.getGroupId());
            node.put(FirebaseKeys.GROUP_NAME.value, group.getGroupName());
            node.put(FirebaseKeys.GROUP_TYPE.value, GroupType.SYSTEM_GROUP.getValue().equalsIgnoreCase(group.getTypeOfGroup())
                    ? GroupKey.SYSTEM_GROUP.getValue() : GroupKey.CUSTOM_GROUPS.getValue());
        } else {
            node.put(FirebaseKeys.IS_INDIVIDUAL.value, 1);
        }
        return node;
    }

    public static void removeAllMembers(final Context context, final String threadId) {
        Config.getFirebaseClient(context).readData("threads/" + threadId + "/recipients", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Map<String, Object> recipients = (Map<String, Object>) snapshot.getValue();
                if (recipients != null) {
                    for (String id : recipients.keySet()) {
                        Config.writeData(context, "users/" + id + "/threads/" + threadId + "/" + FirebaseKeys.IS_INCLUDED.value, 0);
                        Config.writeData(context, "threads/" + threadId + "/recipients/" + id + "/" + FirebaseKeys.IS_INCLUDED.value, 0);
                        Config.writeData(context, "users/" + id + "/threads/" + threadId + "/" + FirebaseKeys.EXIT_TIME.value, ServerValue.TIMESTAMP);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                DebugHelper.printErrorLog("thread", errorMessage);
            }
        });
    }

    public static String containedString(String value) {
        if (value == null) {
            return "";
        }
        return value.length() > Config.CONVERSATION_DEFAULT_NAME_LENGTH
                ? value.substring(0, Config.CONVERSATION_DEFAULT_NAME_LENGTH) : value;
    }
}
