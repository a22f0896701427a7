/*
 * Screen for starting a new conversation. Recipients are picked as tokens in the completion view
 * or in GroupListActivity, and are kept as a set of single members, a set of groups and a map of
 * group members. Send, or media processing, validates the recipients and body and then runs
 * FetchGroupMembersTask, whose result comes back through invalidateData to create the
 * conversation. The PushData event then opens the chat session. When started with extras, the
 * screen runs on its own: it adds one recipient, opens the picker at once and presses send after
 * the picker returns.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.ValidateUserTask;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.ContactsCompletionView;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.android.material.snackbar.Snackbar;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.activity.GroupListActivity;
import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.async.FetchGroupMembersTask;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.ThreadsDataService;
import com.tallenia.enums.GroupType;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.MediaCaptureType;
import com.tallenia.listener.PropagateDataListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.PushData;
import com.tallenia.model.UserObj;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.group.UserGroup;
import com.tallenia.model.group.v2.SystemGroup;
import com.tallenia.model.member.BaseMember;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;
import com.tokenautocomplete.TokenCompleteTextView;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Launches when user wants to compose new conversation
 *
 */
public class ComposeActivity extends ChatSessionActivity implements TokenCompleteTextView.TokenListener, TextWatcher, View.OnClickListener, PropagateDataListener {

    /**
     * Passed to the completion view's initialze call as its autocomplete threshold.
     */
    private static final int AUTO_COMPLETE_THRESHOLD = 3 ;
    private  ContactsCompletionView completionView;
    /**
     * Single-member recipients built from contact tokens. Removal builds a fresh DownlineUser, so
     * it finds the entry only if that type's equality matches on the rebuilt fields.
     */
    private final Set<BaseMember> userList = new HashSet<>();
    private final Set<BaseGroup> groupList = new HashSet<>();
    private ImageView back;
    private ImageView add;
    private RelativeLayout header;
    private Toolbar toolbar;
    /**
     * True whenever the launching intent carries any extras, which switches on the automatic flow.
     */
    private boolean autoOperate;
    private Intent intentData;
    private int requestCode;
    private MediaCaptureType mediaCapture;
    private PushData pushData;
    /**
     * Set after a send or media request and cleared by resetMediaFields or invalidateThread.
     * invalidateThread acts only while it is true.
     */
    private boolean conversationCreationInProgress;

    /**
     * Group-to-members map. The picker result replaces it, token removal edits it, and it is sent
     * back to the picker on the next launch.
     */
    private Map<BaseObject, List<BaseMember>> map = new HashMap<>();



    /**
     * Result of GroupListActivity. On cancel or missing data an auto-started compose closes, so it
     * never stays open; a compose the user is writing keeps its text and recipients.
     */
    ActivityResultLauncher<Intent> groupDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

