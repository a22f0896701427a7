/*
 * Works out, for each recipient of a message thread, whether that recipient has seen a message
 * sent at a given time, and posts each answer on the default EventBus as a UserMessageStatus.
 * populateMembers starts a chain of asynchronous reads through the client from Config: first the
 * thread's recipients, then each recipient's entry, then for included users their name info, and
 * last the user's per-thread seen and joining times. One shared instance holds the context and the
 * message time. Every callback reads messageTime when it fires, so a later
 * getUserMessageSeenDataService call changes the time that reads still in flight will use. Read
 * errors are ignored, and a failed step drops that recipient with no event.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.model.UserMessageStatus;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.utils.QCUtility;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class UserMessageSeenDataService {
    /**
     * Single shared instance, created on the first request and reused after that.
     */
    private static UserMessageSeenDataService instance;
    private Context context;
    /**
     * Message timestamp that every seen-time callback compares with the recipient's joining and
     * last seen times.
     */
    private long messageTime;

    /**
     * Once the instance exists, the context passed here is ignored and only the message time is
     * replaced.
     */
    public static UserMessageSeenDataService getUserMessageSeenDataService(Context context, long time) {
        if (instance == null) {
            instance = new UserMessageSeenDataService(context, time);
        } else {
            // The seen status is always checked against the most recently requested message
            instance.messageTime = time;
        }
        return instance;
    }

    private UserMessageSeenDataService(Context context, long time) {
        this.context = context;
        this.messageTime = time;
    }

    /**
     * Returns nothing; results arrive later as events, one per recipient who passes the
     * joining-time check.
     */
    public void populateMembers(final String threadId) {
        final String threadRecipientUrl = "threads/" + threadId + "/recipients";
        Config.getFirebaseClient(context).readData(threadRecipientUrl, getThreadRecipientListener(threadId));
    }

    private DataListener getThreadRecipientListener(final String threadId) {
        return new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                @SuppressWarnings("unchecked")
                Map<String, Object> members = (Map<String, Object>) snapshot.getValue();
                // A thread with no recipients node produces no events.
                if (members == null) {
                    return;
                }
                Set<String> listUsers = members.keySet();
                // Each recipient key starts its own read chain, and the code sets no order between
                // the events they post.
                for (String userId : listUsers) {
                    String userdetailInfoUrl = "threads/" + threadId + "/recipients/" + userId;
                    Config.getFirebaseClient(context).readData(userdetailInfoUrl, getUserDetailInfoListener(userId, threadId));
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        };
    }

    private DataListener getUserDetailInfoListener(final String userId, final String threadId) {
        return new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                @SuppressWarnings("unchecked")
                Map<String, Object> infoMap = (Map<String, Object>) snapshot.getValue();
                if (infoMap == null) {
                    return;
                }
                // A missing is_included flag counts as included (1).
                long isIncluded = 1L;
                if (infoMap.containsKey(FirebaseKeys.IS_INCLUDED.value)) {
                    isIncluded = (Long) infoMap.get(FirebaseKeys.IS_INCLUDED.value);
                }
                if (userId != null && !userId.isEmpty()) {
                    // Included users get their names looked up first, while any other value, for
                    // example 0, skips the users/<id>/info read and builds a DownlineUser from the
                    // id alone.
                    if (isIncluded == 1L) {
                        String userInfoUrl = "users/" + userId + "/info";
                        Config.getFirebaseClient(context).readData(userInfoUrl, getUserInfoListener(userId, threadId));
                    } else {
                        DownlineUser downlineUser = new DownlineUser(userId);
                        String userSeenTimeUrl = "users/" + userId + "/threads/" + threadId;
                        Config.getFirebaseClient(context).readData(userSeenTimeUrl, getUserSeenTimeListener(downlineUser));
                    }

                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        };
    }

    private DataListener getUserInfoListener(final String userId, final String threadId) {
        return new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                @SuppressWarnings("unchecked")
                Map<String, Object> infoMap = (Map<String, Object>) snapshot.getValue();
                // Missing user info still yields a user, with null first and last names, so that
                // the seen-time step runs.
                if (infoMap == null) {
                    infoMap = new HashMap<>();
                }
                String firstName = (String) infoMap.get(FirebaseKeys.FIRST_NAME.value);
                String lastName = (String) infoMap.get(FirebaseKeys.LAST_NAME.value);

                DownlineUser downlineUser = new DownlineUser(userId, firstName, lastName);

                String userSeenTimeUrl = "users/" + userId + "/threads/" + threadId;
                Config.getFirebaseClient(context).readData(userSeenTimeUrl, getUserSeenTimeListener(downlineUser));
            }

            @Override
            public void onError(String errorMessage) {

            }
        };
    }

    private DataListener getUserSeenTimeListener(final DownlineUser user) {
        return new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                @SuppressWarnings("unchecked")
                Map<String, Object> seenTimeMap = (Map<String, Object>) snapshot.getValue();
                if (seenTimeMap == null) {
                    seenTimeMap = new HashMap<>();
                }
                // A user who never opened the thread has no last seen time and counts as seen at 0.
                Object seenValue = seenTimeMap.get(FirebaseKeys.LAST_SEEN_TIME.value);
                long seenTime = seenValue != null ? (Long) seenValue : 0L;
                // A missing joining time defaults to 0, so any message time of 0 or more passes
                // the check below.
                long joiningTime = 0;
                if (seenTimeMap.containsKey(FirebaseKeys.JOINING_TIME.value)) {
                    joiningTime = (Long) seenTimeMap.get(FirebaseKeys.JOINING_TIME.value);
                }
                // A user who joined after the message gets no event: with joining_time 500 and
                // messageTime 400, the check fails and nothing is posted.
                if (messageTime >= joiningTime)
                    EventBus.getDefault().post(new UserMessageStatus(user, QCUtility.isMessageSeen(seenTime, messageTime)));
            }

            @Override
            public void onError(String errorMessage) {

            }
        };
    }

}
