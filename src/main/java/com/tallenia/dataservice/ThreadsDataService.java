/*
 * Loads, watches and turns chat thread data from the Firebase client supplied by Config into model
 * objects, then posts them on the default EventBus. Message snapshots go through
 * invalidateBulkDataFromFirebase and then invalidateDataFromFirebase, where prepareMessageObject
 * builds the typed message. The sender's name arrives later in a separate UpdatedMessageData
 * event. A single shared instance holds the thread state (joiningTime, isIncluded and related
 * fields). getThreadInitialDetail and the observers write that state, and message building reads
 * it, so getThreadInitialDetail's read should finish before messages are loaded. Every observer
 * path that is registered is recorded so removeThreadObservers can detach it.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.amazonaws.HttpMethod;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.tallenia.R;
import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.model.BaseObject;
import com.tallenia.model.BaseThreadData;
import com.tallenia.model.ChatMessage;
import com.tallenia.model.ChatPhotoMessage;
import com.tallenia.model.ChatVideoOrAudioMessage;
import com.tallenia.model.SystemMessage;
import com.tallenia.model.ThreadData;
import com.tallenia.model.ThreadDetailData;
import com.tallenia.model.ThreadStatsData;
import com.tallenia.model.UpdatedMessageData;
import com.tallenia.model.UpdatedObjectData;
import com.tallenia.model.UserIncludedData;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;
import com.tallenia.utils.QuickChatFirebasePathConstants;
import com.tallenia.utils.ToastUtils;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.FirebaseQuery;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThreadsDataService {
    /**
     * Created lazily by getThreadsDataServiceInstance and then reused for every thread, so the
     * fields below carry over from one thread to the next.
     */
    private static ThreadsDataService instance = null;
    /**
     * Set from the user's thread node. prepareMessageObject drops any message whose time is
     * earlier than this; while it is still 0, nothing is dropped.
     */
    private long joiningTime;
    /**
     * Set by getThreadInitialDetail and forwarded in ThreadData. invalidateDataFromFirebase takes
     * its own lastSeenTime parameter and does not read this field.
     */
    private long lastSeenTime;
    private long exitTime;
    private boolean isMuted;
    /**
     * Inclusion flag stored as a long, 0 when missing. getThreadInitialDetail,
     * startObservingIsIncludedState and invalidateUserPresence all write it, and it is copied into
     * every message built.
     */
    private long isIncluded;
    /**
     * Paths are appended on every registration and never taken out, so a path can appear more than
     * once; removeThreadObservers walks both lists.
     */
    private static List<String> childObserversList;
    private static List<String> valueObserversList;

    public static ThreadsDataService getThreadsDataServiceInstance() {
        if (instance == null) {
            instance = new ThreadsDataService();
        }
        return instance;
    }
    /**
     * Replaces the static lists, so any paths recorded earlier are forgotten at this point.
     */
    private ThreadsDataService(){
        childObserversList = new ArrayList<>();
        valueObserversList = new ArrayList<>();
    }

    /**
     * One-time read of the recipients node under threads/<senderId>; the caller's listener
     * receives the snapshot or the error.
     */
    public void getMessageRecipientIds(Context context, String senderId, DataListener dataListener) {
        String recipientsPath = "threads/"+senderId+"/recipients";
        Config.getFirebaseClient(context).readData(recipientsPath,dataListener);
    }

    /**
     * Queries messages ordered by "time", passing lastSyncedTime in the same slot
     * getFirstPageOfMessages uses for its end time. The result is then run through the bulk path.
     */
    public void getMessagesFromLastSyncedTime(Context context, Long lastSyncedTime, String senderId, String memberId) {
        String observerPath = "threads/"+senderId+"/messages";
        valueObserversList.add(observerPath);
        FirebaseQuery query = new FirebaseQuery(null,25,null,lastSyncedTime);
        Config.getFirebaseClient(context).buildQueryOrderByChild(query, "threads/"+senderId+"/messages", "time", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot messages) {
                // The caller label is used only for logging.
                invalidateBulkDataFromFirebase(context, messages, memberId, ThreadsDataService.LoggingCallers.SYNCED_TIME.getValue());
                //Remove Value Observer
                Config.getFirebaseClient(context).removeValueObserver(observerPath);
            }

            @Override
            public void onError(String errorMessage) {
                // Any query error only shows the generic error toast; nothing is posted.
                ToastUtils.showToast(context, R.string.error_msg);
            }
        });


    }

    /**
     * Turns a snapshot keyed by message id into a list of new messages. Long.MAX_VALUE is passed
     * as lastSeenTime so that the unread flag in every UpdatedMessageData from a bulk load is
     * false. Sender names arrive later as separate events that reference this same list.
     */
    private void invalidateBulkDataFromFirebase(Context context, Snapshot messageSnapshot, String memberId,
                                                String caller) {

        Config.getLoggingAdapter(context).logChatData("InvalidateBulkData","Caller: "+caller);
        ArrayList<BaseObject> messages = new ArrayList<>();
        // The snapshot value is expected to map each message key to that message's field map.
        Map<String, Map<String, Object>> messagesMap = (Map<String, Map<String, Object>>) messageSnapshot.getValue();
        if (messagesMap != null) {
            for (String s : messagesMap.keySet()) {
                Map<String, Object> messageData = messagesMap.get(s);
                invalidateDataFromFirebase(context, messages, s, messageData, Long.MAX_VALUE, memberId,
                        LoggingCallers.INVALIDATE_BULK_DATA.getValue());
            }

            Config.getLoggingAdapter(context).logChatData("MessagesStateBeforeSorting", messages);
            // Sorts once after every message has been processed, even though each single
            // invalidation also sorts.
            sortMessages(messages);
            Config.getLoggingAdapter(context).logChatData("MessagesStateAfterSorting", messages);
        }
        // Posted even when the snapshot was empty, so subscribers then receive an empty list.
        EventBus.getDefault().post(messages);
    }

    /**
     * Sorts in ascending time order. Every element is cast to ChatMessage, so the list may hold
     * only ChatMessage instances. Example: times 300, 100, 200 become 100, 200, 300.
     */
    public void sortMessages(List<BaseObject> messages) {
        Collections.sort(messages, (object, object1) -> Long.valueOf(((ChatMessage) object).getTime())
                .compareTo(((ChatMessage) object1).getTime()));
    }

    /**
     * Parses one message and adds it to the list, replaces it, or removes it from the list. It
     * then reads the sender's name asynchronously and posts an UpdatedMessageData that carries the
     * list and an unread flag.
     */
    public void invalidateDataFromFirebase(final Context context, List<BaseObject> messages, final String key, Map<String, Object> messageData,
                                           long lastSeenTime, String memberId
            , String caller) {
        Config.getLoggingAdapter(context).logChatData("InvalidateData","Caller: "+caller);
        // If the payload or its TYPE is missing, the message is skipped silently.
        Map<String, Object> payLoad = (Map<String, Object>) messageData.get(FirebaseKeys.PAYLOAD.value);
        if(payLoad != null && payLoad.get(FirebaseKeys.TYPE.value) != null)
        {
            // The context must be a ChatSessionActivity; any other context makes this cast throw
            // ClassCastException.
            final ChatSessionActivity currentActivity = (ChatSessionActivity) context;
            if (currentActivity != null && currentActivity.getList() != null) {
                // TYPE is stored as a long and narrowed to int so it can be compared with the
                // MessageType ordinals.
                int messageType = (int) ((long) payLoad.get(FirebaseKeys.TYPE.value));
                final ChatMessage chatMessage = prepareMessageObject(context, key, messageData, payLoad, messageType);

                // A null result means the message was older than joiningTime or had an
                // unrecognised type.
                if (chatMessage != null && !isMessageToBeRemoved(context, memberId, messageType, chatMessage)) {

                    // IS_RECALLED must be present as a number. 0 keeps the message, and any other
                    // value removes it.
                    if (((long) messageData.get(FirebaseKeys.IS_RECALLED.value)) == 0) {
                        // Membership uses ChatMessage.equals, the same check
                        // invalidateUserPresence makes with a key-only ChatMessage.
                        if (!messages.contains(chatMessage) && !currentActivity.getList().contains(chatMessage)) {
                            messages.add(chatMessage);
                        } else if (messages.equals(currentActivity.getList())) {
                            messages.set(messages.indexOf(chatMessage), chatMessage);
                        }
                    } else {
                        // Removing a recalled message that is not in the list changes nothing.
                        messages.remove(chatMessage);
                    }


                    Config.getLoggingAdapter(context).logChatData("MessagesStateAfterInvalidation", messages);
                    // Sorting after every change keeps the list in time order for the event posted
                    // below.
                    sortMessages(messages);
                    String senderId = ((String) messageData.get(FirebaseKeys.SENDER_ID.value));
                    // The name lookup is asynchronous, so the event below fires after this method
                    // returns.
                    Config.getFirebaseClient(context).readData("users/" + (senderId) + "/info", new DataListener() {
                        @Override
                        public void onDataRetrieved(Snapshot dataRetrieved) {
                            if (dataRetrieved != null) {
                                Map<String, Object> dataMap = (Map<String, Object>) dataRetrieved.getValue();
                                // The event is posted only when both name keys exist; otherwise no
                                // UpdatedMessageData is sent for this message.
                                if (dataMap != null && dataMap.containsKey(FirebaseKeys.FIRST_NAME.value) && dataMap.containsKey(FirebaseKeys.LAST_NAME.value)) {
                                    // The name is built as first name, a space, then last name.
                                    chatMessage.setSenderName(dataMap.get(FirebaseKeys.FIRST_NAME.value) + " " + dataMap.get(FirebaseKeys.LAST_NAME.value));
                                    // Unread means the message time is greater than lastSeenTime.
                                    // Example: time 1000 with lastSeenTime 900 gives true; the
                                    // bulk path's Long.MAX_VALUE always gives false.
                                    UpdatedMessageData data = new UpdatedMessageData(chatMessage, messages, chatMessage.getTime() > lastSeenTime);
                                    EventBus.getDefault().post(data);
                                }
                            }
                        }

                        // Lookup errors are ignored, so the message gets no name event.
                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
            }

        }

    }

    /**
     * Hides a SYSTEM message whose text equals REMOVED, but only when the member being viewed is
     * not the current member.
     */
    private boolean isMessageToBeRemoved(Context context, String memberId, int messageType, ChatMessage chatMessage) {
        return messageType == MessageType.SYSTEM.ordinal() && chatMessage.getMessage().equals(SystemMessages.REMOVED.getValue()) && !memberId.equals(QCUtility.getMemberId(context));
    }

    /**
     * Returns null when TIME is earlier than joiningTime or the type matches none of the branches.
     * TIME must be present, because it is unboxed.
     */
    private ChatMessage prepareMessageObject(final Context context, final String key, Map<String, Object> messageData, Map<String, Object> payLoad, int messageType) {
        if ((long) messageData.get(FirebaseKeys.TIME.value) >= joiningTime) {
            if (messageType == MessageType.TEXT.ordinal()) {
                // TEXT must be present. Every literal backslash-u-{ef} sequence is stripped from
                // it.
                return new ChatMessage(key, null, (String) messageData.get(FirebaseKeys.SENDER_ID.value),
                        (long) messageData.get(FirebaseKeys.TIME.value), messageType, ((String) payLoad.get(FirebaseKeys.TEXT.value)).replace("\\u{ef}",""),
                        QCUtility.createProfilePictureUrl(context, (String) messageData.get(FirebaseKeys.SENDER_ID.value)), isIncluded);
            } else if (messageType == MessageType.PHOTO.ordinal()) {
                // IS_PENDING is required and 1 means the upload is still in progress. IS_FAILURE
                // is optional and counts as false when absent.
                boolean inProcess = ((long) messageData.get(FirebaseKeys.IS_PENDING.value)) == 1;
                boolean isFailure = (messageData.containsKey(FirebaseKeys.IS_FAILURE.value) && ((long) messageData.get(FirebaseKeys.IS_FAILURE.value)) == 1);
                // Builds presigned GET URLs for the media and its thumbnail, both expiring at the
                // THRESHOLD preference time. While pending, the main URL also points into thumbs/.
                // Example: path a.jpg becomes quickchat/thumbs/a.jpg while pending and
                // quickchat/media/a.jpg afterwards.
                Media media = new Media(QCUtility.getAWSInstance(context).generatePresignedUrl(QuickChatConfigurations.getQuickBucketUrl(context), "quickchat/" + (inProcess?"thumbs/":"media/") + payLoad.get(FirebaseKeys.PATH.value), new Date(QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value)), HttpMethod.GET).toString(),
                        QCUtility.getAWSInstance(context).generatePresignedUrl(QuickChatConfigurations.getQuickBucketUrl(context), "quickchat/thumbs/" + payLoad.get(FirebaseKeys.THUMBNAIL.value), new Date(QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value)), HttpMethod.GET).toString(), inProcess, isFailure, MessageType.PHOTO);

                return new ChatPhotoMessage(key, null, (String) messageData.get(FirebaseKeys.SENDER_ID.value),
                        (long)messageData.get(FirebaseKeys.TIME.value), messageType, ((String) payLoad.get(FirebaseKeys.TEXT.value)).replace("\\u{ef}",""),
                        QCUtility.createProfilePictureUrl(context, (String) messageData.get(FirebaseKeys.SENDER_ID.value)), media, isIncluded);

            } else if (messageType == MessageType.VIDEO.ordinal()) {
                boolean isInProcess = ((long) messageData.get(FirebaseKeys.IS_PENDING.value)) == 1;
                boolean isFailure = (messageData.containsKey(FirebaseKeys.IS_FAILURE.value) && ((long) messageData.get(FirebaseKeys.IS_FAILURE.value)) == 1);
                // Video uses the same URL rules as photo, but the message is built by the shared
                // video/audio builder.
                Media media = new Media(QCUtility.getAWSInstance(context).generatePresignedUrl(QuickChatConfigurations.getQuickBucketUrl(context), "quickchat/" + (isInProcess?"thumbs/":"media/") + payLoad.get(FirebaseKeys.PATH.value), new Date(QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value)), HttpMethod.GET).toString(),
                        QCUtility.getAWSInstance(context).generatePresignedUrl(QuickChatConfigurations.getQuickBucketUrl(context), "quickchat/thumbs/" + payLoad.get(FirebaseKeys.THUMBNAIL.value), new Date(QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value)), HttpMethod.GET).toString(), isInProcess, isFailure, MessageType.VIDEO);
                return getChatAudioOrVideoMessage(context, key, messageData, payLoad, messageType, media);

            } else if (messageType == MessageType.AUDIO.ordinal()) {
                boolean inProcess = ((long) messageData.get(FirebaseKeys.IS_PENDING.value)) == 1;
                boolean isFailure = (messageData.containsKey(FirebaseKeys.IS_FAILURE.value) && ((long) messageData.get(FirebaseKeys.IS_FAILURE.value)) == 1);
                // Audio always points into media/, even while pending, and has no thumbnail URL.
                String audioURl = QCUtility.getAWSInstance(context).generatePresignedUrl(QuickChatConfigurations.getQuickBucketUrl(context), "quickchat/media/" + payLoad.get(FirebaseKeys.PATH.value), new Date(QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value)), HttpMethod.GET).toString();
                Media media = new Media(audioURl, inProcess, isFailure, MessageType.AUDIO);
                return getChatAudioOrVideoMessage(context, key, messageData, payLoad, messageType, media);
            }
            else if(messageType == MessageType.SYSTEM.ordinal()) {
                // System messages carry no profile picture URL.
                return new SystemMessage(key,
                        null,
                        (String) messageData.get(FirebaseKeys.SENDER_ID.value),
                        (long) messageData.get(FirebaseKeys.TIME.value),
                        messageType,
                        ((String) payLoad.get(FirebaseKeys.TEXT.value)).replace("\\u{ef}", ""),
                        isIncluded);
            }
        }
        return null;
    }

    /**
     * Shared builder for video and audio messages; the sender, time and text come from the same
     * keys as the other message types.
     */
    private ChatVideoOrAudioMessage getChatAudioOrVideoMessage(Context context, String key, Map<String, Object> messageData, Map<String, Object> payLoad, int messageType, Media media) {
        return new ChatVideoOrAudioMessage(key, null, (String) messageData.get(FirebaseKeys.SENDER_ID.value),
                (long) messageData.get(FirebaseKeys.TIME.value), messageType, ((String) payLoad.get(FirebaseKeys.TEXT.value)).replace("\\u{ef}",""),
                QCUtility.createProfilePictureUrl(context, (String) messageData.get(FirebaseKeys.SENDER_ID.value)), media, isIncluded);
    }

    /**
     * Reads users/<senderId>/threads/<threadId> once and loads the shared thread state from it.
     * JOINING_TIME and EXIT_TIME must be present. A missing IS_MUTED counts as not muted, and a
     * missing IS_INCLUDED counts as 0. Until this read returns, message filtering uses whatever
     * joiningTime the instance last held.
     */
    public void getThreadInitialDetail(Context context, String senderId, String threadId, String memberId) {
        Config.getFirebaseClient(context).readData("users/" + senderId + "/threads/" + threadId, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot results) {
                Map<String, Object> threadData = (Map<String, Object>) results.getValue();
                if (threadData != null) {
                    joiningTime = ((long) threadData.get(FirebaseKeys.JOINING_TIME.value));
                    lastSeenTime = getLastSeenInThread(threadData);
                    exitTime = ((long) threadData.get(FirebaseKeys.EXIT_TIME.value));
                    isMuted = threadData.containsKey(FirebaseKeys.IS_MUTED.value) && ((long) threadData.get(FirebaseKeys.IS_MUTED.value)) == 1;
                    isIncluded = threadData.containsKey(FirebaseKeys.IS_INCLUDED.value)?((long) threadData.get(FirebaseKeys.IS_INCLUDED.value)):0;
                    // Posted as a boxed Long, so subscribers have to take Long;
                    // invalidateUserPresence posts in the same way.
                    EventBus.getDefault().post(isIncluded);
                    ThreadData data = new ThreadData(lastSeenTime,exitTime,isMuted,isIncluded,joiningTime);
                    EventBus.getDefault().post(data);

                }
            }

            // Errors are ignored, and the shared fields keep their previous values.
            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Attaches the caller's child listener to the messages path, with timeStamp in the slot
     * getMessagesAfterTime uses for its start time. The path is recorded in both lists, so both
     * kinds of observer get removed.
     */
    public void observeNewMessages(String senderRoot, Context context, ChildListener childListener, long timeStamp ) {
        String observerPath = "threads/"+senderRoot+"/messages";
        valueObserversList.add(observerPath);
        FirebaseQuery firebaseQuery = new FirebaseQuery(null,null,timeStamp,null);
        Config.getFirebaseClient(context).buildQuery(firebaseQuery,observerPath,childListener);
        childObserversList.add(observerPath);
    }

    /**
     * Loads messages up to endTime through the bulk path. Unlike the synced-time query, this one
     * records no path in the observer lists.
     */
    public void getFirstPageOfMessages(String senderId, final Context context, String memberId,Long endTime) {
        FirebaseQuery query = new FirebaseQuery(null,25,null,endTime);
        Config.getFirebaseClient(context).buildQueryOrderByChild(query, "threads/"+senderId+"/messages", "time", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot messages) {
                invalidateBulkDataFromFirebase(context, messages, memberId, LoggingCallers.INITIAL_FLOW.getValue());
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(context, R.string.error_msg);
            }
        });

    }


    /**
     * Loads messages from startTime onward through the bulk path; the log label is the same as the
     * first page's.
     */
    public void getMessagesAfterTime(String senderId, final Context context, String memberId, Long startTime) {
        FirebaseQuery query = new FirebaseQuery(null,25,startTime,null);
        Config.getFirebaseClient(context).buildQueryOrderByChild(query, "threads/"+senderId+"/messages", "time", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot messages) {
                invalidateBulkDataFromFirebase(context, messages, memberId, LoggingCallers.INITIAL_FLOW.getValue());
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(context, R.string.error_msg);
            }
        });

    }

    /**
     * Watches the isIncluded node and posts a UserIncludedData on every change. A null value, or a
     * value that is not a Long (the cast throws and is caught), is treated as 0.
     */
    public void startObservingIsIncludedState(Context context, String senderId, String threadId) {
        String path = QuickChatFirebasePathConstants.getIsIncludedUserNodePath(senderId,threadId);
        valueObserversList.add(path);
        Config.getFirebaseClient(context).addValueObserver(path, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot results) {
                try {
                    Long value = ((Long) results.getValue());
                    if (value != null) {
                        isIncluded = value;
                        UserIncludedData data = new UserIncludedData(isIncluded);
                        EventBus.getDefault().post(data);
                    } else {
                        isIncludedNotFound();
                    }
                } catch (Exception e) {
                    isIncludedNotFound();
                    DebugHelper.printException(e);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Resets isIncluded to 0 and tells subscribers, so the UI sees "not included" when the value
     * is unreadable.
     */
    private void isIncludedNotFound() {
        isIncluded = 0;
        EventBus.getDefault().post(new UserIncludedData(isIncluded));
    }

    /**
     * Watches the thread node at the caller's path and posts last-seen and muted state. The locals
     * shadow the fields, so the shared state is not changed here.
     */
    public void invalidateMessageStatus(Context context, String path) {
        valueObserversList.add(path);
        Config.getFirebaseClient(context).addValueObserver(path, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot results) {
                Map<String, Object> threadData = (Map<String, Object>) results.getValue();
                if (threadData != null) {
                    long lastSeenTime = getLastSeenInThread(threadData);
                    boolean isMuted = threadData.containsKey(FirebaseKeys.IS_MUTED.value) && ((long) threadData.get(FirebaseKeys.IS_MUTED.value)) == 1;

                    BaseThreadData data = new BaseThreadData(lastSeenTime,isMuted);
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * A missing last-seen time falls back to the current time. Example: with no key, any message
     * older than now counts as seen.
     */
    private static long getLastSeenInThread(Map<String, Object> threadData) {
        return threadData.get(FirebaseKeys.LAST_SEEN_TIME.value) != null ?
                ((long) threadData.get(FirebaseKeys.LAST_SEEN_TIME.value)) : System.currentTimeMillis();
    }



//    Group related functions
    public void invalidateThreadDetailsNode(Context context, String senderID, long lastSeenTime) {
        // Watches the thread details node. RECIPIENT_COUNT, GROUP_STATUS and IS_THREAD_RESOLVABLE
        // must be present as numbers; LAST_SYNC and CREATETED_AT default to 0. The lastSeenTime
        // argument passes straight through into the event.
        String path = "threads/"+senderID+"/details";
        valueObserversList.add(path);
        Config.getFirebaseClient(context).addValueObserver("threads/"+senderID+"/details", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot results) {
                Map<String,Object> responseMap = (Map<String, Object>) results.getValue();
                // Each required number is stored as a Long and narrowed to int.
                int recipientCount = ((int) (long) (Long) responseMap.get(FirebaseKeys.RECIPIENT_COUNT.value));
                int groupStatus = ((int) (long) (Long) responseMap.get(FirebaseKeys.GROUP_STATUS.value));
                long lastSync = responseMap.containsKey(FirebaseKeys.LAST_SYNC.value)?((long) responseMap.get(FirebaseKeys.LAST_SYNC.value))
                        :0;
                long created_at = responseMap.containsKey(FirebaseKeys.CREATETED_AT.value)?((long) responseMap.get(FirebaseKeys.CREATETED_AT.value))
                        :0;
                int isThreadsResolvable = ((int) (long) (Long) responseMap.get(FirebaseKeys.IS_THREAD_RESOLVABLE.value));
                ThreadDetailData data = new ThreadDetailData(recipientCount,groupStatus,lastSync,created_at,
                        isThreadsResolvable,lastSeenTime);
                EventBus.getDefault().post(data);
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Watches this member's recipient entry. On each change it updates isIncluded and either
     * detaches or attaches the child observer on the thread's messages. messages.size() is read
     * when each update arrives, not when this method is called.
     */
    public void invalidateUserPresence(final Context context, final String threadId, final long lastSeenTime,
                                       String memberId, final List<BaseObject> messages) {
        String valueObserverPath = "threads/" + threadId + "/recipients/" + memberId;
        valueObserversList.add(valueObserverPath);
        Config.getFirebaseClient(context).addValueObserver(valueObserverPath, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot results) {
                Map<String, Object> recipientData = (Map<String, Object>) results.getValue();
                // A missing entry or a missing IS_INCLUDED key gives 0.
                isIncluded = recipientData != null && recipientData.containsKey(FirebaseKeys.IS_INCLUDED.value)?((long) recipientData.get(FirebaseKeys.IS_INCLUDED.value)):0;
                EventBus.getDefault().post(isIncluded);
                if (isIncluded == 0) {
                    // This child observer path is never added to childObserversList, so
                    // removeThreadObservers does not cover it.
                    Config.getFirebaseClient(context).removeChildObserver("threads/" + threadId + "/messages");
                } else {
                    // The second argument is the current list size plus one; only onChildChanged
                    // does anything.
                    Config.getFirebaseClient(context).addChildObserver("threads/" + threadId + "/messages", messages.size() + 1, new ChildListener() {
                        @Override
                        public void onChildAdded(Snapshot result, String previousChildName) {

                        }

                        @Override
                        public void onChildChanged(Snapshot result, String previousChildName) {
                            // Only changes to messages already in the list are forwarded, as the
                            // raw key and field map.
                            if (messages.contains(new ChatMessage(result.getKey()))) {

                                UpdatedObjectData data = new UpdatedObjectData(result.getKey(),(Map<String,Object>)result.getValue());
                                EventBus.getDefault().post(data);

                            }
                        }

                        @Override
                        public void onChildRemoved(Snapshot dataSnapshot) {

                        }

                        @Override
                        public void onChildMoved(Snapshot result, String previousChildName) {

                        }

                        @Override
                        public void onCancelled(String errorMessage) {

                        }
                    });
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }


    /**
     * Watches the details node for child changes. A NAME change posts ThreadStatsData with true
     * and the name, and a RECIPIENT_COUNT change posts false with the count. Keys are compared
     * case-insensitively and any other key is ignored.
     */
    public void getGroupDetails(Context context, String senderID) {
        childObserversList.add("threads/"+senderID+"/details");
        Config.getFirebaseClient(context).addChildObserver("threads/"+senderID+"/details", new ChildListener() {
            @Override
            public void onChildAdded(Snapshot result, String previousChildName) {

            }

            @Override
            public void onChildChanged(Snapshot result, String previousChildName) {
                if (result.getKey().equalsIgnoreCase(FirebaseKeys.NAME.value)) {
                    String groupName = ((String) result.getValue());
                    ThreadStatsData data = new ThreadStatsData(true,groupName);
                    EventBus.getDefault().post(data);
                }
                else if (result.getKey().equalsIgnoreCase(FirebaseKeys.RECIPIENT_COUNT.value)) {
                    // The count is stored as a Long and narrowed to int.
                    int groupCount = ((int)(long)((Long)result.getValue()));
                    ThreadStatsData data = new ThreadStatsData(false,groupCount);
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onChildRemoved(Snapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(Snapshot result, String previousChildName) {

            }

            @Override
            public void onCancelled(String errorMessage) {

            }
        });
    }

    /**
     * Detaches every recorded path. The lists are not cleared, so a later call removes the same
     * paths again.
     */
    public void removeThreadObservers(Context context) {
        for(String observerPath : childObserversList){
            Config.getFirebaseClient(context).removeChildObserver(observerPath);
        }

        for(String observerPath : valueObserversList){
            Config.getFirebaseClient(context).removeValueObserver(observerPath);
        }
    }


    /**
     * Labels written into the "Caller: " log line. In this class only SYNCED_TIME, INITIAL_FLOW
     * and INVALIDATE_BULK_DATA are passed.
     */
    public enum LoggingCallers {
        SYNCED_TIME("SyncedTime"), INITIAL_FLOW("InitialFlow"), INVALIDATE_BULK_DATA("InvalidateBulkData"), CHILD_CHANGED("ChildChanged"),
        CHILD_ADDED("ChildAdded"), UPDATED_EVENT("UpdatedObjectDataEvent");
        private String value;

        public String getValue() {
            return value;
        }

        LoggingCallers(String value) {
            this.value = value;
        }
    }
}