        if (result.getResultCode() == RESULT_OK && result.getData() != null) {

            // These locals shadow the fields of the same name. They are read from the shared
            // ExtendedDataHolder under the keys that onClick fills before launching the picker,
            // and they feed only the token view.
            List<BaseMember> userList = (List<BaseMember>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_MEMBERS.name());
            List<BaseGroup> groupList = (List<BaseGroup>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_GROUPS.name());
            for (BaseMember baseMember : userList) {
                // Contact tokens use the display name "first last" and the member id, flagged as a
                // contact.
                completionView.addObject(new Group(baseMember.getFirstName() + " " + baseMember.getLastName(), baseMember.getMemberId(), true));
            }

            for (BaseGroup baseGroup : groupList) {
                // Group tokens keep the numeric id as a string, the custom or system flag, and the
                // group size used later for recipient counts.
                completionView.addObject(new Group(baseGroup.getGroupName(), String.valueOf(baseGroup.getGroupId()), isCustomGroup(baseGroup), baseGroup.getGroupSize()));
            }

            // The whole map is replaced by the picker's map, not merged with the current one.
            map = (HashMap<BaseObject, List<BaseMember>>) result.getData().getSerializableExtra(IntentKeys.GROUP_MAP.name());

            if (autoOperate) {
                // In auto mode the send path runs one second after the picker returns, exactly as
                // if the user pressed send.
                new Handler().postDelayed(() -> getSend().performClick(), 1000);
            }

        } else if (autoOperate) {
            // A cancelled or empty picker result in auto mode closes the screen.
            finish();
        }


    });

    @Override
    public void addBackgroundTasks() {
        invokeBackgroundTasks(new ValidateUserTask(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog must exist before init, because the auto flow can reach the send
        // path, and FetchGroupMembersTask receives this dialog.
        initializeProgressDialog();
        init();
    }

    private void init() {
        completionView = findViewById(R.id.recipients_info);
        add = findViewById(R.id.add);
        back = findViewById(R.id.back);
        completionView.initialze(this, AUTO_COMPLETE_THRESHOLD, TokenCompleteTextView.TokenDeleteStyle.Clear,false, this, false, true,this);
        add.setOnClickListener(this);
        back.setOnClickListener(this);
        getSend().setOnClickListener(this);
        header = findViewById(R.id.header);
        toolbar = findViewById(R.id.toolbar);
        header.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.GONE);
        // Any extras at all enable auto mode, and then "name" and "id" are read without checks. A
        // missing key gives a null name or id in the token.
        autoOperate = getIntent().getExtras() != null;
        openKeyboardOnStartup();
        if (autoOperate) {
            Group group = new Group((String) getIntent().getExtras().get("name"), (String) getIntent().getExtras().get("id"), true);
            completionView.addObject(group);
            // Auto mode hides the header, toolbar and panel. It fills in the new-conversation text
            // as the body and opens the picker at once.
            header.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            getPanel().setVisibility(View.GONE);
            getMsg().setText(R.string.new_conversation);
            add.performClick();

        }

    }

    private void openKeyboardOnStartup() {
        getMsg().requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) { inputMethodManager.showSoftInput(getMsg(), InputMethodManager.SHOW_IMPLICIT); }

    }

    /**
     * A null or empty result leaves the current adapter and dropdown unchanged.
     */
    public void searchResult(List<Group> completions) {
        if (completions != null && !completions.isEmpty()) {
            completionView.setAdapter(this, completions);
            completionView.showDropDown();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit goes to the completion view, which runs the recipient search.
        completionView.onTextChanged(this, editable);
    }

    /**
     * Users token is added here. This token has the found group name or member and id
     *
     * @param token Token for adding
     */
    @Override
    public void onTokenAdded(Object token) {
        // Each token is one of three kinds: a contact, a custom group or a system group. Each kind
        // lands in userList or groupList.
        Group group = (Group) token;
        if (group.isContact()) {
            String[] names = group.getName().split(" ");
            // The display name is split on single spaces; a one-word name gets an empty last
            // name. Only the first two words become first and last name.
            userList.add(new DownlineUser(group.getGroupID(), names[0], names.length > 1 ? names[1] : ""));
        } else if (group.isCustomGroup()) {
            // A custom group id must parse as an int, or NumberFormatException is thrown. A system
            // group below carries only a name and a size.
            BaseGroup baseGroup = new UserGroup(group.getGroupName(), Integer.valueOf(Integer.parseInt(group.getGroupID())), Integer.valueOf(group.getSize()));
            baseGroup.setTypeOfGroup(GroupType.CUSTOM_GROUP.getValue());
            groupList.add(baseGroup);
        } else {
            BaseGroup baseGroup = new SystemGroup(group.getGroupName(), Integer.valueOf(group.getSize()));
            baseGroup.setTypeOfGroup(GroupType.SYSTEM_GROUP.getValue());
            groupList.add(baseGroup);
        }

    }


    @Override
    public void onTokenRemoved(Object token) {
        // Removal rebuilds the same object that onTokenAdded built, and relies on set and map
        // equality to find it.
        Group group = (Group) token;
        BaseMember tokenObject;
        if (group.isContact()) {
            String[] names = group.getName().split(" ");
            tokenObject = new DownlineUser(group.getGroupID(), names[0], names.length > 1 ? names[1] : "");
            userList.remove(tokenObject);

            // A removed contact is also taken out of every member list in the group map.
            for (BaseObject key : map.keySet()) {
                List<BaseMember> memberList = map.get(key);
                memberList.remove(tokenObject);
            }

        } else if (group.isCustomGroup()) {
            BaseGroup baseGroup = new UserGroup(group.getGroupName(), Integer.valueOf(Integer.parseInt(group.getGroupID())), Integer.valueOf(group.getSize()));
            baseGroup.setTypeOfGroup(GroupType.CUSTOM_GROUP.getValue());
            groupList.remove(baseGroup);
            map.remove(baseGroup);
        } else {
            BaseGroup baseGroup = new SystemGroup(group.getGroupName(), Integer.valueOf(group.getSize()));
            baseGroup.setTypeOfGroup(GroupType.SYSTEM_GROUP.getValue());
            groupList.remove(baseGroup);
            map.remove(baseGroup);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add) {
            Intent intent = new Intent(this, GroupListActivity.class);
            // Copies of the current selection go to the picker through ExtendedDataHolder, and the
            // map goes as a serializable intent extra.
            ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), new ArrayList<>(userList));
            ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_GROUPS.name(), new ArrayList<>(groupList));
            intent.putExtra(IntentKeys.GROUP_MAP.name(), (HashMap<BaseObject, List<BaseMember>>) map);
            intent.putExtra(IntentKeys.AUTO_OPERATE.name(), autoOperate);
            groupDataLauncher.launch(intent);
        } else if(id == R.id.send){
            // The flag is set after the call returns, whatever validation decided.
            composeMessageAndConversation(false, this);
            conversationCreationInProgress = true;
        } else if(id == com.tallenia.R.id.ic_add_attachment){
            // An attachment cannot be added until at least one recipient exists.
            if(noRecipientsExist()) {
                showNoRecipientError();
            } else {
                super.onClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    private boolean noRecipientsExist() {
        // Group sizes count as recipients. For example, 2 members plus groups of size 5 and 0 make
        // 7. A lone group of size 0 counts as no recipients.
        int recipients = userList.size()+getGroupListSize();
        return recipients==0;
    }

    private int getGroupListSize(){
        int size = 0;
        for(BaseGroup baseGroup: groupList){
            size+=baseGroup.getGroupSize();
        }
        return size;
    }

    private void composeMessageAndConversation(boolean isCallFromAttachment, PropagateDataListener propagateDataListener) {

        int finalSize = getGroupListSize();

        // The request is rejected on three conditions: an empty body (checked only for a
        // user-typed send that is not from an attachment), zero recipients, or a count at or above
        // the configured limit. With a limit of 13, 3 members plus a group of 10 make 13 and are
        // rejected.
        if( (!isCallFromAttachment && !autoOperate && getMsg().getEditableText().toString().trim().length() <= 0)
                || (userList.size() + finalSize <= 0) //no recipients
                || (userList.size() + finalSize >= QuickChatConfigurations.getGroupMembersMaxLimitKey(this))) {

            // Errors are checked in this order: the limit message, then no recipients, else the
            // empty-body message. Each path resets the media fields.
            if(userList.size() + finalSize >= QuickChatConfigurations.getGroupMembersMaxLimitKey(this)) {
                hideProgressDialog();
                Snackbar.make(getSend(), QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
                resetMediaFields();
            }else if(noRecipientsExist()) {
                hideProgressDialog();
                showNoRecipientError();
                resetMediaFields();
            } else{
                hideProgressDialog();
                Snackbar.make(getSend(), R.string.error_msg_body, Snackbar.LENGTH_SHORT).show();
                resetMediaFields();
            }
        } else {
            // The fetched group members are passed to propagateDataListener, which is always this
            // activity, so they arrive in invalidateData.
            FetchGroupMembersTask fetchGroupMembersTask = new FetchGroupMembersTask(this, groupList, propagateDataListener, progressDialog);
            fetchGroupMembersTask.execute();
        }
    }

    private void showNoRecipientError(){
        Snackbar.make(getSend(), R.string.error_no_recipients, Snackbar.LENGTH_SHORT).show();
    }

    private void resetMediaFields(){
        intentData = null;
        mediaCapture = null;
        conversationCreationInProgress = false;
    }

    private boolean isCustomGroup(BaseGroup baseGroup) {
        return baseGroup.getTypeOfGroup().equalsIgnoreCase(GroupType.CUSTOM_GROUP.getValue());
    }

    /**
     * Creates the conversation from the recipients set together with the selected members.
     *  @param recipients List of recipients
     */
    @Override
    public void invalidateData(Set<UserObj> recipients) {
        invalidateCreatedConversation(recipients);
    }

    /**
     * Creates the conversation and returns its pushData object, or null if it could not be created.
     * @param recipients List of conversation recipients
     * @return pushData object of the created conversation
     */
    private PushData invalidateCreatedConversation(Set<UserObj> recipients) {
        // Fetched group members are merged with the singly picked members wrapped as UserObj. The
        // set drops duplicates according to UserObj equality.
        Set<UserObj> usrList = new HashSet<>(recipients);
        for (BaseMember member : userList) {
            usrList.add(new UserObj(member, null));
        }

        // The limit is checked again after groups are expanded, this time strictly below the
        // limit.
        if (usrList.size() < QuickChatConfigurations.getGroupMembersMaxLimitKey(this)) {

            // The first two words of the user name are sent as first and last name; a one-word
            // name gets an empty last name.
            String[] fullName = Utility.getInstance().getUserName().split(" ");
            // Only the first two words of the user name are used. A one-word name gives an empty
            // last name.
            String lastName = fullName.length > 1 ? fullName[1] : "";
            if (captionedMediaList.isEmpty() && mediaList.isEmpty()) {
                // The int argument is 1 only when group fetching returned at least one recipient.
                // The boolean is true when the message box is empty.
                pushData = FirebaseUtils.createConversation(this, new ArrayList<>(usrList), getMsg().getEditableText().toString().trim(), Utility.getInstance().getMemberId(), fullName[0], lastName, recipients != null && !recipients.isEmpty() ? 1 : 0, getMsg().getEditableText() == null || getMsg().getEditableText().toString().length() == 0, autoOperate, new ArrayList<>(), 0);
                // The box is cleared only on the text-only path.
                getMsg().setText("");

            } else {

                // If captions are disabled, mediaList is used. If captions are enabled but audio
                // is disabled, captionedMediaList is used. If both are enabled, mediaList is used
                // when its first item is AUDIO, otherwise captionedMediaList.
                ArrayList<Media> images = QuickChatConfigurations.isCaptionEnabled(this) ? QuickChatConfigurations.isQCAudioAttachmentEnabled(getApplicationContext()) ? !mediaList.isEmpty() && mediaList.get(0).getType() == MessageType.AUDIO ? mediaList : this.captionedMediaList : this.captionedMediaList : this.mediaList;
                pushData = FirebaseUtils.createConversation(this, new ArrayList<>(usrList), Utility.getInstance().getMemberId(), fullName[0], lastName, recipients != null && !recipients.isEmpty() ? 1 : 0, getMsg().getEditableText() == null || getMsg().getEditableText().toString().length() == 0, autoOperate, new ArrayList<>(), images);

            }


            // A null PushData shows the message about chatting with yourself.
            if (pushData == null) {
                hideProgressDialog();
                Snackbar.make(getSend(), R.string.error_chat_yourself, Snackbar.LENGTH_SHORT).show();
            }
            return pushData;
        } else {
            hideProgressDialog();
            Snackbar.make(getSend(), QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
            return null;
        }
    }


    @Override
    protected void processMediaList() {
        // Media sends go through the same validation, with isCallFromAttachment true, so an empty
        // text body is accepted.
        composeMessageAndConversation(true,this);
        conversationCreationInProgress = true;
    }


    @Subscribe
    public void invalidateThread(PushData pushData) {

        // Events that arrive while no send is pending are ignored.
        if(conversationCreationInProgress) {

            if (pushData != null) {
                // The superclass session state is set from the new thread before the superclass
                // sends the queued media into it.
                this.setThreadId(pushData.getId());
                this.setCreatorId(pushData.getAdminId());
                this.setIsGroupThread(pushData.getIsGroup());
                this.setThreadName(pushData.getName());
                super.initChatSessionViewModel();
                this.setIsConversationCreated(true);
                super.processMediaList();
            }

            // The flag is cleared before the delayed launch, so a second event does nothing.
            conversationCreationInProgress = false;

            // Opens the chat session after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                hideProgressDialog();
                Intent intent = new Intent(this, ChatSessionActivity.class);
                if (pushData != null) {
                    QCUtility.clearScrollTime(this, pushData.getId());
                    intent.putExtra(IntentKeys.IS_FROM_COMPOSE.value, true);
                    intent.putExtra(IntentKeys.THREAD_ID.value, pushData.getId());
                    intent.putExtra(IntentKeys.NAME.value, pushData.getName());
                    intent.putExtra(IntentKeys.IS_GROUP_THREAD.value, pushData.getIsGroup());
                    intent.putExtra(IntentKeys.RECIPIENTS_COUNT.value, 0);
                    intent.putExtra(IntentKeys.CREATOR_ID.value, pushData.getAdminId());

                    // Starts the recipient lookup used only for the analytics event.
                    getRecipientList(pushData.getId());
                }
                finish();

                startActivity(new Intent(this, MyConversationListActivity.class));
                startActivity(intent);
            }, 1000);
        }
    }

    //Joins the set into a comma separated string
    private String convertSetCollectionToCommaSeparatedString(Set<String> set){
        // For a set holding "a" and "b" the result is "a,b", in the set's iteration order.
        return TextUtils.join(",", set);
    }

    private void getRecipientList(final String pushDataID){

        ThreadsDataService.getThreadsDataServiceInstance().getMessageRecipientIds(this, pushDataID, new DataListener() {
            @Override
            public void onDataRetrieved(final Snapshot snapshot) {

                // Get the users who are the recipients
                Map<String, Object> messageReceivers = (Map<String, Object>) snapshot.getValue();

                // The keys of the snapshot map are the recipient ids. Their count and joined list
                // go to the tracker.
                Set<String> set = messageReceivers.keySet();

                String recipientList = convertSetCollectionToCommaSeparatedString(set);

                trackOpenNewChatEvent(pushDataID, set.size(), recipientList);

            };

            @Override
            public void onError(String message) {

                // Lookup failures are only logged, and no event is tracked.
                DebugHelper.printErrorLog(getString(R.string.FIREBASE_DATA_ERROR_KEY), message);
            }
        });

    }

    private void trackOpenNewChatEvent(String pushDataID, int recipientCount, String recipientList){
        FirebaseTracker.getInstance(this).
                logEventWithThreadIdRecipientCountAndMessageRecieverList("openNewChatScreen", "Quick_Chat",
                        "Start_New_Conversation", pushDataID, Integer.toString(recipientCount),trimTheRecipientListIfNeeded(recipientList));
    }

    /**
     * Trims the recipients string when it is longer than 100 chars.
     */
    private String trimTheRecipientListIfNeeded(String recipientList) {
        // A 150-character list is cut to its first 100 characters. Shorter lists pass unchanged.
        return recipientList.length() > 100 ? recipientList.substring(0, 100) : recipientList;
    }
}
