/*
 * Builds one member's conversation list from the realtime database and publishes each conversation
 * as a Thread on the default EventBus. getAllConversations stores the member id and context in the
 * shared singleton and observes the member's threads node. Each added or changed child starts an
 * observer on that thread's details, which assembles the Thread. Group threads are posted at once;
 * one-to-one threads first read the recipients list, then observe each other member's info to fill
 * in the name before posting. Listeners read memberId and context from the singleton's fields when
 * they fire, so a later getAllConversations call changes them for every listener still active.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.model.Thread;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FetchConversationDataService {

    private static FetchConversationDataService instance;
    /**
     * Member whose conversations are loaded; listeners read this field each time they fire rather
     * than capturing it at registration.
     */
    private String memberId;
    private Context context;

    public static FetchConversationDataService getConversationDataServiceInstance(){
        if(instance == null){
            instance = new FetchConversationDataService();
        }
        return instance;
    }

    private FetchConversationDataService() {
    }

    /**
     * Every added or changed child under users/<memberId>/threads is delivered through
     * conversationListener, so this call only needs to be made once per member.
     */
    public synchronized void getAllConversations(Context context, final String memberId) {
        this.memberId = memberId;
        this.context = context;
        String conversationsReference = "users/" + memberId + "/threads";
        Config.getFirebaseClient(context).addChildObserver(conversationsReference, conversationListener);
    }

    /**
     * Added and changed children both rebuild the Thread from scratch. Removal, move and cancel
     * callbacks do nothing, so subscribers are not told when a thread disappears.
     */
    private ChildListener conversationListener = new ChildListener() {
        @Override
        public void onChildAdded(Snapshot snapshot, String previousChildKey) {
            invalidateDataFromFirebase(snapshot);
        }

        @Override
        public void onChildChanged(Snapshot snapshot, String previousChildKey) {
            invalidateDataFromFirebase(snapshot);
        }

        @Override
        public void onChildRemoved(Snapshot snapshot) {

        }

        @Override
        public void onChildMoved(Snapshot snapshot, String previousChildKey) {

        }

        @Override
        public void onCancelled(String s) {

        }
    };

    /**
     * The child's key is the thread id used to reach threads/<key>/details. The child's own value
     * holds the member's per-thread flags and is handed to the detail listener for the muted,
     * included and deleted-by-user checks.
     */
    private synchronized String invalidateDataFromFirebase(Snapshot snapshot){
        String key = snapshot.getKey();
        String conversationDetailsReference = "threads/" + key + "/details";
        Map<String, Object> userThread = (Map<String, Object>) snapshot.getValue();
        // This is a value observer, so each later edit to the details runs the listener again and
        // posts a rebuilt Thread.
        Config.getFirebaseClient(context).addValueObserver(conversationDetailsReference, getConversationDetailListener(userThread));
        return key;
    }

    private synchronized DataListener getConversationDetailListener(final Map<String, Object> userThread) {
        return new DataListener() {
            @Override
            public synchronized void onDataRetrieved(Snapshot snapshot) {
                if (snapshot != null) {
                    Map<String, Object> detail = (Map<String, Object>) snapshot.getValue();
                    if (detail != null) {
                        // Flags here are stored as numbers, with 1 meaning true. The cast to long
                        // requires ISGROUP_THREAD to be present and numeric.
                        boolean isGroupThread = (long) detail.get(FirebaseKeys.ISGROUP_THREAD.value) == 1;
                        boolean isThreadDeleted = false;
                        String recipientId = "";
                        // IS_DELETED is optional in the details; when it is absent, the thread
                        // counts as not deleted.
                        if (detail.containsKey(FirebaseKeys.IS_DELETED.value)) {
                            if ((long) detail.get(FirebaseKeys.IS_DELETED.value) == 1) {
                                isThreadDeleted = true;
                            }
                        }
                        if (!isGroupThread) {
                            // The thread id holds both member ids, so the rest beside memberId is
                            // the other one.
                            recipientId = QCUtility.getOtherMemberId((String) detail.get(FirebaseKeys.THREAD_ID.value), memberId);
                        }
                        String id = (String) detail.get(FirebaseKeys.THREAD_ID.value);
                        // One-to-one threads start with a null name. getUserInfoListener sets it
                        // later from the other member's first and last name.
                        String name = isGroupThread ? (String) detail.get(FirebaseKeys.NAME.value) : null;
                        String lastMessageBody = ((String) detail.get(FirebaseKeys.LAST_MESSAGE_SNIPPET.value)).replace("\\u{ef}", "");
                        long timestamp = (long) detail.get(FirebaseKeys.LAST_MESSAGE_TIME.value);
                        String picUrl;
                        if (isGroupThread) {
                            AmazonS3Client s3Client = QCUtility.getAWSInstance(context);
                            String bucket = QuickChatConfigurations.getQuickBucketUrl(context);
                            // A group picture is a presigned S3 URL for the thumbnail under
                            // quickchat/media/. It expires at the time stored in preferences under
                            // THRESHOLD, which new Date reads as milliseconds since the epoch.
                            String key = "quickchat/media/" + detail.get(FirebaseKeys.THUMBNAIL.value);
                            long threshold = QCAppPreference.getInstance().getLong(context, IntentKeys.THRESHOLD.value);
                            picUrl = s3Client.generatePresignedUrl(bucket, key, new Date(threshold)).toString();
                        } else {
                            picUrl = QCUtility.createProfilePictureUrl(context, recipientId);
                        }
                        // The count is stored as a long and narrowed to int; a value outside the
                        // int range would wrap.
                        int recipientsCount = (int) ((long) detail.get(FirebaseKeys.RECIPIENTS_COUNT.value));
                        String creatorId = (String) detail.get(FirebaseKeys.CREATOR_ID.value);
                        boolean isMuted = isConversationMuted(userThread);
                        boolean isIncluded = isUserIncluded(userThread);
                        Thread thread = new Thread(id, name, lastMessageBody, timestamp, picUrl, 0, isGroupThread, recipientsCount, isThreadDeleted, creatorId, isMuted, isIncluded);

                        // A group thread already has its name, so it is posted here. A one-to-one
                        // thread is posted only after the recipient and user-info lookups below.
                        if (isGroupThread) {
                            thread.setIsDeletedByUser(isConversationDeletedByUser(userThread));
                            EventBus.getDefault().post(thread);
                            return;
                        }

                        String threadRecipientReference = "threads/" + thread.getId() + "/recipients";
                        Config.getFirebaseClient(context).readData(threadRecipientReference, getThreadRecipientListener(thread, userThread));
                    }
                }
            }

            @Override
            public void onError(String s) {

            }
        };
    }

    /**
     * Reads the recipients map and adds an info observer for every key other than memberId. All
     * those observers share the same Thread, setting its name and posting it, so with several
     * other recipients the one that fires last decides the name.
     */
    private synchronized DataListener getThreadRecipientListener(final Thread thread, final Map<String, Object> userThread) {
        return new DataListener() {
            @Override
            public synchronized void onDataRetrieved(Snapshot snapshot) {
                // Only the keys of the recipients map are used; the values are never read.
                Map<String, Object> users = (Map<String, Object>) snapshot.getValue();
                Set<String> keys = users.keySet();
                for (String key : keys) {
                    if (!key.equals(memberId)) {
                        String getRecipientInfoReference = "users/" + key + "/info";
                        Config.getFirebaseClient(context).addValueObserver(getRecipientInfoReference, getUserInfoListener(thread, userThread));
                    }
                }
            }

            @Override
            public void onError(String s) {
            }
        };
    }

    /**
     * Fires on every change to that user's info and posts the same Thread object again, with the
     * refreshed name and deleted-by-user flag.
     */
    private synchronized DataListener getUserInfoListener(final Thread thread, final Map<String, Object> userThread) {
        return new DataListener() {
            @Override
            public synchronized void onDataRetrieved(Snapshot snapshot) {
                Map<String, Object> recipient = (Map<String, Object>) snapshot.getValue();
                if (recipient != null) {
                    String firstname = (String) recipient.get(FirebaseKeys.FIRST_NAME.value);
                    String lastName = (String) recipient.get(FirebaseKeys.LAST_NAME.value);
                    // A missing first or last name appears as the text null in the joined name,
                    // e.g. "Ann null".
                    String recipientName = firstname + " " + lastName;
                    thread.setName(recipientName);
                    thread.setIsDeletedByUser(isConversationDeletedByUser(userThread));
                    EventBus.getDefault().post(thread);
                }
            }

            @Override
            public void onError(String s) {

            }
        };
    }

    /**
     * Reads the member's own IS_DELETED flag from the users/<memberId>/threads child, not the
     * thread-wide flag in the details. A missing key gives false, and a stored 1 gives true.
     */
    private synchronized boolean isConversationDeletedByUser(Map<String, Object> userThread) {
        if (userThread.containsKey(FirebaseKeys.IS_DELETED.value)) {
            return (long) userThread.get(FirebaseKeys.IS_DELETED.value) == 1;
        }
        return false;
    }

    /**
     * isUserIncluded and isConversationMuted apply the same rule to IS_INCLUDED and IS_MUTED: a
     * missing key means false and a stored 1 means true.
     */
    private synchronized boolean isUserIncluded(Map<String, Object> userThread) {
        if (userThread.containsKey(FirebaseKeys.IS_INCLUDED.value)) {
            return (long) userThread.get(FirebaseKeys.IS_INCLUDED.value) == 1;
        }
        return false;
    }

    private synchronized boolean isConversationMuted(Map<String, Object> userThread) {
        if (userThread.containsKey(FirebaseKeys.IS_MUTED.value)) {
            return (long) userThread.get(FirebaseKeys.IS_MUTED.value) == 1;
        }
        return false;
    }


}
