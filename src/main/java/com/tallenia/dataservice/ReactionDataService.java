/*
 * Reads and writes message reactions in the realtime database and reports results through the
 * default EventBus. Each reaction is stored as one comma-separated string of member ids under
 * threads/<thread>/messages/<message>/reactions/<reaction>. postReactionUpdate toggles the
 * caller's id in that string, logs a like or unlike analytics event and, on a like, sends a push
 * notification to the message sender. The getReactions overloads load the likes, and getUsers
 * observes each listed user's info and posts one DownlineUser per update.
 */
package com.tallenia.dataservice;

import android.content.Context;
import android.text.TextUtils;

import com.renleTro.common.CrashLogHelper;
import com.renleTro.fileExplorer.enums.MessageType;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.PushType;
import com.tallenia.enums.Reaction;
import com.tallenia.enums.Sound;
import com.tallenia.model.ChatMessage;
import com.tallenia.model.PushUser;
import com.tallenia.model.ReactionsData;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCUtility;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ReactionDataService {
    private static ReactionDataService instance;

    public static ReactionDataService getInstance(){
        if(instance == null){
            instance = new ReactionDataService();
        }
        return instance;
    }

    private ReactionDataService() {
    }

    /**
     * The update reads the stored string, then writes back a changed one. Example: stored "a,,b"
     * and member c splits into [a, "", b], is cleaned to [a, b], gains c and is written as "a,b,c"
     * with a push sent. For member b it is written as "a" and no push is sent.
     */
    public void postReactionUpdate(final Context context, Reaction reaction, final String threadId, final String messageId, final String memberId, final boolean isGroup, final String groupName, final String recipientId, final String name, final String memberImage, final ChatMessage chatMessage, final String senderId) {
        final String reactionReference = "threads/" + threadId + "/messages/" + messageId + "/reactions/" + reaction.getValue();
        Config.getFirebaseClient(context).readData(reactionReference, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                boolean shouldNotify = true;
                if (snapshot.getValue() != null) {
                    // Splitting keeps empty pieces from a leading comma or from ",,"; the cleaning
                    // step removes them before the membership test.
                    List<String> likes = new ArrayList<>(Arrays.asList(snapshot.getValue().toString().split(",")));
                    likes = cleanListBeforeProcessing(likes);
                    if (likes.contains(memberId)) {
                        likes.remove(memberId);
                        shouldNotify = false;
                        trackUnlikeChatMessage(context, messageId, threadId, senderId);
                    } else {
                        likes.add(memberId);
                        trackLikeChatMessageEvent(context, messageId, threadId, senderId);
                    }
                    // Removing the only id writes an empty string rather than clearing the node. A
                    // later read gets that string, which splits to [""] and is cleaned to an empty
                    // list.
                    Config.getFirebaseClient(context).writeData(reactionReference, TextUtils.join(",", likes.toArray()));
                } else {
                    // No stored value means nobody has reacted yet, so this path is always a like,
                    // and the member id alone becomes the stored string.
                    trackLikeChatMessageEvent(context, messageId, threadId, senderId);
                    Config.getFirebaseClient(context).writeData(reactionReference, memberId);
                }
                // The push goes only to the message's original sender, with the default sound, and
                // is skipped when the action was an unlike.
                List<PushUser> pushUsers = new ArrayList<>();
                pushUsers.add(new PushUser(chatMessage.getSenderId(), Sound.Default.getValue()));
                if (shouldNotify) {
                    try {
                        // For a group, the group name is first passed through
                        // FirebaseUtils.containedString; for a one-to-one thread, that argument is
                        // null.
                        QCUtility.sendChatPushNotification(context, getMessageText(name, chatMessage, groupName, isGroup), memberId, messageId, pushUsers, threadId, isGroup ? FirebaseUtils.containedString(groupName) : null, recipientId, isGroup, PushType.LIKE.getValue(), new ArrayList<>(), "");
                    } catch (JSONException e) {
                        DebugHelper.printException(e);
                    }
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    private void trackUnlikeChatMessage(Context context, String messageId, String threadId, String messageSenderId) {
        FirebaseTracker.getInstance(context).logEventWithMessageIdThreadIdAndMessageSenderIboId("unlikeChatMessage", "Quick_Chat", "Unlike_Message",
                messageId, threadId, messageSenderId);
    }

    private void trackLikeChatMessageEvent(Context context, String messageId, String threadId, String messageSenderId) {
        FirebaseTracker.getInstance(context).logEventWithMessageIdThreadIdAndMessageSenderIboId("likeChatMessage", "Quick_Chat", "Like_Message",
                messageId, threadId, messageSenderId);
    }


    /**
     * Returns a new list with null and empty entries removed, keeping order and duplicates; the
     * input list is not changed.
     */
    public List<String> cleanListBeforeProcessing(List<String> likes) {
        List<String> cleanedUpStringArray = new ArrayList<>();
        for (String s : likes) {
            if (s != null && !s.isEmpty()) {
                cleanedUpStringArray.add(s);
            }
        }
        return cleanedUpStringArray;
    }

    /**
     * Types other than text, photo and video leave the noun empty, giving e.g. "Ann liked your .";
     * a group adds its name, as in "Ann liked your photo in Team.".
     */
    private String getMessageText(String name, ChatMessage chatMessage, String groupName, boolean isGroup) {
        String messageType = "";
        if (chatMessage.getType() == MessageType.TEXT.ordinal()) {
            messageType = "comment";
        } else if (chatMessage.getType() == MessageType.PHOTO.ordinal()) {
            messageType = "photo";
        } else if (chatMessage.getType() == MessageType.VIDEO.ordinal()) {
            messageType = "video";
        }
        return name + " liked your " + messageType + ((isGroup ? " in " + groupName + "." : "."));
    }

    /**
     * Posts the same ChatMessage instance with its reactions string replaced by the stored likes;
     * nothing is posted when the message has no likes node.
     */
    public void getReactions(final Context context, String threadId, final ChatMessage chatMessage){
        String messageLikeReference = "threads/" + threadId + "/messages/" + chatMessage.getMessageId() + "/reactions/" + Reaction.LIKES.getValue();
        Config.getFirebaseClient(context).readData(messageLikeReference, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if(snapshot.getValue() != null){
                    chatMessage.setReactions(snapshot.getValue().toString());
                    EventBus.getDefault().post(chatMessage);
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Uses two nested reads: first the whole message, for its payload type and likes, then the
     * sender's info, for a display name. ReactionsData is posted only when the payload exists and
     * the sender has both a first and a last name.
     */
    public void getReactions(final Context context, String threadId, final String messageId) {
        final String messageReference = "threads/" + threadId + "/messages/" + messageId;
        Config.getFirebaseClient(context).readData(messageReference, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                final Map<String, Object> chatMessage = (Map<String, Object>) snapshot.getValue();
                if(chatMessage != null){
                    Map<String, Object> payload = (Map<String, Object>) chatMessage.get(FirebaseKeys.PAYLOAD.value);
                    if(payload != null) {
                        // The payload type is stored as a long and narrowed to int.
                        final int type = (int) ((long) payload.get(FirebaseKeys.TYPE.value));
                        final ReactionsData reactionsData = new ReactionsData();
                        // The reactions map is optional; when it is absent, setReactions is never
                        // called for this ReactionsData.
                        Map<String, String> reactionMap = (Map<String, String>) chatMessage.get(FirebaseKeys.REACTIONS.value);
                        if(reactionMap != null) {
                            String likes = reactionMap.get(Reaction.LIKES.getValue());
                            reactionsData.setReactions(likes);
                        }
                        reactionsData.setType(type);
                        String userRef = "users/" + chatMessage.get(FirebaseKeys.SENDER_ID.value) + "/info";
                        Config.getFirebaseClient(context).readData(userRef, new DataListener() {
                            @Override
                            public void onDataRetrieved(Snapshot snapshot) {
                                if(snapshot != null) {
                                    Map<String, Object> user = (Map<String, Object>) snapshot.getValue();
                                    if (user != null) {
                                        if (user.containsKey(FirebaseKeys.FIRST_NAME.value) && user.containsKey(FirebaseKeys.LAST_NAME.value)) {
                                            String userName = user.get(FirebaseKeys.FIRST_NAME.value) + " " + user.get(FirebaseKeys.LAST_NAME.value);
                                            reactionsData.setUserName(userName);
                                            EventBus.getDefault().post(reactionsData);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String s) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Each entry is a member id, and one value observer is added per entry, so duplicate ids
     * register duplicate observers and post duplicate members.
     */
    public void getUsers(Context context, List<String> reactions) {
        for (String reaction : reactions) {
            String userReference = "users/" + reaction + "/info";
            Config.getFirebaseClient(context).addValueObserver(userReference, getUserInfoListener(reaction));
        }
    }

    /**
     * The returned listener posts a new DownlineUser every time that user's info changes, so the
     * same id can be posted many times.
     */
    public DataListener getUserInfoListener(final String userId) {
        return new DataListener() {

            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                Map<String, Object> user = null;
                try {
                    // A value that is not a map, such as a plain string at the info path, is
                    // logged and treated as no user, so nothing is posted.
                    user = (Map<String, Object>) snapshot.getValue();
                } catch (ClassCastException exception) {
                    CrashLogHelper.INSTANCE.printData(exception.toString());
                }
                if (user != null) {
                    String firstname = (String) user.get(FirebaseKeys.FIRST_NAME.value);
                    String lastname = (String) user.get(FirebaseKeys.LAST_NAME.value);
                    DownlineUser member = new DownlineUser(userId, firstname, lastname);
                    EventBus.getDefault().post(member);
                }
            }

            @Override
            public void onError(String s) {

            }
        };
    }

}
