/*
 * Shows the settings screen for one chat thread, which may be a group or a one-to-one chat, using
 * the thread, member and creator ids passed in the intent. Which buttons are visible depends on
 * whether the thread is a group and whether the current member is its creator. Each action opens a
 * dialog whose buttons report back to onClick by view id. The confirmed action then writes user or
 * thread nodes in the realtime database, logs an analytics event, sets RESULT_OK and finishes.
 * While resumed, the screen observes the thread details and enables or disables the member
 * buttons. A group picture change goes from a context menu to the library picker or the camera,
 * then to an S3 upload, and the shared fileName carries the picture's name through every step.
 */
package com.tallenia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.SwitchCompat;

import cloud.fenvomex.client.S3TransferClient;
import cloud.fenvomex.client.listener.S3TransferListener;

import com.google.firebase.database.ServerValue;
import com.renleTro.fileExplorer.activities.ViewMediaActivity;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.utilities.AttachmentConstants;
import com.tallenia.R;
import com.tallenia.activity.chatmemberlist.ChatMemberList;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.SystemMessagesDataService;
import com.tallenia.dialog.ConfirmationDialog;
import com.tallenia.dialog.EditTextDialog;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.GroupStatus;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.network.RestClient;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCMediaUtility;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;
import com.tallenia.utils.QuickChatFirebasePathConstants;
import com.tallenia.utils.SignatureUtils;
import com.tallenia.utils.ToastUtils;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is passed as the click listener to every dialog it builds, so onClick handles both
 * the screen's buttons and each dialog's confirm and cancel buttons.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener , QCMediaUtility.QCCameraListenerCallback {

    private TextView clearChat;
    private TextView groupRename, membersList, deleteGroup, membersUpdate, leaveConversation, groupPicture;
    /**
     * recipientId and recipientName are read only for one-to-one threads. fileName is a fresh
     * random UUID for each picture attempt, and it is also saved across activity recreation.
     */
    private String threadId, creatorId, memberId, recipientName, recipientId, fileName, groupName;
    private boolean isGroupThread, isMuted;
    private EditTextDialog groupRenameDialog; // alert dialog for renaming group.
    private ConfirmationDialog deleteChatTranscript, groupDeleteDialog; // alert dialog for deleting a group.
    private SwitchCompat notificationSwitch;
    /**
     * menuCategory stays at -1 until the group picture is tapped, and -1 means the default context
     * menu is used. isThreadResolvable and groupStatus are filled in by the details observer.
     */
    private int isThreadResolvable, groupStatus, menuCategory = -1;
    /**
     * Built once on first use and reused after that. Its two buttons route to the remove-picture
     * branches of onClick.
     */
    private AlertDialog confirmationDialog;
    private QCMediaUtility qcMediaUtility;

    /**
     * Only a RESULT_OK result that carries data goes on to upload. A cancelled pick does nothing,
     * and an IOException is only logged.
     */
    ActivityResultLauncher<Intent> libraryPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    try {
                        mediaViaLibrary(result.getData());
                    } catch (IOException e) {
                        DebugHelper.printException(e);
                    }
                }
            });

    /**
     * When the member list returns RESULT_OK, this screen closes too, after the delay that the
     * overridden finish adds.
     */
    ActivityResultLauncher<Intent> chatMemberListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera may be in front when the system recreates this screen; the file name it
        // writes under comes back from the saved state.
        if (savedInstanceState != null) fileName = savedInstanceState.getString("fileName");
        setContentView(R.layout.layout_settings);
        // The media helper receives this activity as its callback, so camera results arrive in
        // getCameraSource and permission outcomes arrive in onPermissionGranted or
        // onPermissionDenied.
        qcMediaUtility = new QCMediaUtility(this, getActivityResultRegistry(), this);
        getLifecycle().addObserver(qcMediaUtility);
        // Registration lets propagateDeleteGroup receive events, and onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The code assumes the intent extras are present. creatorId must be non-null, because
        // isCreator calls equals on it.
        threadId = getIntent().getExtras().getString(IntentKeys.THREAD_ID.value);
        memberId = getIntent().getExtras().getString(IntentKeys.MEMBER_ID.value);
        creatorId = getIntent().getExtras().getString(IntentKeys.CREATOR_ID.value);
        isMuted = getIntent().getExtras().getBoolean(FirebaseKeys.IS_MUTED.value);
        groupName = getIntent().getExtras().getString(FirebaseKeys.GROUP_NAME.value);
        isGroupThread = getIntent().getExtras().getBoolean(FirebaseKeys.ISGROUP_THREAD.value);
        // The recipient extras exist only for one-to-one chats. They are later forwarded when the
        // member button opens the compose screen.
        if(!isGroupThread) {
            recipientId = getIntent().getExtras().getString("id");
            recipientName = getIntent().getExtras().getString("name");
        }

        initUIComponents();
        addListeners();

        // For a group, the creator sees rename, picture, update and delete, with the member button
        // labelled edit members. Any other member sees leave instead, with the button labelled
        // view members and no delete.
        groupRename.setVisibility(isCreator() ? View.VISIBLE : View.GONE);
        setDeleteButton();
        membersList.setText(isCreator() ? R.string.edit_members : R.string.view_members);
        leaveConversation.setVisibility(isCreator() ? View.GONE : View.VISIBLE);
        groupPicture.setVisibility(isCreator() ? View.VISIBLE : View.GONE);
        // This branch runs after the creator-based settings, so for a one-to-one chat it overrides
        // them. It hides every group-only control and relabels the member button as add members.
        if(!isGroupThread){
            groupRename.setVisibility(View.GONE);
            membersUpdate.setVisibility(View.GONE);
            leaveConversation.setVisibility(View.GONE);
            groupPicture.setVisibility(View.GONE);
            membersList.setText(R.string.add_members);
        }
        else {
            if(isCreator())
                membersUpdate.setVisibility(View.VISIBLE);
        }
        setTitle(R.string.details);
    }

    private void setDeleteButton() {
        // Delete is hidden only for a non-creator in a group. In a one-to-one chat it always
        // shows, labelled delete chat.
        deleteGroup.setVisibility(!isCreator() && isGroupThread ? View.GONE : View.VISIBLE);
        deleteGroup.setText(getString(isGroupThread ? R.string.delete_group : R.string.delete_chat));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // menuCategory is set only by a tap on the group picture, so any other context menu
        // request falls through to the default behaviour.
        if (menuCategory != -1) {
            final MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(menuCategory, menu);
            // Each top-level item and each item of a non-empty submenu is enlarged with
            // increaseFontSize.
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                final SubMenu subMenu = item.getSubMenu();

                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        final MenuItem subMenuItem = subMenu.getItem(j);
                        QCUtility.increaseFontSize(subMenuItem);
                    }
                }
                QCUtility.increaseFontSize(item);
            }
        } else {
            super.onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = new Intent();
        int id = item.getItemId();
        if (id == R.id.library_photo) {
            // A new name is chosen before the picker opens. It later becomes the upload key and
            // the stored thumbnail name.
            fileName = UUID.randomUUID().toString();
            intent.setClass(this, ViewMediaActivity.class);
            intent.putExtra("type",
                    AttachmentConstants.Type.IMAGE.name());
            intent.putExtra("mediaType",
                    MessageType.PHOTO);
            intent.putExtra("isProfile", false);
            libraryPhotoLauncher.launch(intent);
            return true;
        } else if (id == R.id.camera_photo) {
            // The same name is handed to the camera. mediaViaCamera later reads the photo file
            // under that name.
            fileName = UUID.randomUUID().toString();
            qcMediaUtility.openCameraForPhotoAfterPermission(fileName);
            return true;
        } else if(id == R.id.remove){
            removeGroupPictureAfterConfirmation();
            return true;
        }
        // Returning false for any other item leaves it to the default handling.
        return false;
    }

    private void removeGroupPictureAfterConfirmation() {
        createConfirmationDialog().show();
    }
    private AlertDialog createConfirmationDialog(){
        if(confirmationDialog == null)
            confirmationDialog = new ConfirmationDialog(this, R.layout.layout_dialog_remove_group_picture, this, R.id.ui_layout_remove_group_picture_cancel_btn, R.id.ui_layout_remove_group_picture_btn);
        return confirmationDialog;
    }

    private void removeGroupPicture() {
        // A fixed value replaces the file name that a completed upload stores in the thumbnail
        // field. The node itself is not deleted.
        Config.writeData(getApplicationContext(), "threads/" + threadId + "/details/" + FirebaseKeys.THUMBNAIL.value, "/");
        trackGroupPictureRemovedEvent();
        // A system message records the removal in the thread, in addition to the analytics event.
        SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.PICTURE_REMOVED, true);
        ToastUtils.showToast(this, R.string.group_picture_remove_message_success);
    }

    private void trackGroupPictureRemovedEvent() {
        FirebaseTracker.getInstance(this).logEventWithThreadId("chatGroupPictureRemove","Quick_Chat",
                "Group_Picture_Removed",threadId);
    }

    @Override
    public void initUIComponents() {
        groupPicture = findViewById(R.id.group_picture);
        membersList = findViewById(R.id.members_list);
        groupRename = findViewById(R.id.group_rename);
        deleteGroup = findViewById(R.id.delete_group);
        leaveConversation = findViewById(R.id.leave_conversation);
        clearChat = findViewById(R.id.clear_chat);
        membersUpdate = findViewById(R.id.members_update);
        notificationSwitch = findViewById(R.id.notification_switch);
        // The switch shows "on" when notifications are not muted. It is set here, before
        // addListeners attaches the listener, so this first setChecked writes nothing.
        notificationSwitch.setChecked(!isMuted);
    }

    @Override
    public void addListeners() {
        groupRename.setOnClickListener(this);
        membersList.setOnClickListener(this);
        deleteGroup.setOnClickListener(this);
        clearChat.setOnClickListener(this);
        membersUpdate.setOnClickListener(this);
        leaveConversation.setOnClickListener(this);
        notificationSwitch.setOnCheckedChangeListener(this);
        groupPicture.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added on every resume, and onPause removes it.
        observeData();
    }

    /**
     * The details observer is added again in onResume. Removing it here, before the screen below
     * resumes, keeps a closed screen from holding it.
     */
    @Override
    protected void onPause() {
        Config.getFirebaseClient(this).removeValueObserver("threads/" + threadId + "/details");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a photo taken while the activity was recreated is
        // still found under its name.
        outState.putString("fileName", fileName);
    }

    private void observeData() {
        Config.getFirebaseClient(this).addValueObserver("threads/" + threadId + "/details", new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                // Both fields are expected as Long values in the details map. Example: the
                // creator, with resolvable 1 and a status other than IN_PROGRESS, gets an enabled
                // update button. A non-creator, or resolvable 0, always gets it disabled.
                Map<String, Object> map = (Map<String, Object>) snapshot.getValue();
                isThreadResolvable = ((Long) map.get(FirebaseKeys.IS_THREAD_RESOLVABLE.value)).intValue();
                groupStatus = ((Long) map.get(FirebaseKeys.GROUP_STATUS.value)).intValue();
                if(isCreator() && isThreadResolvable == 1){
                    membersUpdate.setEnabled(groupStatus != GroupStatus.IN_PROGRESS.getValue());
                }
                else
                    membersUpdate.setEnabled(false);

                // For every member, the member list button is disabled while the group status is
                // IN_PROGRESS.
                membersList.setEnabled(groupStatus != GroupStatus.IN_PROGRESS.getValue());
            }

            @Override
            public void onError(String error) {
                // Errors are only logged, and both buttons keep whatever state they had.
                Log.v(error, error);
            }
        });
    }

    @Override
    public void onClick(View v){
        // R.id.cancel is shared by several dialogs, so dismissDialog closes whichever of the three
        // tracked dialogs is showing.
        int id = v.getId();
        if(id == R.id.group_rename) {
            groupRenameAction();
        }
        else if(id == R.id.cancel)
            dismissDialog();
        else if(id == R.id.rename) {
            executeRename();
        }
        else if(id == R.id.members_list){
            try {
                navigateToChatMembers();
            } catch (ClassNotFoundException e) {
                DebugHelper.printException(e);
            }
        }
        else if(id == R.id.delete_group){
            deleteGroupAction();
        }
        else if(id == R.id.leave_conversation){
            leaveConversationAction();
        }
        else if(id == R.id.delete){
            executeDeleteGroup();
        }
        else if(id == R.id.delete_chat){
            executeDeleteChat();
        }
        else if(id == R.id.leave){
            executeLeaveConversation();
        }
        else if(id == R.id.clear_chat){
            clearChatAction();
        }
        else if(id == R.id.clear){
            executeClearAction();
        }
        else if(id == R.id.members_update){
            resolveGroups();
        }
        else if(id == R.id.group_picture){
            // menuCategory must be set before openContextMenu, because onCreateContextMenu reads
            // it to choose the menu to inflate.
            menuCategory = R.menu.context_group_image;
            registerForContextMenu(v);
            openContextMenu(v);
        }
        else if(id == R.id.ui_layout_remove_group_picture_btn){
            // The picture is removed first, and then the lazily created confirmation dialog is
            // closed.
            removeGroupPicture();
            dismissConfirmationDialog();
        }
        else if(id == R.id.ui_layout_remove_group_picture_cancel_btn){
            dismissConfirmationDialog();
        }
    }

    /**
     * Both member buttons are disabled before the request and re-enabled on network failure or
     * an HTTP error status.
     * Retrofit calls onResponse for any HTTP status, not just 2xx.
     */
    private void resolveGroups() {
        membersUpdate.setEnabled(false);
        membersList.setEnabled(false);
        // One millisecond timestamp is used twice: it is signed together with memberId, and it is
        // sent alongside the signature.
        String timestamp = "" + System.currentTimeMillis();
        RestClient restClient = new RestClient(QuickChatConfigurations.getCmlmServerUrl(this));
        Call<Void> call = restClient.getNetworkServices().resolveThreadGroups(SignatureUtils.getEncryptedSignature(memberId,timestamp,this),
                timestamp, QuickChatConfigurations.getFbDatabaseUrl(this), memberId, threadId, 2);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!response.isSuccessful()) {
                    membersUpdate.setEnabled(true);
                    membersList.setEnabled(true);
                    return;
                }
                trackChatGroupDiffEvent();
                // On success the group is marked IN_PROGRESS with a server sync time. The details
                // observer then keeps both member buttons disabled until the status changes.
                Config.getFirebaseClient(SettingsActivity.this).writeData("threads/" + threadId + "/details/" + FirebaseKeys.GROUP_STATUS.value,
                        Integer.valueOf(GroupStatus.IN_PROGRESS.getValue()));
                Config.getFirebaseClient(SettingsActivity.this).writeData("threads/" + threadId + "/details/" + FirebaseKeys.LAST_SYNC.value,
                        ServerValue.TIMESTAMP);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                membersUpdate.setEnabled(true);
                membersList.setEnabled(true);
            }
        });
    }

    private void trackChatGroupDiffEvent() {
        FirebaseTracker.getInstance(this).logEventWithThreadId("chatGroupDiff","Quick_Chat","Group_Diff",threadId);
    }

    private void executeClearAction() {
        // updates the joining_time so earlier messages are hidden.
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/joining_time", ServerValue.TIMESTAMP);
        trackClearChatTranscriptEvent(threadId);
        dismissDialog();
        // The caller receives RESULT_OK with an empty intent, and the screen closes after the
        // finish delay.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void trackClearChatTranscriptEvent(String threadId) {
        FirebaseTracker.getInstance(this).logEventWithThreadId("clearChatTranscript","Quick_Chat","Clear_Chat_Transcript",threadId);
    }

    private void executeDeleteChatTranscript() {
        // marks the thread as deleted and updates the exit_time.
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/is_deleted", 1);
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/exit_time", ServerValue.TIMESTAMP);
        dismissDialog();
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void deleteChatHistoryAction(){
        deleteChatTranscript = new ConfirmationDialog(this, R.layout.layout_dialog_delete_chat_transcript, this, R.id.cancel, R.id.deletechat);
        deleteChatTranscript.show();
    }

    private void clearChatAction(){
        deleteChatTranscript = new ConfirmationDialog(this, R.layout.layout_dialog_clear_chat, this, R.id.cancel, R.id.clear);
        deleteChatTranscript.show();
    }

    private void executeLeaveConversation() {
        // The system message is posted first. Then is_included is cleared in both the member's
        // thread entry and the thread's recipient entry, and the exit time is stamped.
        SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.LEFT, true);
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/is_included", 0);
        // updates the member value during conversation exit.
        Config.writeData(this, "threads/" + threadId + "/recipients/" + memberId + "/is_included", 0);
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/exit_time", ServerValue.TIMESTAMP);
        QCUtility.clearScrollTime(this, threadId);
        trackLeaveChatEvent();
        // The caller receives RESULT_OK as with the other exit actions.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void trackLeaveChatEvent() {
        FirebaseTracker.getInstance(this).logEventWithThreadId("leaveChat","Quick_Chat","Leave_Conversation",threadId);
    }

    private void executeDeleteGroup() {
        // marks the group as deleted.
        if(isCreator()){
            Config.writeData(this, "threads/" + threadId + "/details/is_deleted", 1);
            FirebaseUtils.removeAllMembers(this, threadId);
            trackDeleteChatGroup(threadId);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private void executeDeleteChat() {
        // Only this member's copy of the thread is marked deleted and stamped with an exit time.
        // The path comes from the shared path helper, and the same delete event is logged as for
        // groups.
        Config.writeData(this, QuickChatFirebasePathConstants.getIsDeletedNodePath(memberId, threadId), 1);
        Config.writeData(this, QuickChatFirebasePathConstants.getExitTimeNodePath(memberId, threadId), ServerValue.TIMESTAMP);
        trackDeleteChatGroup(threadId);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void trackDeleteChatGroup(String threadId) {
        FirebaseTracker.getInstance(this).logEventWithThreadId("deleteChatGroup","Quick_Chat","Delete_Group", threadId);
    }

    private void deleteGroupAction(){
        // The confirm id decides the action: delete leads to executeDeleteGroup for a group, and
        // delete_chat leads to executeDeleteChat for a one-to-one chat.
        if(isGroupThread)
            groupDeleteDialog = new ConfirmationDialog(this, R.layout.layout_dialog_delete_group, this, R.id.cancel, R.id.delete);
        else
            groupDeleteDialog = new ConfirmationDialog(this, R.layout.layout_dialog_delete_chat, this, R.id.cancel, R.id.delete_chat);
        groupDeleteDialog.show();
    }

    private void leaveConversationAction() {
        // The leave dialog is stored in the same field as the delete dialog, so dismissDialog can
        // close it.
        groupDeleteDialog = new ConfirmationDialog(this, R.layout.layout_dialog_leave_conversation, this, R.id.cancel, R.id.leave);
        groupDeleteDialog.show();
    }

    private void executeRename() {
        // Renaming needs text that is not blank once trimmed, but the untrimmed text is what gets
        // stored. Example: "  Team " is saved with its spaces, while "   " leaves the dialog open
        // and writes nothing.
        if(groupRenameDialog != null && groupRenameDialog.getTvField() != null && groupRenameDialog.getTvField().getEditableText()
                .toString().trim().length() > 0){
            SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.RENAME, true);
            String groupName = groupRenameDialog.getTvField().getEditableText().toString();
            Config.writeData(this, "threads/" + threadId + "/details/name", groupName);
            trackChatGroupRenameEvent(groupName);
            Intent intent = new Intent();
            // The new name goes back to the caller under the NAME key along with RESULT_OK.
            intent.putExtra(IntentKeys.NAME.value, groupName);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void trackChatGroupRenameEvent(String groupName) {
        // The local new name and this.groupName, the name received in the intent, are both logged,
        // so the event records the old and the new name.
        FirebaseTracker.getInstance(this).logEventforChatGroupRenamed("chatGroupRenamed","Quick_Chat","Group_Renamed",groupName,this.groupName,threadId);
    }

    /**
     * Called by EventBus. A true value closes any open dialog, and false is ignored.
     */
    @Subscribe
    public void propagateDeleteGroup(Boolean delete){
        if(delete)
            dismissDialog();
    }

    private void dismissConfirmationDialog(){
        if(confirmationDialog != null && confirmationDialog.isShowing()){
            confirmationDialog.dismiss();
        }
    }
    /**
     * Each of the three dialog fields is checked on its own, so more than one can be closed in a
     * single call.
     */
    private void dismissDialog(){
        if(groupRenameDialog != null && groupRenameDialog.isShowing())
            groupRenameDialog.dismiss();
        if(groupDeleteDialog != null && groupDeleteDialog.isShowing())
            groupDeleteDialog.dismiss();
        if(deleteChatTranscript != null && deleteChatTranscript.isShowing())
            deleteChatTranscript.dismiss();
    }

    private void groupRenameAction() {
        groupRenameDialog = new EditTextDialog(this, R.layout.layout_dialog_rename_group, this, R.id.edit_group_name, R.id.cancel, R.id.rename);
        groupRenameDialog.show();
    }

    private void navigateToChatMembers() throws ClassNotFoundException {
        // For a group, the member list opens through the launcher whose RESULT_OK also closes this
        // screen. For a one-to-one chat, the compose screen is looked up by class name at runtime
        // and started with the recipient extras. If that class is absent, the exception is caught
        // and logged in onClick.
        if(isGroupThread) {
            Intent intent = new Intent(this, ChatMemberList.class);
            intent.putExtra(IntentKeys.THREAD_ID.value, threadId);
            intent.putExtra(IntentKeys.CREATOR_ID.value, creatorId);
            chatMemberListLauncher.launch(intent);
        }
        else{
            Intent intent = new Intent(this, Class.forName("com.ixrino.cloudmessage.activity.ComposeActivity"));
            intent.putExtra("name", recipientName);
            intent.putExtra("id", recipientId);
            startActivity(intent);
        }
    }

    private boolean isCreator() {
        // Creator status is simply whether the creator id equals the current member id.
        return creatorId.equals(memberId);
    }


    protected void mediaViaLibrary(Intent mediaList) throws IOException {
        // Only the first media item is uploaded. A missing or empty list uploads nothing.
        List<Media> list = mediaList.getParcelableArrayListExtra(IntentKeys.MEDIA.value);
        if(list != null && list.size() > 0){
            Media media = list.get(0);
            uploadToS3(new File(media.getMediaUri()));
        }

    }

    protected void mediaViaCamera() throws IOException {
        // The camera photo is read from the hidden media folder in external files, under the
        // current fileName.
        uploadToS3(new File(QCUtility.getExternalFileDirectory(SettingsActivity.this) + "/.mediaFiles/", fileName));
    }

    private void uploadToS3(File file){
        if (file != null) {
            // A compressed copy of the image is uploaded under a key built from fileName. On
            // completion the thumbnail is set to fileName plus ".jpeg", so a name of "abc" is
            // stored as "abc.jpeg".
            S3TransferClient.getInstance(SettingsActivity.this)
                    .uploadFile(QuickChatConfigurations.getQuickBucketUrl(this), QCUtility.createPhotoUrl(fileName),
                            QCUtility.compressImageFile(this, file.getAbsolutePath(), fileName), new S3TransferListener() {
                        @Override
                        public void onComplete() {
                            Config.writeData(getApplicationContext(), "threads/" + threadId + "/details/" + FirebaseKeys.THUMBNAIL.value, fileName + ".jpeg");
                            SystemMessagesDataService.generateSystemMessage(SettingsActivity.this, memberId, threadId, SystemMessages.CHANGED, true);
                            trackChatGroupPictureChangedEvent();
                            ToastUtils.showToast(SettingsActivity.this, R.string.group_picture_update_message_success);
                        }

                        @Override
                        public void onProgressChanged(long bytesCurrent, long bytesTotal) {
                        }

                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showToast(SettingsActivity.this, R.string.group_picture_update_message_error);
                        }
                    });
        }
    }

    private void trackChatGroupPictureChangedEvent() {
        FirebaseTracker.getInstance(this).logEventforChatGroupPictureChanged("chatGroupPictureChanged","Quick_Chat","Group_Picture_Changed",fileName+".jpeg",threadId);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch value is inverted: on means notifications are on, which writes is_muted 0,
        // and off writes 1. The value is written to both the member's thread entry and the
        // thread's recipient entry.
        Config.writeData(this, "users/" + memberId + "/threads/" + threadId + "/is_muted", !isChecked ? 1 : 0);
        Config.writeData(this, "threads/" + threadId + "/recipients/" + memberId + "/is_muted", !isChecked ? 1 : 0);
    }

    @Override
    public void finish() {
        // Every finish call, including those from the launchers and from the confirmed actions,
        // closes the screen 500 ms later through a Handler posted on the current looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SettingsActivity.super.finish();
            }
        }, 500);
    }

    @Override
    public void getCameraSource(int requestCode) {
        // Only request code 3 leads to an upload from the camera file. Any other code is ignored.
        if (requestCode == 3) {
            try {
                mediaViaCamera();
            } catch (IOException e) {
                DebugHelper.printException(e);
            }
        }
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.showToast(this, getResources().getString(R.string.permission_denied));
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // After permission is granted for request code 1, the camera opens with the fileName
        // chosen in onContextItemSelected.
        if (requestCode == 1) {
            qcMediaUtility.openCameraForPhoto(fileName);
        }
    }
}
