/*
 * Settings and profile screen that shows the signed-in user's name, member ID, app version,
 * picture and message signature, and stores the user's choices. Attachment, player, streaming,
 * notification and video-resolution choices go to AppPreference. Mute toggles go through
 * SoundDataService, whose onMuteStateChanged and onMuteLikesStateChanged callbacks keep the mute
 * checkboxes in step. A signature update is sent through Retrofit with a RetrofitCallback that
 * routes back to onPreExecute, onSuccess and onFailure, tagged with REQUEST_SIGNATURE_UPDATE_CODE.
 * onCreate needs initUIComponents to run before addListeners, and both before any stored value is
 * pushed into a view.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.async.FetchLOSTask;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.commands.SyncCommand;
import com.ixrino.cloudmessage.factory.FunctionalityBuildNotes;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.operations.RetrofitCallback;
import com.ixrino.cloudmessage.operations.ServerConnectionListener;
import com.ixrino.cloudmessage.operations.ServerResponse;
import com.ixrino.cloudmessage.services.SyncMessagesService;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.ImageLoadingUtility;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.mobile.emojis.view.RichEditText;
import com.tallenia.activity.SoundSelectionActivity;
import com.tallenia.dataservice.SoundDataService;
import com.tallenia.enums.Sound;
import com.tallenia.listener.MuteStateChangeListener;
import com.tallenia.model.SoundData;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;

public class UserProfile extends RenleTroActivity implements View.OnClickListener,
        ServerConnectionListener, CompoundButton.OnCheckedChangeListener, MuteStateChangeListener, AdapterView.OnItemSelectedListener {

    private TextView userName, appVersion, mTvEULA, mTvTermsAndConditions, mTvPrivacyPolicy, userMemberID, whatsNew;
    private CheckBox attachmentsWifi, mediaPlayerChkBox, isStreamFirstChkBox, muteChat,
            muteLikes, notificationAudioChkBox, notificationVibrationChkBox;
    private ImageView profileImage;
    private RichEditText userSignature;
    /**
     * Request code given to the RetrofitCallback for the signature update; onSuccess and onFailure
     * act only when it comes back, so other results are ignored.
     */
    private static final int REQUEST_SIGNATURE_UPDATE_CODE = 1000;
    private Button btnSyncLosData, btnSignature;
    /**
     * Holds the in-flight signature update call; it is replaced each time the update button is
     * pressed.
     */
    private Call<Void> updateUserSignature;
    private RetrofitCallback retrofitCallback;
    private EditText attachmentsSizeLimit;
    private CustomProgressDialog dialog;
    private LinearLayout layoutSound, quickchatSection;
    private TextView label;
    private AppCompatSpinner videoResolutionOptionsSpinner;
    private RelativeLayout videoResSection;
    private LinearLayout mediaPlayerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The menu resource is handed to the base activity here, so the toolbar items handled in
        // onOptionsItemSelected come from it.
        super.onCreate(savedInstanceState, R.menu.menu_settings);
        setContentView(R.layout.ui_activity_user_profile);
        initUIComponents();
        addListeners();
        // Subscribes this screen to the chat mute state for the current member; each reported
        // state arrives in onMuteStateChanged.
        SoundDataService.getSoundDataServiceInstance().listenMuteState(this, Utility.getInstance().getMemberId(), this);
        if (Utility.getInstance().getUserSignature() != null) {
            userSignature.setText(StringEscapeUtils.unescapeJava(Utility.getInstance().getUserSignature().trim()));
        }
        // Runs after addListeners, so any checkbox whose stored value differs from its layout
        // default fires onCheckedChanged. That call writes the same value straight back to the
        // preference store.
        updateButtonCheck();
        SpannableString content = new SpannableString(whatsNew.getText().toString());
        // Underlines the whole "what's new" label so it reads as a link; the span runs from 0 to
        // the text length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        whatsNew.setText(content);
        whatsNew.setOnClickListener(this);
        userName.setText(Utility.getInstance().getUserName());
        userMemberID.setText(Utility.getInstance().getMemberId());
        // Appends the version and environment to whatever prefix the layout already gives the
        // label.
        appVersion.setText(appVersion.getText() + MessageApplication.getAppVersion() + MessageApplication.getEnvironment());
        updateModeLabels();
        // The watcher is attached only after updateModeLabels has set the initial text, so loading
        // the screen does not write the limit back. Later calls to updateModeLabels, such as a
        // Wi-Fi toggle, do trigger it and store the displayed value again.
        attachmentsSizeLimit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateAttachmentsSize(editable.toString());
            }
        });
    }

    public void fetchPicturePreListener() {
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * A null Uri shows the no-content placeholder instead of a file. In either case the
     * indeterminate progress shown by fetchPicturePreListener is turned off.
     */
    public void fetchPicturePostListener(Uri profilePicUrl) {
        if (profilePicUrl != null) {
            ImageLoadingUtility.INSTANCE.showImage(profileImage, new File(profilePicUrl.getPath()));
        } else {
            profileImage.setImageResource(R.drawable.no_content);
        }
        setProgressBarIndeterminateVisibility(false);
    }

    /**
     * Keeps the size-limit field consistent with the Wi-Fi-only switch: the field is editable only
     * while Wi-Fi-only is off. If the stored flag is true, setChecked(true) changes the box, so
     * onCheckedChanged runs and calls this method again. On that second pass the box is already
     * checked, so no listener fires and the recursion stops.
     */
    private void updateModeLabels() {
        boolean isWifi = Utility.getInstance().getAttUseWifi();
        attachmentsWifi.setChecked(isWifi);
        // Concatenating with an empty string turns the long limit into text. For example, a limit
        // of 25 shows as "25".
        attachmentsSizeLimit.setText("" + Utility.getInstance().getAttSizeLimit(false));
        attachmentsSizeLimit.setEnabled(!isWifi);
    }

    private void updateStreamingOptions(boolean chk) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "downloadOptions", chk);
    }

    private void updateMediaPlayerOption(boolean chk) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "isExternalPlayer", chk);
    }


    /**
     * Reads the four stored toggles and pushes them into their checkboxes. The external player and
     * stream-first options default to false when unset. The audio and vibration notification
     * options default to true.
     */
    private void updateButtonCheck() {
        boolean isExternalPlayer = AppPreference.getInstance()
                .getBoolean(MessageApplication.getMessageApplicationContext(), "isExternalPlayer", false);
        mediaPlayerChkBox.setChecked(isExternalPlayer);

        boolean streamingChkBox = AppPreference.getInstance()
                .getBoolean(MessageApplication.getMessageApplicationContext(), "downloadOptions", false);
        isStreamFirstChkBox.setChecked(streamingChkBox);

        boolean audioChkBox = AppPreference.getInstance()
                .getBoolean(MessageApplication.getMessageApplicationContext(), "notifyAudioOption", true);
        boolean vibrChkBox = AppPreference.getInstance()
                .getBoolean(MessageApplication.getMessageApplicationContext(), "notifyVibrOption", true);
        notificationAudioChkBox.setChecked(audioChkBox);
        notificationVibrationChkBox.setChecked(vibrChkBox);

    }

    /**
     * A single writer for both notification toggles; the first flag picks the key. For example,
     * (true, false) stores false under notifyAudioOption, and (false, true) stores true under
     * notifyVibrOption.
     */
    private void updateNotificationOption(boolean isAudioChecked, boolean chk) {

        AppPreference.getInstance().
                putBoolean(MessageApplication.getMessageApplicationContext(), isAudioChecked ? "notifyAudioOption" : "notifyVibrOption", chk);
    }

    /**
     * Empty text is skipped, so clearing the field leaves the last stored limit in place. For
     * example, "40" stores 40L, while "" stores nothing.
     */
    private void updateAttachmentsSize(String size) {
        if (size.length() > 0) {
            try {
                AppPreference.getInstance()
                        .putLong(MessageApplication.getMessageApplicationContext(), "attachmentsSizeLimit", Long.parseLong(size));
            } catch (NumberFormatException e) {
                // Text that is not a valid long is ignored, and the last stored limit is kept.
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so a picture changed in ProfilePicture shows when the user
        // comes back.
        ImageLoadingUtility.INSTANCE.showProfileImage(profileImage, Uri.parse(Utility.getProfileUrl()));
        // Check for new version
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
        // The sound label is rebuilt from the saved Sound on each resume, so a choice made in
        // SoundSelectionActivity appears on return.
        Sound soundEnum = QCAppPreference.getInstance().getSoundEnum(this);
        SoundData data = new SoundData(this, soundEnum);
        label.setText(data.getDisplayText());
    }

    @Override
    public void onFinished(boolean isSuccess, Object result, String serverMessage) {
        Utility.getInstance().handleFetchMyConnectionsTaskResponse(result, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts both the LOS fetch and the connections fetch at once, without waiting for either.
        // The toast only reports that the sync has begun.
        if (id == R.id.syncLosData) {
            Toast.makeText(this, R.string.confirm_los_sync_process_started,
                    Toast.LENGTH_LONG).show();
            FetchLOSTask fetchLOSTask = new FetchLOSTask(UserProfile.this);
            fetchLOSTask.execute();

            AsyncTaskFetchConnections fetchMyConnections = new AsyncTaskFetchConnections(
                    Utility.getInstance().getPageNoForMyConnections(), this);
            fetchMyConnections.execute();
        } else if (id == R.id.btn_update_signature) {
            // Without a network, only a toast is shown and no call is made.
            if (Utility.getInstance().isNetworkAvailable(this)) {
                retrofitCallback = new RetrofitCallback(this, REQUEST_SIGNATURE_UPDATE_CODE);
                updateUserSignature = ((MessageApplication) getApplicationContext()).getRetrofitAuthenticatedMessagingClient().getMessagingService().updateUserSignature(Utility.getInstance().getMemberId(),
                        Utility.getInstance().getMemberId(), QCUtility.encodeToNonLossyAscii(userSignature.getText().toString()));
                // enqueue makes the call asynchronous. The progress dialog and the local signature
                // update happen only through the callback methods below.
                updateUserSignature.enqueue(retrofitCallback);
            } else {
                Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
            }
        } else if (id == R.id.tv_eula) {
            Utility.getInstance().openLink(this,
                    BuildConfigurations.getInstance().getEulaKey());
        } else if (id == R.id.tv_privacy_policy) {
            Utility.getInstance().openLink(this,
                    BuildConfigurations.getInstance().getPrivacyPolicy());
        } else if (id == R.id.tv_terms_and_conditions) {
            Utility.getInstance().openLink(this,
                    BuildConfigurations.getInstance().getTermsAndCondition());
        } else if (id == R.id.whats_new) {
            Utility.getInstance().openLink(this, FunctionalityBuildNotes.getBuildNotesUrl());
        } else if (id == R.id.layout_sound) {
            Intent soundIntent = new Intent(this,
                    SoundSelectionActivity.class);
            Sound soundEnum = QCAppPreference.getInstance().getSoundEnum(this);
            // The current sound is passed by its enum name so the selection screen can mark it.
            soundIntent.putExtra("sound", soundEnum.name());
            startActivity(soundIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only successful results for request code 0 are handled; every other code and every
        // cancelled result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    @SuppressWarnings("unchecked")
                    ArrayList<Group> selectedGroupsList = (ArrayList<Group>) ExtendedDataHolder.getInstance()
                            .getExtra("selectedGroupsList");

                    FileOutputStream fos = null;

                    try {
                        // MODE_PRIVATE replaces any earlier content of "SelectedGroups", so the
                        // file always holds just the latest selection as one comma-separated
                        // string.
                        fos = openFileOutput("SelectedGroups",
                                Context.MODE_PRIVATE);
                        fos.write(Group.groupsToCommaSeperatedStr(selectedGroupsList).getBytes());
                    } catch (IOException e) {
                        DebugHelper.trackException(e);
                    } finally {
                        // The stream is closed in finally so it is released even when the write
                        // throws. A failure to close is only tracked and does not reach the user.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                DebugHelper.trackException(e);
                            }
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.btn_download_all) {
            // While a sync is already running, no new sync is offered. Instead, the service's
            // status is observed: a true value opens a blocking dialog kept in the dialog field,
            // and a false value dismisses that same dialog.
            if (SyncMessagesService.isRunning()) {
                SyncMessagesService.getStatus().observe(this, isComplete -> {
                    if (isComplete) {
                        dialog = SyncMessagesService.showBlockingDialog(this);
                    } else {
                        ProgressDialogUtility.INSTANCE.dismissProgressDialog(dialog);
                    }
                });
            } else {
                String syncQuery = getString(R.string.confirm_do_you_want_to_download_all_your_messages);
                // The confirmation text depends on whether the device is already synced. Yes runs
                // a SyncCommand that hides the screen, and No runs a NullCommand. The first array
                // entry is an empty title.
                ScreenUtils.executeCommandAlert(this, new String[]{"", Utility.getInstance().isDeviceSynced() ? getString(R.string.confirm_your_messages_are_already_synced_do_you_want_to_proceed) : syncQuery, getString(R.string.label_dialog_yes),
                        getString(R.string.label_dialog_no)}, new SyncCommand(this, Constants.ScreenVisibility.HIDE), new NullCommand());
            }
            return true;
        } else if (itemId == R.id.btn_clear_cache) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) means the dialog can only be left through its Yes or No
            // buttons. Only Yes deletes the downloaded files.
            builder.setMessage(R.string.confirm_are_you_sure_you_want_to_clear_the_cache).setCancelable(false).setPositiveButton(R.string.label_dialog_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Utility.getInstance().deleteDownloadedFiles(UserProfile.this);
                }
            }).setNegativeButton(R.string.label_dialog_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            ((TextView) alert.findViewById(android.R.id.message)).setTextSize(18);
            return true;
        } else if (itemId == R.id.btn_upload_pic) {
            Intent i = new Intent(this, ProfilePicture.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initUIComponents() {
        ((TextView) findViewById(R.id.build_date)).setText(QCUtility.getBuildDate(this)
                .toUpperCase());
        profileImage = findViewById(R.id.user_profile_image);
        userName = findViewById(R.id.user_profile_name);
        appVersion = findViewById(R.id.app_version);
        userMemberID = findViewById(R.id.user_profile_memberID);
        attachmentsWifi = findViewById(R.id.attachments_wifi_switch);
        attachmentsSizeLimit = findViewById(R.id.attachments_size_limit);
        isStreamFirstChkBox = findViewById(R.id.streaming_option_chkbox);
        mediaPlayerChkBox = findViewById(R.id.mediaplayer_option_chkbox);
        muteChat = findViewById(R.id.mute_chat);
        muteLikes = findViewById(R.id.mute_likes);

        layoutSound = findViewById(R.id.layout_sound);
        label = findViewById(R.id.sound_label);
        quickchatSection = findViewById(R.id.quickchat_section);

        mTvEULA = findViewById(R.id.tv_eula);
        mTvTermsAndConditions = findViewById(R.id.tv_terms_and_conditions);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        notificationAudioChkBox = findViewById(R.id.audio_notify_chkbox);
        notificationVibrationChkBox = findViewById(R.id.vibr_notify_chkbox);
        whatsNew = findViewById(R.id.whats_new);
        userSignature = findViewById(R.id.edt_messag_signature);
        btnSyncLosData = findViewById(R.id.syncLosData);
        // The LOS sync button is shown when either the CUSTOM_GROUPS flag or the
        // ENABLE_QUICK_SEARCH flag is on, and removed otherwise.
        btnSyncLosData.setVisibility(FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS")
                || FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICK_SEARCH") ? View.VISIBLE : View.GONE);
        btnSignature = findViewById(R.id.btn_update_signature);

        userSignature.customEmojiEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"));
        // Turns off text resizing for the signature editor; its emoji control bar is attached on
        // the next line.
        userSignature.textSizeChangeable(false, null);
        userSignature.setControlBar(findViewById(R.id.controlbar));

        quickchatSection.setVisibility(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICKCHAT") ?
                View.VISIBLE : View.GONE);
        videoResolutionOptionsSpinner = findViewById(R.id.video_resolution_setting_spinner);
        videoResSection = findViewById(R.id.video_resolution_settings_layout);
        // The saved spinner position defaults to the local DEFAULT_VIDEO_COMPRESSION constant when
        // nothing has been stored yet. The selection is applied before this activity becomes the
        // item listener.
        int selectedPosition = AppPreference.getInstance().getInt(this, "video_resolution", FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION"));
        videoResolutionOptionsSpinner.setSelection(selectedPosition);
        videoResolutionOptionsSpinner.setOnItemSelectedListener(this);
        // This section is only ever made visible here, so when the flag is off it keeps whatever
        // visibility the layout gives it.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION")) {
            videoResSection.setVisibility(View.VISIBLE);
        }
        mediaPlayerLayout = findViewById(R.id.mediaplayer_layout);
        // When the external player is not allowed, the whole option row is removed.
        if (!FunctionalityReader.getInstance().getConstantBooleanValue("IS_EXTERNAL_PLAYER_ALLOWED"))
            mediaPlayerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void addListeners() {
        mTvEULA.setOnClickListener(this);
        mTvTermsAndConditions.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        // These click registrations feed the id checks in onClick. A view with an id missing from
        // those checks does nothing.
        btnSyncLosData.setOnClickListener(this);
        btnSignature.setOnClickListener(this);
        // All seven checkboxes share this activity as their listener, and onCheckedChanged tells
        // them apart by view id.
        muteChat.setOnCheckedChangeListener(this);
        muteLikes.setOnCheckedChangeListener(this);
        mediaPlayerChkBox.setOnCheckedChangeListener(this);
        isStreamFirstChkBox.setOnCheckedChangeListener(this);
        notificationAudioChkBox.setOnCheckedChangeListener(this);
        notificationVibrationChkBox.setOnCheckedChangeListener(this);
        attachmentsWifi.setOnCheckedChangeListener(this);
        layoutSound.setOnClickListener(this);
    }
    
    @Override
    protected void setAdapterIfAny() {
        //No adapters needed for this screen
    }

    @Override
    public void addBackgroundTasks() {
        //No background tasks need for this screen
    }

    @Override
    public void onPreExecute() {
        initializeAndShowDialog(getString(R.string.wait_title),
                getString(R.string.msg_updating_signature), false);
    }

    @Override
    public void onSuccess(ServerResponse result) {
        // A null result, or a response for another request code, leaves the dialog open and
        // changes nothing. The local copy is updated with the raw, unencoded editor text only
        // after the server accepts it.
        if (result != null && result.getRequestCode() == REQUEST_SIGNATURE_UPDATE_CODE) {
            hideProgressDialog();
            Utility.getInstance().updateUserSignature(userSignature.getText().toString());
            Utility.getInstance().showToast(this, getString(R.string.message_user_signature_updated));
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // For failures the request code arrives as errorCode; any other code is ignored.
        if (errorCode == REQUEST_SIGNATURE_UPDATE_CODE) {
            hideProgressDialog();
            Utility.getInstance().showToast(this, getString(R.string.error_user_signature_updated));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.streaming_option_chkbox) {
            // These two handlers read the checkbox state themselves instead of using isChecked,
            // but both store the box's current state.
            invalidateStreamFirstCheckBox();
        } else if (id == R.id.mediaplayer_option_chkbox) {
            invalidateMediaPlayerCheckBox();
        } else if (id == R.id.audio_notify_chkbox) {
            updateNotificationOption(true, isChecked);
        } else if (id == R.id.vibr_notify_chkbox) {
            updateNotificationOption(false, isChecked);
        } else if (id == R.id.attachments_wifi_switch) {
            // Changing the Wi-Fi-only switch also refreshes the size-limit field, which becomes
            // disabled while Wi-Fi-only is on.
            invalidateAttachmentsWifiCheckBox(isChecked);
        } else if (id == R.id.mute_chat) {
            invalidateMuteState(isChecked);
        } else if (id == R.id.mute_likes) {
            invalidateMuteLikesState(isChecked);
        }
    }

    private void invalidateAttachmentsWifiCheckBox(boolean isChecked) {
        Utility.getInstance().setAttUseWifi(isChecked);
        updateModeLabels();
    }

    private void invalidateMuteLikesState(boolean isChecked) {
        // Checking the box mutes like notifications for the current member, and unchecking it
        // unmutes them. The change goes through SoundDataService, not the local preferences.
        if (isChecked) {
            SoundDataService.getSoundDataServiceInstance().muteLikeNotification(this, Utility.getInstance().getMemberId());
        } else {
            SoundDataService.getSoundDataServiceInstance().unMuteLikeNotification(this, Utility.getInstance().getMemberId());
        }
    }

    private void invalidateMuteState(boolean isChecked) {
        if (isChecked)
            SoundDataService.getSoundDataServiceInstance().muteNotification(this, Utility.getInstance().getMemberId());
        else
            SoundDataService.getSoundDataServiceInstance().unMuteNotification(this, Utility.getInstance().getMemberId());
    }

    private void invalidateMediaPlayerCheckBox() {
        if (mediaPlayerChkBox.isChecked()) {
            updateMediaPlayerOption(true);
        } else {
            updateMediaPlayerOption(false);
        }
    }

    private void invalidateStreamFirstCheckBox() {
        if (isStreamFirstChkBox.isChecked()) {
            updateStreamingOptions(true);
        } else {
            updateStreamingOptions(false);
        }
    }

    @Override
    public void onMuteStateChanged(boolean isMuted) {
        // Setting the box from the service state fires onCheckedChanged, which asks the service to
        // mute or unmute again with the same value. After this, the reactions mute state is
        // subscribed to, and its result arrives in onMuteLikesStateChanged.
        muteChat.setChecked(isMuted);
        SoundDataService.getSoundDataServiceInstance().listenReactionsMuteState(this,Utility.getInstance().getMemberId(), this);
    }

    @Override
    public void onMuteLikesStateChanged(boolean isMuted) {
        // While chat is muted, likes are forced on and locked. The listener is removed first, so
        // this programmatic setChecked(true) does not call muteLikeNotification.
        if (muteChat.isChecked()) {
            muteLikes.setOnCheckedChangeListener(null);
            muteLikes.setChecked(true);
            muteLikes.setEnabled(false);
        } else {
            // When chat is unmuted, the reported likes state is applied before the listener is
            // attached again, so showing the service's value does not echo it back.
            muteLikes.setChecked(isMuted);
            muteLikes.setEnabled(true);
            muteLikes.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen position is written under the same key to both preference stores, so either
        // one can read the current resolution.
        AppPreference.getInstance().putInt(this, "video_resolution", position);
        QCAppPreference.getInstance().putInt(this, "video_resolution", position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
