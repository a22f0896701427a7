/*
 * Runs one chat thread screen: it reads the thread from the launching intent, loads message pages
 * through ThreadsDataService and shows them in a RecyclerView backed by a shared list. Results
 * from the data and reaction services arrive as EventBus events handled by the onEvent and
 * invalidate methods. Live Firebase child callbacks update or add messages in place. Text and
 * media messages are created through ChatSessionViewModel. Media from the library, camera or
 * recorder passes through an optional caption screen and is handed to the OutboundQueue service.
 * While the screen is resumed, a repeating task writes the member's last seen time, and group
 * creators get a group resolution banner driven by thread detail events.
 */
package com.tallenia.activity.chatsession;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ServerValue;
import com.velsarix.activity.VideoPlayerActivity;
import com.velsarix.service.MediaService;
import com.velsarix.utils.IntentLabels;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.renleTro.fileExplorer.activities.ViewMediaActivity;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.utilities.AttachmentConstants;
import com.mobile.emojis.util.MentionRegexFinder;
import com.mobile.emojis.util.Utils;
import com.mobile.emojis.view.RichEditText;
import com.tallenia.R;
import com.tallenia.activity.AudioRecorder;
import com.tallenia.activity.CaptionAddingActivity;
import com.tallenia.activity.GroupResolutionActivity;
import com.tallenia.activity.ImageViewActivity;
import com.tallenia.activity.MessageStatusActivity;
import com.tallenia.activity.QCActionbarBaseActivity;
import com.tallenia.activity.SettingsActivity;
import com.tallenia.activity.UserReactionList;
import com.tallenia.adapter.ChatAdapter;
import com.tallenia.adapter.ChatMentionAdapter;
import com.tallenia.config.Config;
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
import com.tallenia.model.ChatVideoOrAudioMessage;
import com.tallenia.model.QueuedObj;
import com.tallenia.model.ReactionsData;
import com.tallenia.model.ThreadData;
import com.tallenia.model.ThreadDetailData;
import com.tallenia.model.ThreadStatsData;
import com.tallenia.model.UpdatedMessageData;
import com.tallenia.model.UpdatedObjectData;
import com.tallenia.model.UserIncludedData;
import com.tallenia.model.member.DownlineUser;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own callback target for adapter clicks, long clicks and likes, the Firebase
 * child and data listeners, the camera utility and plain view clicks, so every path ends up in
 * this class's shared fields.
 */
public class ChatSessionActivity extends QCActionbarBaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener, View.OnClickListener, ChildListener, SimpleClickListener, DataListener, QCMediaUtility.QCCameraListenerCallback {

