/*
 * Shows one chat thread and lets the member send text, attach photos or videos from the library or
 * camera, recall messages, like messages, view reactions and open thread settings. initFlow reads
 * the thread identity from the intent and the member identity from preferences. It then binds a
 * ChatAdapter to the shared list and asks ThreadsDataService for the thread's initial state.
 * Replies arrive as EventBus events and as Firebase child callbacks, which hand that same list
 * back to ThreadsDataService before the adapter is refreshed. Outgoing media is saved through
 * QueuePreferenceQC under its message id and the OutboundQueue service is started to send it.
 * While the screen is resumed a repeating task writes the member's last seen time, and the unsent
 * draft is stored under "type_" plus the thread id when the screen finishes.
 */
package com.tallenia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ServerValue;
import com.velsarix.activity.VideoPlayerActivity;
import com.velsarix.utils.IntentLabels;
import com.renleTro.fileExplorer.activities.ViewMediaActivity;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.utilities.AttachmentConstants;
import com.mobile.emojis.view.RichEditText;
import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.ChatAdapter;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.ReactionDataService;
import com.tallenia.dataservice.ThreadsDataService;
import com.tallenia.dialog.ConfirmationDialog;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.GroupStatus;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.Reaction;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.BaseThreadData;
import com.tallenia.model.ChatMessage;
import com.tallenia.model.ChatPhotoMessage;
import com.tallenia.model.ChatVideoMessage;
import com.tallenia.model.QueuedObj;
import com.tallenia.model.ReactionsData;
import com.tallenia.model.ThreadData;
import com.tallenia.model.ThreadDetailData;
import com.tallenia.model.ThreadStatsData;
import com.tallenia.model.UpdatedMessageData;
import com.tallenia.model.UpdatedObjectData;
import com.tallenia.model.UserIncludedData;
import com.tallenia.network.RestClient;
import com.tallenia.service.OutboundQueue;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCMediaUtility;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QueuePreferenceQC;
import com.tallenia.utils.QuickChatConfigurations;
import com.tallenia.utils.SignatureUtils;
import com.tallenia.utils.ToastUtils;

