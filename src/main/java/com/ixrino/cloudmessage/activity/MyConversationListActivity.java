/*
 * Extends the conversation list so that an intent carrying extras opens ChatSessionActivity for
 * the thread in a PushData parcel, and logs Firebase events for opening the screen and starting a
 * new chat. onCreate handles the launch intent only when not restored from saved state, and
 * onNewIntent handles later intents. The FAB opens ComposeActivity.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.enums.IntentKeys;
import com.tallenia.model.PushData;
import com.tallenia.utils.FirebaseTracker;

public class MyConversationListActivity extends ConversationListActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped on recreation so a restored screen does not open the same chat again.
        if (savedInstanceState == null) {
            processIntent(getIntent());
        }

        // Logged on every onCreate, including recreation.
        trackOpenChatEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // To identify if this new Intent is a pushnotification intent
        super.onNewIntent(intent);

        processIntent(intent);
    }

    /**
     * Any intent with extras is treated as coming from a push; the PushData is read from the
     * THREAD_ID key and its fields are copied into the chat session intent.
     */
    private void processIntent(Intent intent) {
        // Identify if this intent was actually from the pushnotification
        if(intent.getExtras() != null){
            // Launch the ChatSession Activity
            Intent chatSessionIntent = new Intent(this, ChatSessionActivity.class);

            PushData pushData = intent.getExtras().getParcelable(IntentKeys.THREAD_ID.value);
            chatSessionIntent.putExtra(IntentKeys.THREAD_ID.value,
                    pushData.getId());
            chatSessionIntent.putExtra(IntentKeys.NAME.value,
                    pushData.getName());
            chatSessionIntent.putExtra(IntentKeys.IS_GROUP_THREAD.value,
                    pushData.getIsGroup());
            // The recipient count is always passed as 0.
            chatSessionIntent.putExtra(IntentKeys.RECIPIENTS_COUNT.value,
                    0);
            chatSessionIntent.putExtra(IntentKeys.CREATOR_ID.value,
                    pushData.getAdminId());
            chatSessionIntent.putExtra(IntentKeys.IS_LIKE_NOTIFICATION.value,
                    pushData.isLikeNotification());

            chatSessionIntent.putExtra(IntentKeys.CHAT_MESSAGE_ID.value,
                    pushData.getChatMessageId());

            startActivity(chatSessionIntent);
        }

    }

    private void trackOpenChatEvent(){
        FirebaseTracker.getInstance(getApplicationContext()).logGenericEvent(
                "Quick_Chat",
                "Open",
                "openChat"
        );
    }
    @Override
    protected void onFabButtonClicked() {
        // Calling Compose Activity for chat
        Intent intent = new Intent(this, ComposeActivity.class);
        trackCreateNewChatEvent();
        startActivity(intent);
    }

    /**
     * Nothing to set up beyond what the parent class does.
     */
    @Override
    public void initUIComponents() {
    }

    @Override
    public void addListeners() {
    }

    //ANALYTICS

    private void trackCreateNewChatEvent(){
        FirebaseTracker.getInstance(getApplicationContext()).logGenericEvent(
                "Quick_Chat",
                "Create_New_Conversation",
                "createNewChat"
        );
    }

}