    /**
     * Number of mention candidates that can show at once before the dropdown has to scroll.
     */
    private static final int MAX_MENTION_ITEMS = 4;
    /**
     * Message list shared with ChatAdapter and passed to ThreadsDataService, which updates it in
     * place. Older pages are inserted at index 0.
     */
    private final List<BaseObject> list = new ArrayList<>();
    /**
     * Runs the delayed initial snapshot request and the repeating last seen task on the main
     * thread. endFlow clears everything posted here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Row height reported by ChatMentionAdapter. The observer in onCreate uses it to size the
     * mention dropdown.
     */
    private final MutableLiveData<Integer> itemHeight = new MutableLiveData<>();
    private final ThreadsDataService threadsDataService = ThreadsDataService.getThreadsDataServiceInstance();
    /**
     * Included members minus the current member. This list feeds autocomplete and is used by
     * sendMessage to turn mention ids into users.
     */
    List<DownlineUser> membersListToMention = new ArrayList<>();
    /**
     * Starts with only the current member from addSelfToMentioned. It is replaced whenever the
     * view model publishes the members list.
     */
    List<DownlineUser> membersListMentioned = new ArrayList<>();
    private RichEditText msg;
    private ImageView icon;
    private ImageView send;
    private ImageView info;
    private ImageView photoAttach;
    private ImageView insertEmojis;
    private ImageView unreadBadge;
    private TextView warning;
    private TextView text;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView toolbarSubTitle;
    private Runnable runnable;
    private RecyclerView recyclerView;
    private RelativeLayout panel;
    private ImageButton scrollDownButton;
    private LinearLayout layoutGroupResolution;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * A value of 1 means the member is included in the thread. Child events, anchor saving and
     * last seen writes run only at 1.
     */
    private long isIncluded;
    /**
     * Last seen time taken from the first ThreadData event. It is the default query start and the
     * default anchor.
     */
    private long lastSeenTime;
    private String memberId;
    private String creatorId;
    private String name;
    private String threadId;
    private String threadName;
    private boolean isGroupThread;
    private boolean isMuted;
    /**
     * Latest group status from ThreadDetailData. navigateToGroupResolution reads it.
     */
    private int groupStatus;
    private boolean isConversationCreated;
    private boolean isFromCompose;
    private String chatMessageId;
    private boolean isLikeNotification;
    /**
     * Set while a page request is pending. onEvent(List) takes a page only when this is true and
     * clears it before inserting.
     */
    private boolean isStagedByScrolling;
    /**
     * Makes the ThreadData setup run only once per initFlow. initFlow sets it true, and the first
     * ThreadData event clears it.
     */
    private boolean isThreadLoadingInProgress;
    private int recipientsCount;
    private CustomProgressDialog dialog;
    /**
     * The message last long-pressed. Delete, message status and the manual reactions path all read
     * it.
     */
    private ChatMessage longPressedObject;
    private AlertDialog confirmationDialog;
    private ChatSessionViewModel viewModel;
    private Context context;
    private boolean showUnreadBadge = false;
    /**
     * Menu resource for the next context menu. The initial 1, or -1, falls back to the default
     * menu.
     */
    private int menuCategory = 1;
    /**
     * On an OK result, a non-empty returned name renames the thread title. An OK result without a
     * name closes this screen instead.
     */
    ActivityResultLauncher<Intent> settingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            String newName = null;
            if (result.getData().getExtras() != null) {
                newName = result.getData().getExtras().getString(IntentKeys.NAME.value);
            }
            if ((newName != null) && (newName.length() > 0)) {
                threadName = newName;
                toolbarTitle.setText(newName);
            } else {
                finish();
            }
        }
    });
    /**
     * Lets an empty first page trigger exactly one follow-up fetch with getMessagesAfterTime.
     */
    private boolean isFirstPageEmpty = false;
    private QCMediaUtility qcMediaUtility;
    /**
     * Picked or captured media waiting for captioning or sending.
     */
    protected ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * Media returned by the caption screen, sent when captions are enabled.
     */
    protected ArrayList<Media> captionedMediaList = new ArrayList<>();
    /**
     * The caption screen's result replaces captionedMediaList, and then every item in it is sent.
     */
    ActivityResultLauncher<Intent> captionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            captionedMediaList = result.getData().getParcelableArrayListExtra(IntentKeys.CAPTIONED_MEDIA_LIST.value);
            processMediaList();
        }
    });
    /**
     * Library picks replace mediaList, then go to captioning or straight to sending.
     */
    ActivityResultLauncher<Intent> libraryMediaLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            mediaList = result.getData().getParcelableArrayListExtra(IntentKeys.MEDIA.value);
            navigateToCaptionScreenIfRequired();
        }
    });
    /**
     * Random base name for camera and recorder output. It is saved in the instance state so the
     * result can still be found if the screen is recreated.
     */
    private String fileName;
    /**
     * Any result that carries data is treated as a finished recording. The file path is rebuilt as
     * fileName plus the audio extension under .mediaFiles. Audio never goes through the caption
     * screen.
     */
    ActivityResultLauncher<Intent> recorderModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getData() != null) {
            // The name matches the attachment_path given to the recorder in startRecorderActivity.
            File file = new File(QCUtility.getExternalFileDirectory(this) + "/.mediaFiles/", fileName + Attachment.getExtensions().get(Attachment.MediaTypesEnum.AUDIO));
            Media media = new Media(file.getAbsolutePath(), true, false, MessageType.AUDIO);
            mediaList.add(media);
            processMediaList();
        }
    });

    /**
     * Starts the screen without a thread id extra, so thread-dependent steps run only if
     * setIsConversationCreated(true) is called.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ChatSessionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters. EventBus is registered before setupUI so that events from the
        // requests made in initFlow are received. setupUI calls initFlow, which reads threadId, so
        // the progress dialog that follows is shown only for a real thread. The first page event
        // dismisses that dialog.
        super.onCreateWithoutActionBar(savedInstanceState);
        // The camera or recorder may be in front when the system recreates this screen; the file
        // name it writes under comes back from the saved state.
        if (savedInstanceState != null) fileName = savedInstanceState.getString("fileName");
        setContentView(R.layout.chat_list);
        context = this;
        qcMediaUtility = new QCMediaUtility(this, getActivityResultRegistry(), this);
        getLifecycle().addObserver(qcMediaUtility);
        EventBus.getDefault().register(this);
        initUIComponents();
        setupUI();
        if (threadId != null) {
            dialog = new CustomProgressDialog(this);
            ProgressDialogUtility.INSTANCE.showProgressDialog(dialog, getString(R.string.please_wait), getString(R.string.loading_chat), false);
            Config.getLoggingAdapter(this).startSession(threadId);
        }
        registerForContextMenu(recyclerView);
        setupQCActionBar();
        addListeners();

        // Resizes only when there are more than four candidates. For example, a 48 px row height
        // with six candidates gives a 192 px dropdown showing four rows. Dismissing and reshowing
        // makes the popup take the new size.
        itemHeight.observe(this, integer -> {
            if (!(msg.getAdapter() == null)) {
                if (msg.getAdapter().getCount() > MAX_MENTION_ITEMS) {
                    msg.setDropDownHeight(integer * MAX_MENTION_ITEMS);
                    msg.setMaxItemsToShow(MAX_MENTION_ITEMS);
                    msg.setItemHeight(integer);
                    msg.dismissDropDown();
                    msg.showDropDown();
                }
            }
        });
        QCUtility.saveAnchorThreadIDs(context, threadId);
    }

    /**
     * Connects three view model streams. Mentioned members go to the adapter for highlighting.
     * Included members, minus the current member, become the autocomplete source with a fresh
     * ChatMentionAdapter each time. The member count becomes the subtitle.
     */
    private void initViewModel() {
        viewModel.getMembers().observe(this, webMentionedUser -> {
            membersListMentioned = webMentionedUser;
            adapter.setMentionList(membersListMentioned);
        });

        viewModel.getIncludedMembers().observe(this, includedUserList -> {
            membersListToMention = new ArrayList<>(includedUserList);
            // Removes the current member so they cannot mention themselves.
            membersListToMention.removeIf(downlineUser -> downlineUser.getId().equals(memberId));
            msg.setAutoCompleteList(membersListToMention);
            msg.setAdapter(new ChatMentionAdapter(this, itemHeight));
            ((ChatMentionAdapter) msg.getAdapter()).setUsers(membersListToMention);
            ((ChatMentionAdapter) msg.getAdapter()).notifyDataSetChanged();
        });

        viewModel.getMemberCount().observe(this, count ->
            toolbarSubTitle.setText(String.valueOf(count) + getString(R.string.members_label)));
    }

    /**
     * Builds the view model for threadId. It must run after threadId is read, which is why
     * readExtraData calls it.
     */
    protected void initChatSessionViewModel() {
        viewModel = new ChatSessionViewModel.Factory(threadId, getApplication())
            .create(ChatSessionViewModel.class);
    }

    private void setupQCActionBar() {
        if (null != toolbar) setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
    }

    /**
     * Stack-from-end keeps the newest messages at the bottom. initFlow runs last because it needs
     * the views and the layout manager set up here.
     */
    private void setupUI() {
        layoutGroupResolution.setVisibility(View.GONE);
        msg.setControlBarVisibility(false);
        msg.customEmojiEnabled(QuickChatConfigurations.isCustomEmojiEnabled(this));
        insertEmojis.setVisibility(QuickChatConfigurations.isCustomEmojiEnabled(this) ? View.VISIBLE : View.GONE);
        msg.setControlBar(findViewById(R.id.controlbar));
        msg.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        msg.isAutoCompleteEnabled(isAutoCompleteEnabled());
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        registerForContextMenu(recyclerView);
        if (null != toolbar) setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
        send.setOnClickListener(this);
        info.setOnClickListener(this);
        photoAttach.setOnClickListener(this);
        insertEmojis.setOnClickListener(this);
        layoutGroupResolution.setOnClickListener(this);
        initFlow(getIntent());
    }

    private boolean isAutoCompleteEnabled() {
        return QuickChatConfigurations.isQCMentionedUsersEnabled(this);
    }

    /**
     * readExtraData must come first: it sets threadId, memberId, name and the view model that
     * every later step uses. The loading flag is raised before invalidateInitialSnapshot so the
     * ThreadData event it triggers is handled once. The adapter is created before any page can
     * arrive.
     */
    private void initFlow(Intent intent) {
        readExtraData(intent);
        addSelfToMentioned();
        fetchChatMembers();
        observerForPreviousMessages();
        isThreadLoadingInProgress = true;
        setData();
        setAdapter();
        invalidateInitialSnapshot(creatorId);
        processOutboundQueue();
        loadLikesScreenIfOpenedByPush();
        addListenerForGroupName();
    }

    private void addListenerForGroupName() {
        threadsDataService.getGroupDetails(context, threadId);
    }

    /**
     * Runs the push path only once. chatMessageId is then cleared so later reaction lookups from
     * the context menu use the long-pressed message instead.
     */
    private void loadLikesScreenIfOpenedByPush() {
        if (isLikeNotification) {
            isLikeNotification = false;
            loadLikesScreenAfterFetching();
        }
        chatMessageId = null;
    }

    /**
     * Stopping the service first means the start that follows creates a new service instance
     * rather than reaching one that is already running.
     */
    private void processOutboundQueue() {
        Intent intent = new Intent(this, OutboundQueue.class);
        stopService(intent);
        startService(intent);
    }

    /**
     * invalidateData starts the repeating last seen task, which onPause removes. The saved draft
     * for this thread is restored on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        invalidateData();
        restorePreviouslyTypedText();
    }

    /**
     * Asks the server to resolve the group only when the thread is marked resolvable and both the
     * last sync and the creation time are at least two days (172,800,000 ms) before the last seen
     * time. For example, last sync and creation on day 0 with last seen on day 3 sends the
     * request, while last seen on day 1 does nothing.
     */
    private void invokeGroupResolutionIfNeeded(long lastSeenInThread, String threadId, long lastSync, long createdAt, int isResolvable) {
        if (isResolvable == 1) {
            long difference = lastSeenInThread - lastSync;
            long twoDays = 1000L * 60 * 60 * 24 * 2;
            if (difference >= twoDays) {
                long thresholdToBeSatisfied = lastSeenInThread - createdAt;
                if (thresholdToBeSatisfied >= twoDays) {
                    long timestamp = System.currentTimeMillis();
                    RestClient restClient = new RestClient(QuickChatConfigurations.getCmlmServerUrl(context));

                    restClient.getNetworkServices()
                            .resolveThreadGroups(
                                    SignatureUtils.getEncryptedSignature(memberId, "" + timestamp, ChatSessionActivity.this),
                                    "" + timestamp,
                                    QuickChatConfigurations.getFbDatabaseUrl(context),
                                    memberId,
                                    threadId,
                                    2)
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    // After a successful call, the group status becomes in
                                    // progress and last sync becomes the server time, so the next
                                    // check measures from this sync. Failures are ignored.
                                    if (!response.isSuccessful()) return;
                                    String path = "threads/" + threadId + "/details/" + FirebaseKeys.GROUP_STATUS.value;
                                    Config.getFirebaseClient(context).writeData(path, GroupStatus.IN_PROGRESS.getValue());

                                    String path2 = "threads/" + threadId + "/details/" + FirebaseKeys.LAST_SYNC.value;
                                    Config.getFirebaseClient(context).writeData(path2, ServerValue.TIMESTAMP);
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                }
                            });
                }
            }
        }
    }

    /**
     * Chooses the context menu. Your own message in a group gets the detail menu, and a group
     * creator long-pressing another member's message gets delete. In one-to-one chats your own
     * message gets delete. Every other case gets the likes menu.
     */
    @Override
    public void onLongClickListener(View v, Object obj) {
        longPressedObject = (ChatMessage) obj;
        if (longPressedObject.getSenderId().equals(this.memberId) || this.memberId.equals(creatorId)) {
            if (isGroupThread) {
                if (longPressedObject.getSenderId().equals(this.memberId)) {
                    menuCategory = R.menu.context_detail;
                } else menuCategory = R.menu.context_delete;
            } else { // Chat type is one-to-one
                if (longPressedObject.getSenderId().equals(this.memberId)) {
                    menuCategory = R.menu.context_delete;
                } else menuCategory = R.menu.context_likes;
            }
        } else menuCategory = R.menu.context_likes;
        openContextMenu(v);
    }

    /**
     * Only media that is neither pending nor failed opens. Failed media shows an error toast, and
     * pending media does nothing. Any running MediaService is stopped before a new audio clip is
     * started.
     */
    @Override
    public void onClickListener(View v, Object obj) {
        if (obj instanceof ChatVideoOrAudioMessage) {
            ChatVideoOrAudioMessage cvm = (ChatVideoOrAudioMessage) obj;
            if (cvm.getType() == MessageType.VIDEO.ordinal()) {
                if ((!cvm.getMedia().isPending()) && (!cvm.getMedia().isFailure())) {
                    startActivity(setIntentData(cvm.getMedia().getMediaUri(), "video/*", new Intent(this, VideoPlayerActivity.class)));
                } else {
                    if (cvm.getMedia().isFailure()) {
                        ToastUtils.showToast(this, R.string.error_loading_video);
                    }
                }
            } else if (cvm.getType() == MessageType.AUDIO.ordinal()) {
                if ((!cvm.getMedia().isPending()) && (!cvm.getMedia().isFailure())) {
                    String mediaUrl = cvm.getMedia().getMediaUri();
                    if (MediaService.getInstance() != null)
                        MediaService.getInstance().stopSelf();
                    startService(setIntentData(mediaUrl, "audio/*", new Intent(this, MediaService.class)));
                } else {
                    if (cvm.getMedia().isFailure()) {
                        ToastUtils.showToast(this, R.string.error_loading_audio);
                    }
                }
            }
        } else if (obj instanceof ChatPhotoMessage) {
            ChatPhotoMessage sp = (ChatPhotoMessage) obj;
            if (!sp.getMedia().isPending()) {
                Intent photoView = new Intent(ChatSessionActivity.this, ImageViewActivity.class);
                photoView.putExtra(IntentKeys.MEDIA.value, sp.getMedia().getMediaUri());
                photoView.putExtra(IntentKeys.CAPTION.value, sp.getMessage());
                startActivity(photoView);
            }
        }
    }

    /**
     * Adds the URL both as an extra and as typed intent data, plus player options. Playback speed
     * is set from configuration.
     */
    private Intent setIntentData(String url, String type, Intent intent) {
        intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), Uri.parse(url));
        intent.setDataAndType(Uri.parse(url), type);
        intent.putExtra(IntentLabels.HIDE_FWD_REWIND.getKey(), false);
        intent.putExtra(IntentLabels.HIDE_JUMPS.getKey(), false);
        intent.putExtra(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(), QuickChatConfigurations.isPlaybackSpeedAllowed(this));
        return intent;
    }

    /**
     * Also receives the delete and cancel buttons of the confirmation dialog, because this
     * activity is passed to it as the click listener.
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
            if (!isGroupThread) {
                intent.putExtra("name", threadName);
                // Same derivation as invalidateMessageStatus: the thread id beside our own member
                // id.
                intent.putExtra("id", QCUtility.getOtherMemberId(threadId, memberId));
            }
            settingLauncher.launch(intent);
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
        } else if (id == R.id.scroll_down_btn) {
            scrollToBottom();
        }
    }

    /**
     * Each mention found in the trimmed text is turned into an id and matched against
     * membersListToMention. Ids with no match are dropped. Type 0 marks a text message. The
     * message is created whether or not the network is up, and the warning only informs the user.
     */
    private void sendMessage() {
        String body = msg.getEditableText().toString().trim();
        if (body.length() > 0) {
            List<DownlineUser> tagieDownlineUsers = new ArrayList<>();
            MentionRegexFinder mentionRegexFinder = new MentionRegexFinder(msg.getEditableText().toString().trim());
            while (mentionRegexFinder.hasExpression()) {
                String id = Utils.INSTANCE.idFromMention(mentionRegexFinder.getExpression());
                for (DownlineUser downlineUser : membersListToMention) {
                    if (downlineUser.getMemberId().equals(id)) {
                        tagieDownlineUsers.add(downlineUser);
                        break;
                    }
                }
            }
            viewModel.createMessage(
                memberId,
                msg.getEditableText().toString().trim(),
                name,
                isGroupThread,
                0,
                creatorId,
                threadName,
                tagieDownlineUsers);
            clearMessageCache();
        }
        showNetworkNotAvailableWarning();
    }

    private void showNetworkNotAvailableWarning() {
        if (!QCUtility.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.warning_message_network_not_available_send_msg);
        }
    }
    /**
     * Emptying the stored draft keeps onResume from restoring text that was already sent.
     */
    private void clearMessageCache() {
        msg.setText("");
        QCAppPreference.getInstance().putString(this, "type_" + threadId, "");
    }

    private void dismissDialog() {
        if (confirmationDialog != null && confirmationDialog.isShowing()) confirmationDialog.dismiss();
    }

    /**
     * Returns true for every item, whether or not it was the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return true;
    }

    public void initUIComponents() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.title);
        toolbarSubTitle = (TextView) findViewById(R.id.sub_title);
        send = (ImageView) findViewById(R.id.send);
        msg = (RichEditText) findViewById(R.id.msg);
        info = (ImageView) findViewById(R.id.ic_info);
        photoAttach = (ImageView) findViewById(R.id.ic_add_attachment);
        insertEmojis = (ImageView) findViewById(R.id.ic_emojis);
        panel = (RelativeLayout) findViewById(R.id.panel);
        layoutGroupResolution = (LinearLayout) findViewById(R.id.layout_group_resolution);
        icon = (ImageView) findViewById(R.id.icon);
        text = (TextView) findViewById(R.id.text);
        warning = (TextView) findViewById(R.id.warning);
        scrollDownButton = (ImageButton) findViewById(R.id.scroll_down_btn);
        unreadBadge = findViewById(R.id.unread_badge);
    }

    /**
     * The scroll-down button is wired only here, while the other buttons are also wired in
     * setupUI.
     */
    public void addListeners() {
        send.setOnClickListener(this);
        info.setOnClickListener(this);
        photoAttach.setOnClickListener(this);
        insertEmojis.setOnClickListener(this);
        layoutGroupResolution.setOnClickListener(this);
        scrollDownButton.setOnClickListener(this);
    }

    /**
     * Inflates the chosen menu, hides the audio attachment item when configuration turns it off,
     * and enlarges the font of every item and every submenu item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (menuCategory == -1 || menuCategory == 1)
            super.onCreateContextMenu(menu, v, menuInfo);
        else {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(menuCategory, menu);
            MenuItem audioAttachment = menu.findItem(R.id.audio_attachment);
            if(null != audioAttachment)
                audioAttachment.setVisible(QuickChatConfigurations.isQCAudioAttachmentEnabled(getApplicationContext()));
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                SubMenu subMenu = item.getSubMenu();
                if (null != subMenu && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        MenuItem subMenuItem = subMenu.getItem(j);
                        QCUtility.increaseFontSize(subMenuItem);
                    }
                }
                QCUtility.increaseFontSize(item);
            }
        }
    }

    /**
     * Each camera or recorder action gets a fresh UUID file name so captures do not overwrite each
     * other. Unknown items return false so default handling can run.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = new Intent();
        int itemId = item.getItemId();
        if (itemId == R.id.delete) {
            deleteChatMessageAfterConfirmation();
        } else if (itemId == R.id.message_status) {
            if (longPressedObject != null) {
                Intent msgStatus = new Intent(this, MessageStatusActivity.class);
                msgStatus.putExtra(IntentKeys.THREAD_ID.value, threadId);
                msgStatus.putExtra(IntentKeys.MESSAGE_TIME.value, longPressedObject.getTime());
                startActivity(msgStatus);
            }
        } else if (itemId == R.id.library_photo) {
            intent.setClass(this, ViewMediaActivity.class);
            // Only the photo picker is given a "type" extra.
            intent.putExtra("type", AttachmentConstants.Type.IMAGE.name());
            intent.putExtra("mediaType", MessageType.PHOTO);
            libraryMediaLauncher.launch(intent);
        } else if (itemId == R.id.library_video) {
            intent.setClass(this, ViewMediaActivity.class);
            intent.putExtra("mediaType", MessageType.VIDEO);
            libraryMediaLauncher.launch(intent);
        } else if (itemId == R.id.library_audio) {
            intent.setClass(this, ViewMediaActivity.class);
            intent.putExtra("mediaType", MessageType.AUDIO);
            libraryMediaLauncher.launch(intent);
        } else if (itemId == R.id.camera_photo) {
            fileName = UUID.randomUUID().toString();
            qcMediaUtility.openCameraForPhotoAfterPermission(fileName);
        } else if (itemId == R.id.camera_video) {
            fileName = UUID.randomUUID().toString();
            qcMediaUtility.openCameraForVideoAfterPermission(fileName);
        } else if (itemId == R.id.recorder_audio) {
            fileName = UUID.randomUUID().toString();
            startRecorderActivity();
        } else if (itemId == R.id.reactions) {
            loadLikesScreenAfterFetching();
        } else {
            return false;
        }
        return true;
    }
    private void startRecorderActivity() {
        Intent intent = new Intent(this, AudioRecorder.class);
        intent.putExtra("attachment_path", fileName + Attachment.getExtensions().get(Attachment.MediaTypesEnum.AUDIO));
        intent.putExtra("attachment_name", fileName);
        recorderModeLauncher.launch(intent);
    }
    private void deleteChatMessageAfterConfirmation() {
        createConfirmationDialog().show();
    }

    /**
     * The dialog is built once and reused for later deletes.
     */
    private AlertDialog createConfirmationDialog() {
        if ( confirmationDialog == null)
            confirmationDialog = new ConfirmationDialog(
                    this,
                    R.layout.layout_dialog_delete_chat_message,
                    this,
                    R.id.ui_layout_cancel_btn,
                    R.id.ui_layout_delete_chat_message);
        return confirmationDialog;
    }

    /**
     * The message is not removed. Its recall flag under the thread's messages node is set to 1.
     */
    private void deleteChatMessage() {
        if (longPressedObject != null) {
            String path = "threads/" + threadId + "/messages/" + longPressedObject.getMessageId() + "/" + FirebaseKeys.IS_RECALLED.value;
            Config.writeData(this, path, 1);
            trackDeleteChatMessageEvent();
        }
    }

    private void trackDeleteChatMessageEvent() {
        FirebaseTracker.getInstance(context).logEventWithMessageIdAndThreadId("deleteChatMessage",
                "Quick_Chat",
                "Delete_Message",
                longPressedObject.getMessageId(),
                threadId);
    }

    private void loadLikesScreenAfterFetching() {
        // This when flow is initiated (To fetch likes details directly from push).
        if (chatMessageId != null)
            ReactionDataService.getInstance().getReactions(this, threadId, chatMessageId);
            // This when flow is initiated manually via context menu within chat.
        else {
            // Built from the long-pressed message, with no fetch.
            ReactionsData data = new ReactionsData();
            data.setUserName(longPressedObject.getSenderName());
            data.setReactions(longPressedObject.getReactions());
            data.setType(longPressedObject.getType());
            loadLikesScreen(data);
        }
    }

    private void loadLikesScreen(ReactionsData data) {
        Intent intent = new Intent(this, UserReactionList.class);
        intent.putExtra(Reaction.LIKES.getValue(), data.getReactions());
        intent.putExtra(IntentKeys.NAME.value, data.getUserName());
        intent.putExtra(IntentKeys.TYPE.value, data.getType());
        startActivity(intent);
    }

    /**
     * A ReactionsData event posted on the bus opens the reactions list for that data.
     */
    @Subscribe
    public void invalidateReactionsData(ReactionsData data) {
        loadLikesScreen(data);
    }

    /**
     * The raw mediaList is sent when its first item is audio or when captions are off. Otherwise
     * the caption screen's list is sent. Clearing it afterwards means the next pick starts empty,
     * and the queue service is restarted so the new queued items are processed.
     */
    protected void processMediaList() {
        ArrayList<Media> dishOutList;
        if (!mediaList.isEmpty() && mediaList.get(0).getType() == MessageType.AUDIO || !QuickChatConfigurations.isCaptionEnabled(context)) {
            dishOutList = mediaList;
        } else {
            dishOutList = captionedMediaList;
        }
        for (Media media : dishOutList) {
            processMedia(media);
        }
        dishOutList.clear();
        processOutboundQueue();
    }

    /**
     * The list is copied into the intent before it is cleared, so clearing does not empty what the
     * caption screen receives.
     */
    private void navigateToCaptionScreen() {
        Intent startCaptionIntent = new Intent(this, CaptionAddingActivity.class);
        startCaptionIntent.putParcelableArrayListExtra(IntentKeys.MEDIA_LIST.value, new ArrayList<>(mediaList));
        captionLauncher.launch(startCaptionIntent);
        mediaList.clear();
    }

    /**
     * With captions off, media is sent at once. With captions and audio attachments both on, audio
     * is sent at once, photos or videos go to captioning, and anything else does nothing. With
     * captions on and audio attachments off, everything goes to captioning.
     */
    private void navigateToCaptionScreenIfRequired() {
        if (QuickChatConfigurations.isCaptionEnabled(context)) {
            if (QuickChatConfigurations.isQCAudioAttachmentEnabled(getApplicationContext())) {
                if (!mediaList.isEmpty() && mediaList.get(0).getType() == MessageType.AUDIO) {
                    processMediaList();
                } else if (!mediaList.isEmpty() && (mediaList.get(0).getType() == MessageType.VIDEO || mediaList.get(0).getType() == MessageType.PHOTO)) {
                    navigateToCaptionScreen();
                }
            } else
                navigateToCaptionScreen();
        } else processMediaList();
    }

    /**
     * The attachment menu is set before the menu is opened, so onCreateContextMenu inflates it.
     */
    protected void onPhotoAttachClicked(View v) {
        menuCategory = R.menu.context_attachment;
        registerForContextMenu(v);
        openContextMenu(v);
    }

    /**
     * Finds the matching message with indexOf, which relies on ChatMessage equality, and copies
     * the new reactions onto it. The work is moved to the UI thread because it touches the
     * adapter.
     */
    @Subscribe
    public void invalidateReactionsData(ChatMessage message) {
        runOnUiThread(() -> {
            int index = list.indexOf(message);
            if (index != -1) {
                ((ChatMessage) list.get(index)).setReactions(message.getReactions());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The title changes only when the stats mark the name as updated.
     */
    @Subscribe
    public void onEvent(ThreadStatsData stats) {
        if (stats.isNameValueUpdated())
            toolbarTitle.setText(stats.getName());
    }

    /**
     * Any String event on the bus simply refreshes the whole list.
     */
    @Subscribe
    public void invalidateDataFromService(final String str) {
        runOnUiThread(() -> {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        });
    }

    /**
     * For a new message, the unread badge is armed. If the scroll button is hidden, meaning the
     * user is near the bottom, the list scrolls down. For an existing message, only its row is
     * refreshed when it is found in the event's list, and otherwise everything is refreshed.
     * Reactions for the message are then requested.
     */
    @Subscribe
    public void onEvent(UpdatedMessageData data) {
        invalidateMessageStatus();
        onEvent(data.getChatMessage().isIncluded());
        if (data.isNew()) {
            showUnreadBadge = true;
            adapter.notifyDataSetChanged();
            setScrollButtonVisibility();
            if (scrollDownButton.getVisibility() == View.GONE) {
                scrollToBottom();
            }
        } else {
            if (data.getMessageList().contains(data.getChatMessage())) {
                adapter.notifyItemChanged(data.getMessageList().indexOf(data.getChatMessage()));
            } else {
                adapter.notifyDataSetChanged();
            }
            onEvent(data.getChatMessage().isIncluded());
        }
        ReactionDataService.getInstance().getReactions(this, threadId, data.getChatMessage());
    }

    private void scrollToBottom() {
        recyclerView.smoothScrollToPosition(this.list.size());
    }

    /**
     * The first ThreadData event stores inclusion, last seen time and mute state, then requests
     * the first page. Delivery of this event to other subscribers is cancelled either way.
     */
    @Subscribe
    public void onEvent(ThreadData data) {
        if (isThreadLoadingInProgress) {
            isIncluded = data.getIsIncluded();
            lastSeenTime = data.getLastSeenTime();
            isMuted = data.isMuted();
            onEvent(isIncluded);
            threadsDataService.getFirstPageOfMessages(this.threadId, this, creatorId, getQueryTime());
            observerForPreviousMessages();
            invalidateUserPresence(threadId);
            isThreadLoadingInProgress = false;
        }
        EventBus.getDefault().cancelEventDelivery(data);
    }

    /**
     * Threads opened from compose start at the saved scroll time, which can be null when none is
     * saved. Other threads start at lastSeenTime.
     */
    private Long getQueryTime() {
        Long startTime = isFromCompose ? getScrollTime() : Long.valueOf(lastSeenTime);
        return startTime;
    }

    /**
     * A page is used only while one is pending. It is prepended and its rows are inserted at the
     * top. On the first load, an empty page triggers one retry with getMessagesAfterTime. On the
     * retry the flag is already set, so no third request follows. The list then scrolls to the
     * anchor.
     */
    @Subscribe
    public void onEvent(List<BaseObject> objects) {
        if (dialog != null) {
            ProgressDialogUtility.INSTANCE.dismissProgressDialog(dialog);
        }
        if (isStagedByScrolling) {
            isStagedByScrolling = false;
            boolean firstTimePageLoad = this.list.isEmpty();
            this.list.addAll(0, objects);
            adapter.notifyItemRangeInserted(0, objects.size());
            invalidateUserPresence(threadId);
            if (firstTimePageLoad) {
                if (!isFirstPageEmpty && objects.isEmpty()) {
                    isFirstPageEmpty = true;
                    isStagedByScrolling = true;
                    threadsDataService.getMessagesAfterTime(this.threadId, this, creatorId, getQueryTime());
                }
                scrollToAnchor();
            }
        }
    }

    /**
     * Anchors at the saved scroll time, or at lastSeenTime when none is saved. Observation of new
     * messages starts from that same time.
     */
    private void scrollToAnchor() {
        long anchorTime;
        Long scrollTime = getScrollTime();
        if (scrollTime != null) anchorTime = scrollTime;
        else anchorTime = lastSeenTime;
        adapter.scrollToAnchor(anchorTime);
        threadsDataService.observeNewMessages(threadId, this, this, anchorTime);
    }

    /**
     * In one-to-one threads, each message's seen flag is recomputed from the other side's last
     * seen time. In group threads, the thread details node is updated instead.
     */
    @Subscribe
    public void onEvent(BaseThreadData data) {
        if (!this.isGroupThread) {
            for (BaseObject cmm : this.list) {
                ((ChatMessage) cmm).setSeen(QCUtility.isMessageSeen(data.getLastSeenTime(), ((ChatMessage) cmm).getTime()));
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        invalidateThreadDetailsNode(data.getLastSeenTime(), threadId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        endFlow();
    }

    /**
     * Reverses the setup from onCreate: it clears the lists, ends the logging session, drops
     * pending handler tasks, removes the data service observers and unregisters from EventBus.
     */
    private void endFlow() {
        list.clear();
        membersListMentioned.clear();
        membersListToMention.clear();
        if (this.threadId != null) {
            Config.getLoggingAdapter(this).endSession();
        }
        handler.removeCallbacksAndMessages(null);
        threadsDataService.removeThreadObservers(this);
        QCUtility.hideKeyboard(this, msg);
        EventBus.getDefault().unregister(this);
    }

    /*Observes Child added in firebase node*/
    @Override
    public void onChildAdded(Snapshot snapshot, String str) {
        // Child events are ignored unless the member is included. A live addition also clears any
        // pending page flag.
        if (isIncluded == 1) {
            isStagedByScrolling = false;
            threadsDataService.invalidateDataFromFirebase(this, list, snapshot.getKey(), (Map) snapshot.getValue(), this.lastSeenTime, creatorId, ThreadsDataService.LoggingCallers.CHILD_ADDED.getValue());
        }
    }

    /*Observes Child changed in firebase node*/
    @Override
    public void onChildChanged(Snapshot snapshot, String str) {
        if (isIncluded == 1) {
            // Passes Long.MAX_VALUE where onChildAdded passes lastSeenTime.
            threadsDataService.invalidateDataFromFirebase(this, list, snapshot.getKey(), (Map) snapshot.getValue(), Long.MAX_VALUE, creatorId, ThreadsDataService.LoggingCallers.CHILD_CHANGED.getValue());
        }
    }

    @Override
    public void onChildRemoved(Snapshot snapshot) {
    }

    @Override
    public void onChildMoved(Snapshot snapshot, String str) {
    }

    @Override
    public void onCancelled(String msg) {
    }

    @Override
    public void addBackgroundTasks() { /* Not Implemented */ }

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

    /**
     * True when the launching intent carries a thread id extra, or when the flag has been set
     * through the setter.
     */
    public boolean isConversationCreated() {
        return (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey(IntentKeys.THREAD_ID.value)) ||
                isConversationCreated;
    }

    public void setIsConversationCreated(boolean isConversationCreated) {
        this.isConversationCreated = isConversationCreated;
    }

    /**
     * On every scroll, saves the time of the last fully visible message as the anchor (when
     * anchors are on and the member is included) and updates the scroll button. When the top row
     * is fully visible and the network is up, it requests messages older than the first one and
     * marks a page as pending so onEvent(List) prepends them.
     */
    private void observerForPreviousMessages() {
        if (isConversationCreated()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    int lastCompletelyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (
                            isQcAnchorEnabled()
                            && isIncluded == 1 && lastCompletelyVisibleItem != RecyclerView.NO_POSITION
                            && lastCompletelyVisibleItem < list.size()
                    ) {
                        long currentAnchorTime = ((ChatMessage) list.get(lastCompletelyVisibleItem)).getTime();
                        viewModel.saveScrollTime(currentAnchorTime);
                    }
                    setScrollButtonVisibility();
                    int topItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (topItem == 0) {
                        if (QCUtility.isNetworkAvailable(ChatSessionActivity.this)) {
                            long lastTimeStamp = ((ChatMessage) list.get(0)).getTime();
                            threadsDataService.getMessagesFromLastSyncedTime(context, lastTimeStamp, threadId, creatorId);
                            isStagedByScrolling = true;
                        } else {
                            ToastUtils.showToast(ChatSessionActivity.this, R.string.error_network_unavailable);
                        }
                    }
                }
            });
        }
    }

    /**
     * The button shows when the last fully visible row is above the final two rows. For example,
     * with 10 items, position 7 shows it and position 8 hides it. The unread badge follows the
     * button only while armed, and it is disarmed once the button hides.
     */
    private void setScrollButtonVisibility() {
        if (this.isQcAnchorEnabled()) {
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int visibility = (lastPosition > 0 && lastPosition < list.size() - 2) ? View.VISIBLE : View.GONE;
            if (showUnreadBadge) {
                unreadBadge.setVisibility(visibility);
                if (visibility == View.GONE) showUnreadBadge = false;
            } else {
                unreadBadge.setVisibility(View.GONE);
            }
            scrollDownButton.setVisibility(visibility);
        }
    }

    private boolean isQcAnchorEnabled() {
        return QuickChatConfigurations.isQCAnchorEnabled(this);
    }

    /**
     * Thread extras are read only for an existing conversation. The member id and name always come
     * from preferences.
     */
    private void readExtraData(Intent intent) {
        if (isConversationCreated()) {
            isFromCompose = intent.getBooleanExtra(IntentKeys.IS_FROM_COMPOSE.value, false);
            threadId = intent.getExtras().getString(IntentKeys.THREAD_ID.value);
            isGroupThread = intent.getExtras().getBoolean(IntentKeys.IS_GROUP_THREAD.value);
            recipientsCount = intent.getExtras().getInt(IntentKeys.RECIPIENTS_COUNT.value);
            threadName = intent.getExtras().getString(IntentKeys.NAME.value);
            creatorId = intent.getExtras().getString(IntentKeys.CREATOR_ID.value);
            isLikeNotification = intent.getExtras().getBoolean(IntentKeys.IS_LIKE_NOTIFICATION.value);
            chatMessageId = intent.getExtras().getString(IntentKeys.CHAT_MESSAGE_ID.value);
            initChatSessionViewModel();
            initViewModel();
            DebugHelper.printErrorLog("thread", String.format("Thread Opened. Id=%s", threadId));
            getRecipientListToLogDataOnFirebase();
        }
        memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
        name = QCAppPreference.getInstance().getString(this, IntentKeys.NAME.value);
    }

    private void getRecipientListToLogDataOnFirebase() {
        threadsDataService.getMessageRecipientIds(this, threadId, this);
    }

    private void setData() {
        if (isConversationCreated()) {
            toolbarTitle.setText(threadName);
            toolbarSubTitle.setVisibility(isGroupThread ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The thread snapshot and the inclusion observer start one second later. The pending flag is
     * raised at once so the first page is accepted. When offline, only a toast is shown.
     */
    private void invalidateInitialSnapshot(final String creatorId) {
        if (QCUtility.isNetworkAvailable(this)) {
            if (isConversationCreated()) {
                handler.postDelayed(() -> {
                    threadsDataService.getThreadInitialDetail(this, memberId, threadId, creatorId);
                    threadsDataService.startObservingIsIncludedState(this, memberId, threadId);
                }, 1000);
                isStagedByScrolling = true;
            }
        } else {
            ToastUtils.showToast(this, R.string.error_network_unavailable);
        }
    }

    /**
     * Resets this member's unread count to 0, starts the last seen loop, refreshes group details
     * with a last seen of 0, and refreshes message status.
     */
    private void invalidateData() {
        if (isConversationCreated()) {
            if (threadId != null && !threadId.isEmpty()) {
                if (memberId != null && !memberId.isEmpty()) {
                    String path = "threads/" + threadId + "/recipients/" + memberId + "/unread_count";
                    Config.writeData(this, path, 0);
                }
            }
            invalidateLastSeenTime();
            invalidateThreadDetailsNode(0, threadId);
            invalidateMessageStatus();
        }
    }

    private void invalidateMessageStatus() {
        String location;
        if (!isGroupThread) {
            // In one-to-one threads, the rest of the thread id beside our member id is the other
            // member's id. For example, "u1u2" with member "u1" gives "u2".
            location = "users/" + QCUtility.getOtherMemberId(threadId, memberId) + "/threads/" + threadId;
        } else
            location = "users/" + memberId + "/threads/" + threadId;
        threadsDataService.invalidateMessageStatus(context, location);
    }

    private void invalidateThreadDetailsNode(final long lastSeen, String threadId) {
        if (isGroupThread && isConversationCreated()) {
            threadsDataService.invalidateThreadDetailsNode(this, threadId, lastSeen);
        }
    }

    /**
     * Records the recipient count and status. Only the group creator gets the banner update and
     * the resolution check.
     */
    @Subscribe
    public void onEvent(ThreadDetailData tdd) {
        this.recipientsCount = tdd.getRecipientsCount();
        this.groupStatus = tdd.getGroupStatus();
        if (isGroupAdmin()) {
            processGroupResolution(tdd.getRecipientsCount(), tdd.getGroupStatus());
            invokeGroupResolutionIfNeeded(tdd.getLastSeenInThread(), threadId, tdd.getLastSync(), tdd.getCreatedAt(), tdd.getIsThreadResolvable());
        }
    }

    /**
     * COMPLETED shows the banner with the updates text, a visible warning and the consume icon.
     * IN_PROGRESS shows the banner with the sync icon and a hidden in-progress warning. UPDATED
     * shows the banner with the no-updates text and the tick icon. Any other status hides the
     * banner.
     */
    private void processGroupResolution(int recipientsSize, int status) {
        if (isConversationCreated()) {
            if (creatorId.equals(memberId)) { // is group admin
                layoutGroupResolution.setVisibility(status == GroupStatus.COMPLETED.getValue() || status == GroupStatus.IN_PROGRESS.getValue() || status == GroupStatus.UPDATED.getValue() ? View.VISIBLE : View.GONE);
                text.setText(status == GroupStatus.COMPLETED.getValue() ? R.string.text_updates_available : getWarningText(status));
                warning.setText(status == GroupStatus.COMPLETED.getValue() ? R.string.warning_updates_available : status == GroupStatus.IN_PROGRESS.getValue() ? R.string.text_in_progress : R.string.empty);
                warning.setVisibility(status == GroupStatus.COMPLETED.getValue() ? View.VISIBLE : View.GONE);
                icon.setImageResource(status == GroupStatus.COMPLETED.getValue() ? R.drawable.ic_consume : status == GroupStatus.IN_PROGRESS.getValue() ? R.drawable.ic_sync : R.drawable.ic_tick_ok);
            }
        }
    }

    private int getWarningText(int status) {
        return status == GroupStatus.IN_PROGRESS.getValue() ? R.string.warning_in_progress : R.string.warning_no_updates;
    }

    /**
     * COMPLETED opens the resolution screen. UPDATED writes INIT back to the group status. Any
     * other status does nothing.
     */
    private void navigateToGroupResolution() {
        if (isConversationCreated()) {
            if (groupStatus == GroupStatus.COMPLETED.getValue()) {
                Intent intent = new Intent(this, GroupResolutionActivity.class);
                intent.putExtra(FirebaseKeys.THREAD_ID.value, this.threadId);
                intent.putExtra(IntentKeys.RECIPIENTS_COUNT.value, recipientsCount);
                startActivity(intent);
            } else if (groupStatus == GroupStatus.UPDATED.getValue()) {
                String path = "threads/" + threadId + "/details/" + FirebaseKeys.GROUP_STATUS.value;
                Config.getFirebaseClient(this).writeData(path, GroupStatus.INIT.getValue());
            }
        }
    }

    private void invalidateUserPresence(String threadId) {
        if (isConversationCreated()) {
            threadsDataService.invalidateUserPresence(this, threadId, lastSeenTime, memberId, list);
        }
    }

    /**
     * A value of 0 hides the input panel and the info button and clears the saved anchor. A value
     * of 1 shows both. Any other value shows the panel but hides the info button.
     */
    @Subscribe
    public void onEvent(Long isIncluded) {
        this.isIncluded = isIncluded;
        if (isIncluded == 0) viewModel.clearAnchorTime();
        panel.setVisibility(isIncluded == 0 ? View.GONE : View.VISIBLE);
        info.setVisibility(isIncluded == 1 ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(UserIncludedData obj) {
        onEvent(obj.getIsIncluded());
    }

    @Subscribe
    public void onEvent(UpdatedObjectData obj) {
        threadsDataService.invalidateDataFromFirebase(this, list, obj.getKey(), obj.getObject(), Long.MAX_VALUE, creatorId, ThreadsDataService.LoggingCallers.UPDATED_EVENT.getValue());
    }

    @Override
    public void onError(String key) { /* Not Implemented */ }
    /**
     * For non-audio media with captions on, the caption is the message text. Otherwise the typed
     * text is used. Because clearMessageCache empties the box after each item, only the first item
     * of a batch carries the typed text. The media is queued under the new message id for
     * OutboundQueue to send.
     */
    protected void processMedia(Media media) {
        if (isConversationCreated() && media != null) {
            String message = media.getType() != MessageType.AUDIO && QuickChatConfigurations.isCaptionEnabled(context) ? media.getCaption().trim() : msg.getEditableText().toString().trim();
            String messageId = viewModel.createMessage(
                memberId,
                message,
                name,
                isGroupThread,
                media.getType().ordinal(),
                creatorId,
                threadName,
                new ArrayList<DownlineUser>());

            showNetworkNotAvailableWarning();
            QueuePreferenceQC.get().saveObject(this, messageId, new QueuedObj(media, messageId, threadId));
            clearMessageCache();
        }
    }

    @Override
    public void finish() {
        // Saves the current text as this thread's draft before closing, then resets the unread
        // count as invalidateData does.
        QCUtility.saveDraftThreadIDs(context, threadId, msg);
        QCAppPreference.getInstance().putString(ChatSessionActivity.this, "type_" + threadId, msg.getEditableText().toString());
        if (isConversationCreated()) {
            if (threadId != null && !threadId.isEmpty()) {
                if (memberId != null && !memberId.isEmpty()) {
                    String path = "threads/" + threadId + "/recipients/" + memberId + "/unread_count";
                    Config.writeData(this, path, 0);
                }
            }
        }
        super.finish();
    }

    private void setAdapter() {
        if (isConversationCreated()) {
            adapter = new ChatAdapter(this, list, this, this, isGroupThread, this, isAutoCompleteEnabled());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The first write comes after one second, then one every five seconds, and each write happens
     * only while the member is included. Each resume creates a new task, and onPause removes the
     * current one.
     */
    private void invalidateLastSeenTime() {
        if (isConversationCreated()) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isIncluded == 1 && threadId != null && !threadId.isEmpty() && memberId != null && !memberId.isEmpty()) {
                        String path = "users/" + memberId + "/threads/" + threadId + "/last_seen_time";
                        Config.writeData(ChatSessionActivity.this, path, ServerValue.TIMESTAMP);
                    }
                    handler.postDelayed(this, 5000);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setName(String name) {
        this. name = name;
    }

    public void setIsGroupThread(boolean isGroupThread) {
        this.isGroupThread = isGroupThread;
    }

    public RelativeLayout getPanel() {
        return panel;
    }

    /**
     * A tap sends a like for that message, including the thread, group and sender details.
     */
    @Override
    public void onSimpleClickListener(View v, Object obj) {
        ChatMessage msg = (ChatMessage) obj;
        ReactionDataService.getInstance().postReactionUpdate(
                context,
                Reaction.LIKES,
                threadId,
                msg.getMessageId(),
                memberId,
                isGroupThread,
                threadName,//Group name
                creatorId,
                name,//Sender name
                msg.getMessage(),
                msg,
                msg.getSenderId());
    }

    private void restorePreviouslyTypedText() {
        if (null != threadId && threadId.length() > 0) {
            String savedString = QCAppPreference.getInstance().getString(this, "type_" + threadId);
            if (null != savedString && savedString.length() > 0) {
                msg.setText(savedString);
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops the last seen loop so no writes happen while the screen is in the background.
        if (null != runnable) handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the capture file name so the camera or recorder result can be matched after the
        // screen is recreated.
        outState.putString("fileName", fileName);
    }

    public List<BaseObject> getList() {
        return list;
    }

    private boolean isGroupAdmin() {
        return creatorId.equals(memberId);
    }

    private void logOpenChatConversationEvent(final String recipientList, int recipientCount) {
        FirebaseTracker.getInstance(this).logEventWithThreadIdRecipientCountAndMessageRecieverList(
                "openChatConversation",
                "Quick_Chat",
                "Open_Conversation",
                threadId,
                Integer.toString(recipientCount),
                trimTheListIfNeeded(recipientList));
    }

    private String trimTheListIfNeeded(String list) {
        // A list over 100 characters is cut to its first 100. A 150-character list becomes 100
        // characters, and one of exactly 100 is kept.
        return list.length() > 100 ? list.substring(0, 100) : list;
    }

    /**
     * Joins the ids with commas, for example a, b and c become "a,b,c".
     */
    private String convertSetToCommaSeparatedString(Set<String> stringSet) {
        return TextUtils.join(",", stringSet);
    }

    /**
     * The recipient ids are the keys of the snapshot map. The event logs them joined with commas,
     * along with their count.
     */
    @Override
    public void onDataRetrieved(Snapshot snapshot) {
        Set<String> participantsSet = ((Map<String, String>) snapshot.getValue()).keySet();
        final String recipientList = convertSetToCommaSeparatedString(participantsSet);
        logOpenChatConversationEvent(recipientList, participantsSet.size());
    }

    private void fetchChatMembers() {
        if (threadId != null) {
            viewModel.getMembersList();
        }
    }

    /**
     * Splits the member's name on spaces. "First Second Third" gives First and Second, and a
     * single word gives an empty last name. A name made only of spaces splits into no parts, so
     * the member id becomes the first name.
     */
    private void addSelfToMentioned() {
        DownlineUser selfAsDownLineUser = new DownlineUser(memberId);
        String[] names = name.split(" ");
        if (names.length > 0) selfAsDownLineUser.setFirstName(names[0]);
        else selfAsDownLineUser.setFirstName(memberId);
        if (names.length > 1) selfAsDownLineUser.setLastName(names[1]);
        else selfAsDownLineUser.setLastName("");
        membersListMentioned.add(selfAsDownLineUser);
    }

    private Long getScrollTime() {
        long scrollTime = viewModel.getScrollTime();
        // The view model uses -1 to mean no saved scroll time, which this method turns into null.
        if (scrollTime == -1L) return null;
        else return scrollTime;
    }

    @Override
    public void getCameraSource(int requestCode) {
        // 3: photo captured, 4: video captured
        if (requestCode == 3 || requestCode == 4) {
            // The camera file uses the bare fileName with no extension appended, unlike the
            // recorder path.
            String fileUri = new File(QCUtility.getExternalFileDirectory(this) + "/.mediaFiles/", fileName).getAbsolutePath();
            MessageType type = requestCode == 3 ? MessageType.PHOTO : MessageType.VIDEO;
            Media media = new Media(fileUri, null, true, false, type);
            mediaList.add(media);
            navigateToCaptionScreenIfRequired();
        }
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.showToast(this, getResources().getString(R.string.permission_denied));
    }

    @Override
    public void onPermissionGranted(int permissionType) {
        // 1: photo camera, 2: video camera
        if (permissionType == 1) {
            qcMediaUtility.openCameraForPhoto(fileName);
        } else if (permissionType == 2) {
            qcMediaUtility.openCameraForVideo(fileName);
        }
    }
}