import firebase.mobile.client.listener.ChildListener;
import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatSessionActivity extends QCActionbarBaseActivity implements RecyclerOnClickListener,
    RecyclerOnLongClickListener, View.OnClickListener, ChildListener, SimpleClickListener, DataListener {

    /**
     * Request codes for startActivityForResult. SETTINGS is also the starting value of
     * menuCategory, which onCreateContextMenu treats as "no custom menu" and passes to the default
     * handler.
     */
    private static final int SETTINGS = 1;
    private static final int LIBRARY = 2;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private RichEditText msg;
    private ImageView send, photoAttach, info, insertEmojis;
    private TextView toolbarTitle;
    private TextView toolbarSubTitle;
    private BaseAdapter adapter;
    /**
     * Shared message list: the adapter renders it, ThreadsDataService updates it in place, and
     * older pages are prepended to it. Several handlers cast its items to ChatMessage.
     */
    private List<BaseObject> list = new ArrayList<BaseObject>();
    /**
     * Created along with the activity, so it posts to the main looper; it drives the repeating
     * last-seen write.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private String threadId, memberId, creatorId, name, mediaMessageQueued, threadName, fileName;
    private boolean isConversationCreated;
    private boolean isGroupThread;
    /**
     * 1 means the member is included in the thread. Firebase child events are applied only at
     * exactly 1, and onEvent(long) hides the input panel at 0.
     */
    private long isIncluded;
    /**
     * True while a page of older messages has been requested; onEvent(List) prepends a page only
     * while this is set and then clears it.
     */
    private boolean isStagedByScrolling;
    private boolean initialSnapshotLoaded;
    /**
     * Lets onEvent(ThreadData) apply thread state only once per initFlow run.
     */
    private boolean isThreadLoadingInProgress;
    private long joiningTime;
    private long lastSeenTime;
    private int recipientsCount;
    private boolean isLikeNotification;
    private long exitTime;
    private int groupStatus;
    private String chatMessageId;
    private LinearLayoutManager layoutManager;
    private LinearLayout layoutGroupResolution;
    private ImageView icon;
    private TextView text, warning;
    /**
     * Message chosen by the last long press; the context-menu actions (delete, status, reactions)
     * act on it.
     */
    private ChatMessage longPressedObject;
    /**
     * Menu resource that onCreateContextMenu inflates. It is set just before openContextMenu by
     * the long-press and attachment handlers.
     */
    private int menuCategory = SETTINGS;
    /**
     * Created on first use and reused for later deletions.
     */
    private AlertDialog confirmationDialog;
    private Context context;
    private RelativeLayout panel;
    private boolean isMuted;

    /**
     * Starts the screen with no extras, so isConversationCreated() depends only on the
     * isConversationCreated field, and the thread-specific steps are skipped while that field is
     * false.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, ChatSessionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithoutActionBar(savedInstanceState);
        // The camera or recorder may be in front when the system recreates this screen; the file
        // name it writes under comes back from the saved state.
        if (savedInstanceState != null) fileName = savedInstanceState.getString("fileName");
        setContentView(R.layout.chat_list);
        context = this;
        // Registered before setupUI calls initFlow, so events posted in reply to the requests made
        // there can reach this subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Views must be looked up before setupUI and addListeners use them.
        initUIComponents();
        setupUI();
        registerForContextMenu(recyclerView);
        setupQCActionBar();
        addListeners();
    }

    private void setupQCActionBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
    }

    private void setupUI() {
        layoutGroupResolution.setVisibility(View.GONE);
        msg.setControlBarVisibility(false);
        msg.customEmojiEnabled(QuickChatConfigurations.isCustomEmojiEnabled(this));
        insertEmojis.setVisibility(QuickChatConfigurations.isCustomEmojiEnabled(this) ? View.VISIBLE : View.GONE);
        msg.setControlBar(findViewById(R.id.controlbar));
        // Keeps the keyboard from opening a full-screen extracted editor in landscape.
        msg.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Fills the list from the bottom, so the newest messages sit at the bottom edge and a
        // short thread is aligned to the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
        send.setOnClickListener(this);
        info.setOnClickListener(this);
        photoAttach.setOnClickListener(this);
        insertEmojis.setOnClickListener(this);
        layoutGroupResolution.setOnClickListener(this);
        // Starts loading the thread; because it runs from onCreate, the first load happens while
        // the screen is being created.
        initFlow(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // readExtraData reads getIntent(), so the new intent is stored first.
        setIntent(intent);
        // Reloads the whole flow for the thread named by the new intent.
        initFlow(true);
    }

    /**
     * The order matters: the extras supply threadId, memberId and creatorId for every later step,
     * and the adapter must exist before replies arrive. When readExtraData is false, the ids
     * already held in the fields are reused.
     */
    private void initFlow(boolean readExtraData) {
        if (readExtraData) {
            readExtraData();
        }
        observerForPreviousMessages();
        // Set before invalidateInitialSnapshot requests the thread detail, so the ThreadData reply
        // it produces is applied.
        isThreadLoadingInProgress = true;
        setData();
        setAdapter();
        invalidateInitialSnapshot(creatorId);
        processOutboundQueue();
        loadLikesScreenIfOpenedByPush();
        addListenerForGroupName();
    }

    private void addListenerForGroupName() {
        ThreadsDataService.getThreadsDataServiceInstance().getGroupDetails(context, threadId);
    }

    /**
     * When the screen was opened by a like notification, the reactions of the notified message are
     * fetched once. chatMessageId is then cleared so later reaction requests use the long-pressed
     * message instead.
     */
    private void loadLikesScreenIfOpenedByPush() {
        if (isLikeNotification) {
            isLikeNotification = false;
            loadLikesScreenAfterFetching();
        }
        chatMessageId = null;
    }

    private void processOutboundQueue() {
        Intent intent = new Intent(this, OutboundQueue.class);
        // Stopping first means the queue service is started afresh for whatever has been queued so
        // far.
        stopService(intent);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the unread count, starts the last-seen task and refreshes message
        // status, then puts back any saved draft.
        invalidateData();
        restorePreviouslyTypedText();
    }

    /**
     * Asks the server to resolve groups only when the thread is resolvable (value 1) and both its
     * last sync and its creation lie at least two days before lastSeenInThread. Example: last seen
     * at day 10 and last sync at day 9 give a one-day gap, so it returns. On success it marks the
     * group IN_PROGRESS and stamps last sync with the server time. Failures are ignored.
     */
    private void invokeGroupResolutionIfNeeded(final long lastSeenInThread, final String threadId,
                                               final long lastSync, final long threadCreated,
                                               final int isThreadResolvable) {
        if (isThreadResolvable != 1
            || (lastSeenInThread - lastSync < DateUtils.DAY_IN_MILLIS * 2
            || lastSeenInThread - threadCreated < DateUtils.DAY_IN_MILLIS * 2)) {
            return;
        }
        // The same timestamp string is signed together with memberId and sent with the request.
        String timeStamp = "" + System.currentTimeMillis();
        String encryptedToken = SignatureUtils.getEncryptedSignature(memberId, timeStamp, this);
        new RestClient(QuickChatConfigurations.getCmlmServerUrl(context)).getNetworkServices().resolveThreadGroups(encryptedToken, timeStamp,
            QuickChatConfigurations.getFbDatabaseUrl(context), memberId, threadId, 2)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (!response.isSuccessful()) return;
                        Config.getFirebaseClient(context)
                            .writeData("threads/" + threadId + "/details/" + FirebaseKeys.GROUP_STATUS.value,
                                GroupStatus.IN_PROGRESS.getValue());
                        Config.getFirebaseClient(context)
                            .writeData("threads/" + threadId + "/details/" + FirebaseKeys.LAST_SYNC.value,
                                ServerValue.TIMESTAMP);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onLongClickListener(View v, Object o) {
        // Menu choice: in a group, the member's own message gets context_detail, and another
        // member's message gets context_delete only if the member created the thread. In a
        // one-to-one thread, an own message gets context_delete and the other side's gets
        // context_likes. Everyone else gets context_likes.
        longPressedObject = (ChatMessage) o;
        if (longPressedObject.getSenderId().equals(memberId) || memberId.equals(creatorId)) {
            if (isGroupThread) {
                if (longPressedObject.getSenderId().equals(memberId)) {
                    menuCategory = R.menu.context_detail;
                } else {
                    menuCategory = R.menu.context_delete;
                }
            } else {
                if (longPressedObject.getSenderId().equals(memberId)) {
                    menuCategory = R.menu.context_delete;
                } else {
                    menuCategory = R.menu.context_likes;
                }
            }
            openContextMenu(v);
        } else {
            menuCategory = R.menu.context_likes;
            openContextMenu(v);
        }
    }

    @Override
    public void onClickListener(View v, Object o) {
        if (o instanceof ChatVideoMessage) {
            ChatVideoMessage videoMessage = (ChatVideoMessage) o;
            // A video opens only when its media is neither pending nor failed; a failed one also
            // shows an error toast.
            if (videoMessage.getMedia().isPending() || videoMessage.getMedia().isFailure()) {
                if (videoMessage.getMedia().isFailure()) {
                    ToastUtils.showToast(this, R.string.error_loading_video);
                }
                return;
            }
            String pathUri = videoMessage.getMedia().getMediaUri();
            Intent i = new Intent(this, VideoPlayerActivity.class);
            i.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), Uri.parse(pathUri));
            i.setDataAndType(Uri.parse(pathUri), "video/*");
            i.putExtra(IntentLabels.HIDE_FWD_REWIND.getKey(), false);
            i.putExtra(IntentLabels.HIDE_JUMPS.getKey(), false);
            startActivity(i);
        } else if (o instanceof ChatPhotoMessage) {
            ChatPhotoMessage photoMessage = (ChatPhotoMessage) o;
            // Photos are blocked only while pending, not on failure.
            if (photoMessage.getMedia().isPending()) {
                return;
            }
            Intent i = new Intent(this, ImageViewActivity.class);
            i.putExtra(IntentKeys.MEDIA.value, photoMessage.getMedia().getMediaUri());
            startActivity(i);
        }
    }

    /**
     * The two dialog button ids reach this handler because ConfirmationDialog is built with this
     * activity as its click listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send) {
            sendMessage();
        } else if (id == R.id.ic_info) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra(IntentKeys.THREAD_ID.value, threadId);
            intent.putExtra(IntentKeys.MEMBER_ID.value, memberId);
            intent.putExtra(IntentKeys.CREATOR_ID.value, creatorId);
            intent.putExtra(FirebaseKeys.IS_MUTED.value, isMuted);
            intent.putExtra(FirebaseKeys.ISGROUP_THREAD.value, isGroupThread);
            intent.putExtra(FirebaseKeys.GROUP_NAME.value, threadName);
            // One-to-one threads also pass the other participant's name and id; group threads pass
            // only the group fields above.
            if (!isGroupThread) {
                intent.putExtra("name", threadName);
                // The rest of the thread id beside the member's own id is the other participant's
                // id in a one-to-one thread.
                intent.putExtra("id", QCUtility.getOtherMemberId(threadId, memberId));
            }
            startActivityForResult(intent, SETTINGS);
        } else if (id == R.id.ic_add_attachment) {
            onPhotoAttachClicked(v);
        } else if (id == R.id.ic_emojis) {
            msg.requestFocus();
            msg.showEmojisWindow(100);
        } else if (id == R.id.layout_group_resolution) {
            navigateToGroupResolution();
        } else if (id == R.id.ui_layout_delete_chat_message) {
            deleteChatMessage();
            dismissDialog();
        } else if (id == R.id.ui_layout_cancel_btn) {
            dismissDialog();
        }
    }

    /**
     * Whitespace-only input is not sent. The connectivity toast follows either way; the text is
     * handed to createMessage whether or not the network is up.
     */
    private void sendMessage() {
        if (msg.getEditableText().toString().trim().length() > 0) {
            FirebaseUtils.createMessage(this,
                memberId, threadId, msg.getEditableText().toString().trim(),
                name, isGroupThread, 0, creatorId, threadName);
            clearMessageCache();
        }
        showNetworkNotAvailableWarning();
    }

    private void showNetworkNotAvailableWarning() {
        if (!QCUtility.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.warning_message_network_not_available_send_msg);
        }
    }

    private void clearMessageCache() {
        // Also stores an empty draft, so restorePreviouslyTypedText, which needs length greater
        // than 0, puts nothing back.
        msg.setText("");
        QCAppPreference.getInstance().putString(this, "type_" + threadId, "");
    }

    private void dismissDialog() {
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, with home acting as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void initUIComponents() {
        recyclerView = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.title);
        toolbarSubTitle = findViewById(R.id.sub_title);
        send = findViewById(R.id.send);
        msg = findViewById(R.id.msg);
        info = findViewById(R.id.ic_info);
        photoAttach = findViewById(R.id.ic_add_attachment);
        insertEmojis = findViewById(R.id.ic_emojis);
        panel = findViewById(R.id.panel);
        layoutGroupResolution = findViewById(R.id.layout_group_resolution);
        icon = findViewById(R.id.icon);
        text = findViewById(R.id.text);
        warning = findViewById(R.id.warning);
    }

    public void addListeners() {
        send.setOnClickListener(this);
        info.setOnClickListener(this);
        photoAttach.setOnClickListener(this);
        insertEmojis.setOnClickListener(this);
        layoutGroupResolution.setOnClickListener(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // -1 and SETTINGS mean no custom menu, so the default handler builds it. Otherwise the
        // chosen resource is inflated and every item and submenu item gets a larger font.
        if (menuCategory == -1 || menuCategory == SETTINGS) {
            super.onCreateContextMenu(menu, v, menuInfo);
        } else {
            getMenuInflater().inflate(menuCategory, menu);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SubMenu subMenu = item.getSubMenu();
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        QCUtility.increaseFontSize(subMenuItem);
                    }
                }
                QCUtility.increaseFontSize(item);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = new Intent();
        int itemId = item.getItemId();
        if (itemId == R.id.delete) {
            deleteChatMessageAfterConfirmation();
        } else if (itemId == R.id.message_status) {
            if (longPressedObject != null) {
                Intent statusIntent = new Intent(this, MessageStatusActivity.class);
                statusIntent.putExtra(IntentKeys.THREAD_ID.value, threadId);
                statusIntent.putExtra(IntentKeys.MESSAGE_TIME.value, longPressedObject.getTime());
                startActivity(statusIntent);
            }
        } else if (itemId == R.id.library_photo) {
            intent.setClass(this, ViewMediaActivity.class);
            intent.putExtra("type", AttachmentConstants.Type.IMAGE.name());
            intent.putExtra("mediaType", MessageType.PHOTO);
            startActivityForResult(intent, LIBRARY);
            return true;
        } else if (itemId == R.id.library_video) {
            intent.setClass(this, ViewMediaActivity.class);
            // Unlike the photo case, no "type" extra is passed for videos.
            intent.putExtra("mediaType", MessageType.VIDEO);
            startActivityForResult(intent, LIBRARY);
            return true;
        } else if (itemId == R.id.camera_photo) {
            // A fresh random name for the capture. It is kept in the field and in the saved state,
            // because the camera result and the permission callback both read it later.
            fileName = UUID.randomUUID().toString();
            QCMediaUtility.openCameraForPhotoAfterPermission(this, fileName);
            return true;
        } else if (itemId == R.id.camera_video) {
            fileName = UUID.randomUUID().toString();
            QCMediaUtility.openCameraForVideoAfterPermission(this, fileName);
            return true;
        } else if (itemId == R.id.reactions) {
            loadLikesScreenAfterFetching();
        } else {
            // Returning false lets other handlers process menu items not listed here.
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Request code 1 opens the photo camera and 2 the video camera, using the fileName chosen
        // before the permission prompt. Only the second entry of grantResults decides the outcome.
        switch (requestCode) {
            case 1:
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    QCMediaUtility.openCameraForPhoto(this, fileName);
                } else {
                    ToastUtils.showToast(this, getResources()
                        .getString(R.string.permission_denied));
                }
                break;
            case 2:
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    QCMediaUtility.openCameraForVideo(this, fileName);
                } else {
                    ToastUtils.showToast(this, getResources()
                        .getString(R.string.permission_denied));
                }
                break;
            default:
                break;
        }
    }

    private void deleteChatMessageAfterConfirmation() {
        // The dialog's delete button calls deleteChatMessage through onClick, and both of its
        // buttons dismiss it.
        AlertDialog alertDialog = createConfirmationDialog();
        alertDialog.show();
    }

    private AlertDialog createConfirmationDialog() {
        if (confirmationDialog == null) {
            confirmationDialog = new ConfirmationDialog(this,
                R.layout.layout_dialog_delete_chat_message,
                this, R.id.ui_layout_cancel_btn, R.id.ui_layout_delete_chat_message);
        }
        return confirmationDialog;
    }

    /**
     * Recalls the message by setting its is_recalled flag to 1 in Firebase rather than removing
     * the node.
     */
    private void deleteChatMessage() {
        if (longPressedObject != null) {
            Config.writeData(this, "threads/" + threadId + "/messages/"
                    + longPressedObject.getMessageId()
                    + "/" + FirebaseKeys.IS_RECALLED.value, 1);
            trackDeleteChatMessageEvent();
        }
    }

    private void trackDeleteChatMessageEvent() {
        FirebaseTracker.getInstance(context).logEventWithMessageIdAndThreadId("deleteChatMessage",
            "Quick_Chat",
            "Delete_Message",
            longPressedObject.getMessageId(), threadId);
    }

    /**
     * With a message id from a push, reactions are fetched and arrive later as a ReactionsData
     * event that opens the list. Otherwise the screen is built at once from the long-pressed
     * message's sender, reactions and type.
     */
    private void loadLikesScreenAfterFetching() {
        if (chatMessageId != null) {
            ReactionDataService.getInstance().getReactions(this, threadId, chatMessageId);
        } else {
            ReactionsData reactionsData = new ReactionsData();
            reactionsData.setUserName(longPressedObject.getSenderName());
            reactionsData.setReactions(longPressedObject.getReactions());
            reactionsData.setType(longPressedObject.getType());
            loadLikesScreen(reactionsData);
        }
    }

    private void loadLikesScreen(ReactionsData reactionsData) {
        Intent intent = new Intent(this, UserReactionList.class);
        intent.putExtra(Reaction.LIKES.getValue(),
            reactionsData.getReactions());
        intent.putExtra(IntentKeys.NAME.value, reactionsData.getUserName());
        intent.putExtra(IntentKeys.TYPE.value, reactionsData.getType());
        startActivity(intent);
    }

    @Subscribe
    public void invalidateReactionsData(ReactionsData reactionsData) {
        loadLikesScreen(reactionsData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case SETTINGS:
                        // A non-empty name from settings renames the title. A missing or empty
                        // name closes this screen.
                        String name = (data.getExtras() != null)
                            ? data.getExtras().getString(IntentKeys.NAME.value) : null;
                        if (name != null && name.length() > 0) {
                            threadName = name;
                            toolbarTitle.setText(name);
                        } else {
                            finish();
                        }
                        break;
                    case LIBRARY:
                        mediaViaLibrary(data);
                        break;
                    case 3:
                    case 4:
                        // Request code 3 is treated as a photo capture and any other code reaching
                        // this line as a video.
                        mediaViaCamera(requestCode);
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                DebugHelper.printException(e, context);
            }
        }
    }

    /**
     * Each picked item becomes its own message and queue entry, and the queue service is restarted
     * once after all of them.
     */
    protected void mediaViaLibrary(Intent data) throws IOException {
        List<Media> list = data.getParcelableArrayListExtra(IntentKeys.MEDIA.value);
        for (Media media : list) {
            processMedia(media);
        }
        processOutboundQueue();
    }

    protected void mediaViaCamera(int requestCode) throws IOException {
        // The captured file is expected under the app's external directory in .mediaFiles, named
        // by the fileName chosen in onContextItemSelected.
        String path =
            QCUtility.getExternalFileDirectory(this) + "/.mediaFiles/";
        String filename = fileName;
        String filePath = new File(path, filename).getAbsolutePath();
        MessageType messageType = (requestCode == 3) ? MessageType.PHOTO : MessageType.VIDEO;
        processMedia(new Media(filePath, null, true, false, messageType));
        Intent intent = new Intent(this, OutboundQueue.class);
        // Started without stopping first, unlike processOutboundQueue.
        startService(intent);
    }

    protected void onPhotoAttachClicked(View view) {
        // The menu resource is set before opening so onCreateContextMenu inflates the attachment
        // menu for this view.
        menuCategory = R.menu.context_attachment;
        registerForContextMenu(view);
        openContextMenu(view);
    }

    @Subscribe
    public void invalidateReactionsData(final ChatMessage chatMessage) {
        // Runs on the UI thread because the list and adapter are touched. The message is matched
        // with indexOf (equals), and only its reactions are copied onto the list's own instance.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int position = list.indexOf(chatMessage);
                if (position != -1) {
                    ((ChatMessage) list.get(position)).setReactions(chatMessage.getReactions());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(ThreadStatsData threadStatsData) {
        // A name change updates the title; any other stats event updates the member count in the
        // subtitle.
        if (threadStatsData.isNameValueUpdated()) {
            toolbarTitle.setText(threadStatsData.getName());
        } else {
            toolbarSubTitle.setText(threadStatsData.getRecipientsCount() + getString(R.string.members_label));
        }
    }

    @Subscribe
    public void invalidateDataFromService(String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(UpdatedMessageData updatedMessageData) {
        // Message status and the inclusion state are refreshed for every update before the list is
        // touched.
        invalidateMessageStatus();
        onEvent(updatedMessageData.getChatMessage().isIncluded());
        int index = -1;
        if (updatedMessageData.isNew()) {
            adapter.notifyDataSetChanged();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to the end only when content extends above the visible area.
                    if (recyclerView.canScrollVertically(-1)) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount());
                    }
                }
            });
        } else {
            // The changed message's index is looked up in the list carried by the event; if it is
            // not there, the whole list is redrawn.
            if (updatedMessageData.getMessageList()
                .contains(updatedMessageData.getChatMessage())) {
                index = updatedMessageData.getMessageList()
                    .indexOf(updatedMessageData.getChatMessage());
                adapter.notifyItemChanged(index);
            } else {
                adapter.notifyDataSetChanged();
            }
            onEvent(updatedMessageData.getChatMessage().isIncluded());
        }
        // Reactions are fetched for the updated message after every update.
        ReactionDataService.getInstance().getReactions(this, threadId,
            updatedMessageData.getChatMessage());
    }

    @Subscribe
    public void onEvent(ThreadData threadData) {
        // Only the first ThreadData after initFlow is applied. It fixes joining, exit and
        // last-seen times, mute and inclusion, and then sets up paging and presence.
        if (isThreadLoadingInProgress) {
            joiningTime = threadData.getJoiningTime();
            isIncluded = threadData.getIsIncluded();
            exitTime = threadData.getExitTime();
            lastSeenTime = threadData.getLastSeenTime();
            isMuted = threadData.isMuted();
            onEvent(isIncluded);
            observerForPreviousMessages();
            invalidateUserPresence(threadId);
            isThreadLoadingInProgress = false;
        }
        // Stops EventBus from passing this ThreadData on to subscribers that would receive it
        // after this one.
        EventBus.getDefault().cancelEventDelivery(threadData);
    }

    @Subscribe
    public void onEvent(List<BaseObject> list) {
        // Prepends a page of older messages only if one was requested. Example: with 20 messages
        // shown, a page of 10 goes to positions 0 to 9 and the old messages move to 10 to 29, and
        // notifyItemRangeInserted reports just that range.
        if (isStagedByScrolling) {
            isStagedByScrolling = false;
            this.list.addAll(0, list);
            adapter.notifyItemRangeInserted(0, list.size());
            invalidateUserPresence(threadId);
        }
    }

    @Subscribe
    public void onEvent(BaseThreadData threadData) {
        // In a one-to-one thread each message's seen flag is recomputed from the other side's last
        // seen time against the message time. Groups skip this and only refresh their detail node.
        if (!isGroupThread) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ChatMessage msg = (ChatMessage) iterator.next();
                msg.setSeen(QCUtility.isMessageSeen(threadData.getLastSeenTime(), msg.getTime()));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        invalidateThreadDetailsNode(threadData.getLastSeenTime(), threadId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers and the EventBus subscription are released so no callback reaches this
        // destroyed screen.
        ThreadsDataService.getThreadsDataServiceInstance().removeThreadObservers(this);
        EventBus.getDefault().unregister(this);
        QCUtility.hideKeyboard(this, msg);
    }

    @Override
    public void onChildAdded(Snapshot snapshot, String s) {
        // Only an included member gets new messages. The page flag is cleared, so a page list
        // delivered after this is not prepended until the flag is set again.
        if (isIncluded == 1L) {
            isStagedByScrolling = false;
            ThreadsDataService.getThreadsDataServiceInstance().invalidateDataFromFirebase(this,
                list, snapshot.getKey(), (Map) snapshot.getValue(), true, creatorId);
        }
    }

    @Override
    public void onChildChanged(Snapshot snapshot, String s) {
        // Same as onChildAdded, but with false so ThreadsDataService treats the entry as a changed
        // message.
        if (isIncluded == 1L) {
            ThreadsDataService.getThreadsDataServiceInstance().invalidateDataFromFirebase(this, list,
                snapshot.getKey(), (Map) snapshot.getValue(), false, creatorId);
        }
    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    public void onChildMoved(Snapshot snapshot, String s) {

    }

    @Override
    public void onChildRemoved(Snapshot snapshot) {
    }

    @Override
    public void onCancelled(String s) {
    }

    public ImageView getInsertEmojis() {
        return insertEmojis;
    }

    public void setInsertEmojis(ImageView insertEmojis) {
        this.insertEmojis = insertEmojis;
    }

    public ImageView getSend() {
        return send;
    }

    public void setSend(ImageView send) {
        this.send = send;
    }

    public RichEditText getMsg() {
        return msg;
    }

    public void setMsg(RichEditText msg) {
        this.msg = msg;
    }

    public boolean isConversationCreated() {
        // True when the intent carries a thread id extra or the flag was set; the && binds first,
        // so either condition alone is enough.
        if ((getIntent().getExtras() != null) && (getIntent().getExtras().containsKey(IntentKeys.THREAD_ID.value)) ||
            isConversationCreated) {
            return true;
        }
        return false;
    }

    public void setIsConversationCreated(boolean isConversationCreated) {
        this.isConversationCreated = isConversationCreated;
    }

    private void observerForPreviousMessages() {
        if (isConversationCreated()) {
            // When the first message becomes fully visible at position 0, messages older than its
            // time are requested and the page flag is set for onEvent(List). Offline, only a toast
            // is shown.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position == 0) {
                        if (QCUtility.isNetworkAvailable(ChatSessionActivity.this)) {
                            long timestamp = ((ChatMessage) list.get(0)).getTime();
                            ThreadsDataService.getThreadsDataServiceInstance()
                                .getMessagesFromLastSyncedTime(context, timestamp, threadId, creatorId);
                            isStagedByScrolling = true;
                        } else {
                            ToastUtils.showToast(ChatSessionActivity.this, R.string.error_network_unavailable);
                        }
                    }
                }
            });
        }
    }

    private void readExtraData() {
        // Thread fields come from the extras only for an existing conversation; memberId and name
        // always come from preferences.
        if (isConversationCreated()) {
            threadId = getIntent().getExtras().getString(IntentKeys.THREAD_ID.value);
            isGroupThread = getIntent().getExtras().getBoolean(IntentKeys.IS_GROUP_THREAD.value);
            recipientsCount = getIntent().getExtras().getInt(IntentKeys.RECIPIENTS_COUNT.value);
            threadName = getIntent().getExtras().getString(IntentKeys.NAME.value);
            creatorId = getIntent().getExtras().getString(IntentKeys.CREATOR_ID.value);
            isLikeNotification = getIntent().getExtras().getBoolean(IntentKeys.IS_LIKE_NOTIFICATION.value);
            chatMessageId = getIntent().getExtras().getString(IntentKeys.CHAT_MESSAGE_ID.value);
            // The recipient ids come back through onDataRetrieved, which logs the opening event.
            getRecipientListToLogDataOnFirebase();
        }
        memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
        name = QCAppPreference.getInstance().getString(this, IntentKeys.NAME.value);
    }

    private void getRecipientListToLogDataOnFirebase() {
        ThreadsDataService.getThreadsDataServiceInstance().getMessageRecipientIds(this, threadId, this);
    }

    private void setData() {
        if (isConversationCreated()) {
            toolbarTitle.setText(threadName);
            // The member-count subtitle is shown only for group threads.
            toolbarSubTitle.setVisibility(isGroupThread ? View.VISIBLE : View.GONE);
            toolbarSubTitle.setText(recipientsCount + getString(R.string.members_label));
        }
    }

    /**
     * Online, this requests the thread detail (answered by onEvent(ThreadData)), starts watching
     * the inclusion state, and sets the page flag so the first page is prepended. Offline, it only
     * shows a toast.
     */
    private void invalidateInitialSnapshot(String creatorId) {
        if (QCUtility.isNetworkAvailable(this)) {
            if (isConversationCreated()) {
                ThreadsDataService.getThreadsDataServiceInstance().getThreadInitialDetail(this, memberId, threadId, creatorId);
                ThreadsDataService.getThreadsDataServiceInstance().startObservingIsIncludedState(this, memberId, threadId);
                isStagedByScrolling = true;
            }
        } else {
            ToastUtils.showToast(ChatSessionActivity.this, R.string.error_network_unavailable);
        }
    }

    private void invalidateData() {
        if (isConversationCreated()) {
            // The unread counter is reset only when both ids are known, so no path is written with
            // a missing segment.
            if (threadId != null
                && !threadId.isEmpty()
                && memberId != null
                && !memberId.isEmpty()) {
                Config.writeData(this, "threads/" + threadId +
                    "/recipients/" + memberId + "/unread_count", 0);
            }
            invalidateLastSeenTime();
            // Passes 0 as the last-seen value when the thread details node is refreshed from
            // onResume.
            invalidateThreadDetailsNode(0, threadId);
            invalidateMessageStatus();
        }
    }

    private void invalidateMessageStatus() {
        // In a one-to-one thread the status node is read under the other participant (the thread id
        // beside own id); in a group it is read under the member's own user node.
        String messageStatusNode = !isGroupThread ?
            "users/" + QCUtility.getOtherMemberId(threadId, memberId) + "/threads/" + threadId
            : "users/" + memberId + "/threads/" + threadId;
        ThreadsDataService.getThreadsDataServiceInstance().invalidateMessageStatus(context, messageStatusNode);
    }

    private void invalidateThreadDetailsNode(final long lastSeenInThread, final String threadId) {
        if (isGroupThread && isConversationCreated()) {
            ThreadsDataService.getThreadsDataServiceInstance().invalidateThreadDetailsNode(this, threadId, lastSeenInThread);
        }
    }

    @Subscribe
    public void onEvent(ThreadDetailData threadDetailData) {
        // The count is always refreshed. Only the creator, as group admin, gets the resolution
        // banner and the automatic resolution check.
        recipientsCount = threadDetailData.getRecipientsCount();
        toolbarSubTitle.setText(recipientsCount + getString(R.string.members_label));
        groupStatus = threadDetailData.getGroupStatus();
        if (isGroupAdmin()) {
            processGroupResolution(threadDetailData.getRecipientsCount(), threadDetailData.getGroupStatus());
            invokeGroupResolutionIfNeeded(threadDetailData.getLastSeenInThread(),
                threadId,
                threadDetailData.getLastSync(),
                threadDetailData.getCreatedAt(),
                threadDetailData.getIsThreadResolvable());
        }
    }

    private void processGroupResolution(int recipientsCount, int groupStatus) {
        if (isConversationCreated()) {
            toolbarSubTitle.setText(recipientsCount + getString(R.string.members_label));
            // Only the creator sees the banner, and only for COMPLETED, IN_PROGRESS or UPDATED.
            // COMPLETED shows the updates text, a visible warning and the consume icon. For other
            // statuses the text and icon come from the helpers below, and the warning line is
            // hidden.
            if (creatorId.equals(memberId)) {
                layoutGroupResolution.setVisibility(((groupStatus == GroupStatus.COMPLETED.getValue())
                    || (groupStatus == GroupStatus.IN_PROGRESS.getValue())
                    || (groupStatus == GroupStatus.UPDATED.getValue())) ?
                    View.VISIBLE : View.GONE);
                text.setText((groupStatus == GroupStatus.COMPLETED.getValue())
                    ? R.string.text_updates_available : getWarningText(groupStatus));
                warning.setText((groupStatus == GroupStatus.COMPLETED.getValue())
                    ? R.string.warning_updates_available : getWarningMessage(groupStatus));
                warning.setVisibility((groupStatus == GroupStatus.COMPLETED.getValue())
                    ? View.VISIBLE : View.GONE);
                icon.setImageResource((groupStatus == GroupStatus.COMPLETED.getValue())
                    ? R.drawable.ic_consume : getIcon(groupStatus));
            }
        }
    }

    /**
     * IN_PROGRESS maps to the sync icon; every other status maps to the tick.
     */
    private int getIcon(int status) {
        return status == GroupStatus.IN_PROGRESS.getValue() ? R.drawable.ic_sync
            : R.drawable.ic_tick_ok;
    }

    private int getWarningMessage(int status) {
        return status == GroupStatus.IN_PROGRESS.getValue() ? R.string.text_in_progress
            : R.string.empty;
    }

    private int getWarningText(int status) {
        return status == GroupStatus.IN_PROGRESS.getValue() ? R.string.warning_in_progress
            : R.string.warning_no_updates;
    }

    private void navigateToGroupResolution() {
        if (isConversationCreated()) {
            // A COMPLETED group opens the resolution screen, and an UPDATED group has its status
            // written back to INIT. Other statuses do nothing on tap.
            if (groupStatus == GroupStatus.COMPLETED.getValue()) {
                Intent intent = new Intent(this, GroupResolutionActivity.class);
                intent.putExtra(FirebaseKeys.THREAD_ID.value, threadId);
                intent.putExtra(IntentKeys.RECIPIENTS_COUNT.value, recipientsCount);
                startActivity(intent);
            } else if (groupStatus == GroupStatus.UPDATED.getValue()) {
                Config.getFirebaseClient(this).writeData(
                    "threads/" + threadId + "/details/" + FirebaseKeys.GROUP_STATUS.value, GroupStatus.INIT.getValue());
            }
        }
    }

    private void invalidateUserPresence(final String threadId) {
        // Passes the list so presence can be applied to the messages already shown.
        if (isConversationCreated()) {
            ThreadsDataService.getThreadsDataServiceInstance().invalidateUserPresence(this,
                threadId, lastSeenTime, memberId, list);
        }
    }

    @Subscribe
    public void onEvent(long isIncluded) {
        this.isIncluded = isIncluded;
        panel.setVisibility((isIncluded == 0) ? View.GONE : View.VISIBLE);
        info.setVisibility((isIncluded == 1) ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(UserIncludedData userIncludedData) {
        onEvent(userIncludedData.getIsIncluded());
    }

    @Subscribe
    public void onEvent(UpdatedObjectData updatedObjectData) {
        // Updates from the service are always applied as changes, never as new messages.
        ThreadsDataService.getThreadsDataServiceInstance().invalidateDataFromFirebase(this, list,
            updatedObjectData.getKey(), updatedObjectData.getObject(), false, creatorId);
    }

    private void processMedia(Media media) throws IOException {
        // The typed text goes out with the media and the draft is cleared afterwards. With several
        // library picks, only the first message carries the text. The message id returned by
        // createMessage keys the queued media so the queue can match the upload to its message.
        if (isConversationCreated() && media != null) {
            String messageId = FirebaseUtils.createMessage(this,
                memberId, threadId,
                msg.getEditableText().toString().trim(), name,
                isGroupThread, media.getType().ordinal(), creatorId, threadName);
            showNetworkNotAvailableWarning();
            QueuePreferenceQC.getInstance().saveObject(this, messageId, new QueuedObj(media, messageId, threadId));
            clearMessageCache();
        }
    }

    @Override
    public void finish() {
        // The draft is saved before closing, even when empty, and is then restored on the next
        // resume for this thread.
        QCAppPreference.getInstance().putString(this, "type_" + threadId,
            msg.getEditableText().toString());
        if (isConversationCreated()) {
            if (threadId != null
                && !threadId.isEmpty()
                && memberId != null
                && !memberId.isEmpty()) {
                Config.writeData(this, "threads/" + threadId +
                    "/recipients/" + memberId + "/unread_count", 0);
            }
        }
        super.finish();
    }

    private void setAdapter() {
        // The adapter shares the list by reference, so changes made through list must be followed
        // by a notify call.
        if (isConversationCreated()) {
            adapter = new ChatAdapter(this, list, this, this,
                isGroupThread, ChatSessionActivity.this);
            recyclerView.setAdapter(adapter);
        }
    }

    private void invalidateLastSeenTime() {
        if (isConversationCreated()) {
            // The first write comes one second after resume. The task then re-posts itself every
            // five seconds until onPause removes it.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (threadId != null
                        && !threadId.isEmpty()
                        && memberId != null
                        && !memberId.isEmpty()) {
                        Config.writeData(ChatSessionActivity.this, "users/" + memberId + "/threads/" + threadId
                            + "/last_seen_time", ServerValue.TIMESTAMP);
                    }
                    // Re-posting this same instance keeps the task's identity, so
                    // removeCallbacks(runnable) in onPause can stop it.
                    handler.postDelayed(this, 5000);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsGroupThread(boolean isGroupThread) {
        this.isGroupThread = isGroupThread;
    }

    public RelativeLayout getPanel() {
        return panel;
    }

    @Override
    public void onSimpleClickListener(View view, Object object) {
        ChatMessage msg = (ChatMessage) object;
        ReactionDataService.getInstance().postReactionUpdate(context,
            Reaction.LIKES, threadId, msg.getMessageId(),
            memberId, isGroupThread, threadName, creatorId, name, msg.getMessage(),
            msg, msg.getSenderId());
    }

    private void restorePreviouslyTypedText() {
        if (threadId != null && threadId.length() > 0) {
            String preference = QCAppPreference.getInstance().getString(this, "type_" + threadId);
            // An empty or missing draft leaves the input as it is.
            if (preference != null && preference.length() > 0) {
                msg.setText(preference);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the last-seen task so no writes happen while the screen is not in front.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending capture name so mediaViaCamera can find the file after the screen is
        // recreated.
        outState.putString("fileName", fileName);
    }

    @Override
    public void onDataRetrieved(final Snapshot snapshot) {
        // The snapshot's keys are the recipient ids. Example: 30 ids of 8 characters join to 269
        // characters (240 plus 29 commas), so the event logs the first 100 characters and the
        // count 30.
        Map<String, Object> map = (Map<String, Object>) snapshot.getValue();
        Set<String> ids = map.keySet();
        logOpenChatConversationEvent(convertSetToCommaSeparatedString(ids), ids.size());
    }

    @Override
    public void onError(String s) {

    }

    public List<BaseObject> getList() {
        return list;
    }

    private boolean isGroupAdmin() {
        // The member who created the thread counts as its admin.
        return creatorId.equals(memberId);
    }

    private void logOpenChatConversationEvent(String recipientIds, int count) {
        FirebaseTracker.getInstance(this).logEventWithThreadIdRecipientCountAndMessageRecieverList("openChatConversation",
            "Quick_Chat",
            "Open_Conversation",
            threadId, Integer.toString(count), trimTheListIfNeeded(recipientIds));
    }

    private String trimTheListIfNeeded(String recipientIds) {
        // Caps the logged id string at 100 characters; the recipient count is still taken from the
        // full set.
        return recipientIds.length() > 100 ? recipientIds.substring(0, 100) : recipientIds;
    }

    private String convertSetToCommaSeparatedString(Set<String> recipientIds) {
        return TextUtils.join(",", recipientIds);
    }
}
