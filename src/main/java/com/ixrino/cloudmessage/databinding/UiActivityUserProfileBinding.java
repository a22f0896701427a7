/*
 * Gives typed, non-null access to the views of the ui_activity_user_profile layout, whose root is
 * a RelativeLayout. The two inflate methods build the view tree and pass its root to bind, which
 * also accepts a tree inflated elsewhere. bind looks up each id from the root in a fixed order,
 * then either passes every view it found to the private constructor or throws at the first absent
 * id. An instance is therefore all-or-nothing, and its fields point at the live views of the tree,
 * so changes made through a field show in the layout.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichEditText;

public final class UiActivityUserProfileBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed through getRoot. bind casts the passed view to
   * RelativeLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and assigned once in the constructor from a lookup in bind
   * that was checked for null, so none is null on a built instance. Because it is held as a
   * TextView, a subclass such as an EditText or Button under app_version would also pass.
   */
  @NonNull
  public final TextView appVersion;

  /**
   * Typed as EditText, so the view under R.id.attachments_size_limit must be an EditText or a
   * subclass. Any other class fails with ClassCastException at the assignment in bind, not with
   * the missing-view error.
   */
  @NonNull
  public final EditText attachmentsSizeLimit;

  /**
   * A LinearLayout container. Views inside it are still looked up from rootView, not from this
   * layout, so moving one of them out does not break bind as long as its id stays under the root.
   */
  @NonNull
  public final LinearLayout attachmentsSizeSettings;

  @NonNull
  public final TextView attachmentsWifiLabel;

  @NonNull
  public final LinearLayout attachmentsWifiSettings;

  /**
   * A CheckBox, so its state is read and set through the CompoundButton methods. Nothing in this
   * class registers listeners; that is left to callers.
   */
  @NonNull
  public final CheckBox attachmentsWifiSwitch;

  @NonNull
  public final CheckBox audioNotifyChkbox;

  @NonNull
  public final TextView audioNotifyLabel;

  /**
   * A Button that is only looked up by id; click handling is wired by whoever holds the binding.
   */
  @NonNull
  public final Button btnUpdateSignature;

  @NonNull
  public final TextView buildDate;

  /**
   * Typed as a plain View, so any view class under R.id.controlbar satisfies bind. Callers that
   * need more than View methods must cast it themselves.
   */
  @NonNull
  public final View controlbar;

  @NonNull
  public final TextView downloadHeaderTxtbox;

  /**
   * Its type comes from com.mobile.emojis.view, so the layout must inflate a RichEditText or a
   * subclass under R.id.edt_messag_signature.
   */
  @NonNull
  public final RichEditText edtMessagSignature;

  @NonNull
  public final LinearLayout footerLl;

  @NonNull
  public final TextView labelAttachmentsSizeLimit;

  @NonNull
  public final TextView labelVideoResolutionSetting;

  @NonNull
  public final LinearLayout layoutSound;

  @NonNull
  public final LinearLayout mediaplayerLayout;

  @NonNull
  public final CheckBox mediaplayerOptionChkbox;

  @NonNull
  public final TextView mediaplayerOptionLabel;

  @NonNull
  public final CheckBox muteChat;

  @NonNull
  public final CheckBox muteLikes;

  @NonNull
  public final LinearLayout quickchatSection;

  @NonNull
  public final TextView soundLabel;

  @NonNull
  public final CheckBox streamingOptionChkbox;

  @NonNull
  public final TextView streamingOptionLabel;

  @NonNull
  public final Button syncLosData;

  /**
   * An AutoCompleteTextView, which extends EditText, bound from the id named text.
   */
  @NonNull
  public final AutoCompleteTextView text;

  @NonNull
  public final TextView tvEula;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTermsAndConditions;

  @NonNull
  public final TextView uploadHeaderTxtbox;

  @NonNull
  public final ImageView userProfileImage;

  @NonNull
  public final TextView userProfileMemberID;

  @NonNull
  public final TextView userProfileName;

  @NonNull
  public final CheckBox vibrNotifyChkbox;

  @NonNull
  public final TextView vibrNotifyLabel;

  /**
   * Must be an AppCompatSpinner instance at runtime. A framework Spinner that was not replaced by
   * the AppCompat class fails the assignment in bind.
   */
  @NonNull
  public final AppCompatSpinner videoResolutionSettingSpinner;

  /**
   * A second RelativeLayout, distinct from rootView because the lookups never match the root
   * itself.
   */
  @NonNull
  public final RelativeLayout videoResolutionSettingsLayout;

  @NonNull
  public final TextView whatsNew;

  /**
   * Private, so instances come only from bind. It stores its arguments without checks and relies
   * on bind having rejected every null. The argument order must match the call in bind: many
   * neighbours share a type, so swapping two TextView arguments would compile and silently bind
   * the wrong views.
   */
  private UiActivityUserProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appVersion, @NonNull EditText attachmentsSizeLimit,
      @NonNull LinearLayout attachmentsSizeSettings, @NonNull TextView attachmentsWifiLabel,
      @NonNull LinearLayout attachmentsWifiSettings, @NonNull CheckBox attachmentsWifiSwitch,
      @NonNull CheckBox audioNotifyChkbox, @NonNull TextView audioNotifyLabel,
      @NonNull Button btnUpdateSignature, @NonNull TextView buildDate, @NonNull View controlbar,
      @NonNull TextView downloadHeaderTxtbox, @NonNull RichEditText edtMessagSignature,
      @NonNull LinearLayout footerLl, @NonNull TextView labelAttachmentsSizeLimit,
      @NonNull TextView labelVideoResolutionSetting, @NonNull LinearLayout layoutSound,
      @NonNull LinearLayout mediaplayerLayout, @NonNull CheckBox mediaplayerOptionChkbox,
      @NonNull TextView mediaplayerOptionLabel, @NonNull CheckBox muteChat,
      @NonNull CheckBox muteLikes, @NonNull LinearLayout quickchatSection,
      @NonNull TextView soundLabel, @NonNull CheckBox streamingOptionChkbox,
      @NonNull TextView streamingOptionLabel, @NonNull Button syncLosData,
      @NonNull AutoCompleteTextView text, @NonNull TextView tvEula,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTermsAndConditions,
      @NonNull TextView uploadHeaderTxtbox, @NonNull ImageView userProfileImage,
      @NonNull TextView userProfileMemberID, @NonNull TextView userProfileName,
      @NonNull CheckBox vibrNotifyChkbox, @NonNull TextView vibrNotifyLabel,
      @NonNull AppCompatSpinner videoResolutionSettingSpinner,
      @NonNull RelativeLayout videoResolutionSettingsLayout, @NonNull TextView whatsNew) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.attachmentsSizeLimit = attachmentsSizeLimit;
    this.attachmentsSizeSettings = attachmentsSizeSettings;
    this.attachmentsWifiLabel = attachmentsWifiLabel;
    this.attachmentsWifiSettings = attachmentsWifiSettings;
    this.attachmentsWifiSwitch = attachmentsWifiSwitch;
    this.audioNotifyChkbox = audioNotifyChkbox;
    this.audioNotifyLabel = audioNotifyLabel;
    this.btnUpdateSignature = btnUpdateSignature;
    this.buildDate = buildDate;
    this.controlbar = controlbar;
    this.downloadHeaderTxtbox = downloadHeaderTxtbox;
    this.edtMessagSignature = edtMessagSignature;
    this.footerLl = footerLl;
    this.labelAttachmentsSizeLimit = labelAttachmentsSizeLimit;
    this.labelVideoResolutionSetting = labelVideoResolutionSetting;
    this.layoutSound = layoutSound;
    this.mediaplayerLayout = mediaplayerLayout;
    this.mediaplayerOptionChkbox = mediaplayerOptionChkbox;
    this.mediaplayerOptionLabel = mediaplayerOptionLabel;
    this.muteChat = muteChat;
    this.muteLikes = muteLikes;
    this.quickchatSection = quickchatSection;
    this.soundLabel = soundLabel;
    this.streamingOptionChkbox = streamingOptionChkbox;
    this.streamingOptionLabel = streamingOptionLabel;
    this.syncLosData = syncLosData;
    this.text = text;
    this.tvEula = tvEula;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTermsAndConditions = tvTermsAndConditions;
    this.uploadHeaderTxtbox = uploadHeaderTxtbox;
    this.userProfileImage = userProfileImage;
    this.userProfileMemberID = userProfileMemberID;
    this.userProfileName = userProfileName;
    this.vibrNotifyChkbox = vibrNotifyChkbox;
    this.vibrNotifyLabel = vibrNotifyLabel;
    this.videoResolutionSettingSpinner = videoResolutionSettingSpinner;
    this.videoResolutionSettingsLayout = videoResolutionSettingsLayout;
    this.whatsNew = whatsNew;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns RelativeLayout rather than View, narrowing the ViewBinding contract so callers can
    // use layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static UiActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching. The root therefore gets layout params only from its own
    // attributes and stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, with attachToRoot false. Attaching is a separate
    // addView below, taken only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.ui_activity_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout edit that drops an id fails the same way
    // whether the tree was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Accepts a root from any source. A root from a different layout fails at the first id it lacks,
   * and a root that is not a ViewGroup has no children, so the very first lookup fails.
   */
  @NonNull
  public static UiActivityUserProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only one absent id is
      // reported. If both app_version and whats_new are absent, the message names app_version.
      id = R.id.app_version;
      // findChildViewById searches below rootView, not rootView itself, so an id set on the root
      // alone is not found. If an id appears more than once, the first match in child order is
      // returned.
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.attachments_size_limit;
      EditText attachmentsSizeLimit = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSizeLimit == null) {
        break missingId;
      }

      id = R.id.attachments_size_settings;
      LinearLayout attachmentsSizeSettings = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSizeSettings == null) {
        break missingId;
      }

      id = R.id.attachments_wifi_label;
      TextView attachmentsWifiLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsWifiLabel == null) {
        break missingId;
      }

      id = R.id.attachments_wifi_settings;
      LinearLayout attachmentsWifiSettings = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsWifiSettings == null) {
        break missingId;
      }

      id = R.id.attachments_wifi_switch;
      CheckBox attachmentsWifiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsWifiSwitch == null) {
        break missingId;
      }

      id = R.id.audio_notify_chkbox;
      CheckBox audioNotifyChkbox = ViewBindings.findChildViewById(rootView, id);
      if (audioNotifyChkbox == null) {
        break missingId;
      }

      id = R.id.audio_notify_label;
      TextView audioNotifyLabel = ViewBindings.findChildViewById(rootView, id);
      if (audioNotifyLabel == null) {
        break missingId;
      }

      id = R.id.btn_update_signature;
      Button btnUpdateSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateSignature == null) {
        break missingId;
      }

      id = R.id.build_date;
      TextView buildDate = ViewBindings.findChildViewById(rootView, id);
      if (buildDate == null) {
        break missingId;
      }

      // Any view class passes here, so this check only tests that the id is present.
      id = R.id.controlbar;
      View controlbar = ViewBindings.findChildViewById(rootView, id);
      if (controlbar == null) {
        break missingId;
      }

      id = R.id.download_header_txtbox;
      TextView downloadHeaderTxtbox = ViewBindings.findChildViewById(rootView, id);
      if (downloadHeaderTxtbox == null) {
        break missingId;
      }

      id = R.id.edt_messag_signature;
      RichEditText edtMessagSignature = ViewBindings.findChildViewById(rootView, id);
      if (edtMessagSignature == null) {
        break missingId;
      }

      id = R.id.footer_ll;
      LinearLayout footerLl = ViewBindings.findChildViewById(rootView, id);
      if (footerLl == null) {
        break missingId;
      }

      id = R.id.label_attachments_size_limit;
      TextView labelAttachmentsSizeLimit = ViewBindings.findChildViewById(rootView, id);
      if (labelAttachmentsSizeLimit == null) {
        break missingId;
      }

      id = R.id.label_video_resolution_setting;
      TextView labelVideoResolutionSetting = ViewBindings.findChildViewById(rootView, id);
      if (labelVideoResolutionSetting == null) {
        break missingId;
      }

      id = R.id.layout_sound;
      LinearLayout layoutSound = ViewBindings.findChildViewById(rootView, id);
      if (layoutSound == null) {
        break missingId;
      }

      id = R.id.mediaplayer_layout;
      LinearLayout mediaplayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerLayout == null) {
        break missingId;
      }

      id = R.id.mediaplayer_option_chkbox;
      CheckBox mediaplayerOptionChkbox = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerOptionChkbox == null) {
        break missingId;
      }

      id = R.id.mediaplayer_option_label;
      TextView mediaplayerOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (mediaplayerOptionLabel == null) {
        break missingId;
      }

      id = R.id.mute_chat;
      CheckBox muteChat = ViewBindings.findChildViewById(rootView, id);
      if (muteChat == null) {
        break missingId;
      }

      id = R.id.mute_likes;
      CheckBox muteLikes = ViewBindings.findChildViewById(rootView, id);
      if (muteLikes == null) {
        break missingId;
      }

      id = R.id.quickchat_section;
      LinearLayout quickchatSection = ViewBindings.findChildViewById(rootView, id);
      if (quickchatSection == null) {
        break missingId;
      }

      id = R.id.sound_label;
      TextView soundLabel = ViewBindings.findChildViewById(rootView, id);
      if (soundLabel == null) {
        break missingId;
      }

      id = R.id.streaming_option_chkbox;
      CheckBox streamingOptionChkbox = ViewBindings.findChildViewById(rootView, id);
      if (streamingOptionChkbox == null) {
        break missingId;
      }

      id = R.id.streaming_option_label;
      TextView streamingOptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (streamingOptionLabel == null) {
        break missingId;
      }

      id = R.id.syncLosData;
      Button syncLosData = ViewBindings.findChildViewById(rootView, id);
      if (syncLosData == null) {
        break missingId;
      }

      id = R.id.text;
      AutoCompleteTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_eula;
      TextView tvEula = ViewBindings.findChildViewById(rootView, id);
      if (tvEula == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions;
      TextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.upload_header_txtbox;
      TextView uploadHeaderTxtbox = ViewBindings.findChildViewById(rootView, id);
      if (uploadHeaderTxtbox == null) {
        break missingId;
      }

      id = R.id.user_profile_image;
      ImageView userProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (userProfileImage == null) {
        break missingId;
      }

      id = R.id.user_profile_memberID;
      TextView userProfileMemberID = ViewBindings.findChildViewById(rootView, id);
      if (userProfileMemberID == null) {
        break missingId;
      }

      id = R.id.user_profile_name;
      TextView userProfileName = ViewBindings.findChildViewById(rootView, id);
      if (userProfileName == null) {
        break missingId;
      }

      id = R.id.vibr_notify_chkbox;
      CheckBox vibrNotifyChkbox = ViewBindings.findChildViewById(rootView, id);
      if (vibrNotifyChkbox == null) {
        break missingId;
      }

      id = R.id.vibr_notify_label;
      TextView vibrNotifyLabel = ViewBindings.findChildViewById(rootView, id);
      if (vibrNotifyLabel == null) {
        break missingId;
      }

      // The lookup is generic, so the AppCompatSpinner cast happens at this assignment, before the
      // null check.
      id = R.id.video_resolution_setting_spinner;
      AppCompatSpinner videoResolutionSettingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionSettingSpinner == null) {
        break missingId;
      }

      id = R.id.video_resolution_settings_layout;
      RelativeLayout videoResolutionSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoResolutionSettingsLayout == null) {
        break missingId;
      }

      id = R.id.whats_new;
      TextView whatsNew = ViewBindings.findChildViewById(rootView, id);
      if (whatsNew == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed. A root that is not a RelativeLayout
      // but holds every id throws ClassCastException here, while one that lacks an id throws the
      // NullPointerException first.
      return new UiActivityUserProfileBinding((RelativeLayout) rootView, appVersion,
          attachmentsSizeLimit, attachmentsSizeSettings, attachmentsWifiLabel,
          attachmentsWifiSettings, attachmentsWifiSwitch, audioNotifyChkbox, audioNotifyLabel,
          btnUpdateSignature, buildDate, controlbar, downloadHeaderTxtbox, edtMessagSignature,
          footerLl, labelAttachmentsSizeLimit, labelVideoResolutionSetting, layoutSound,
          mediaplayerLayout, mediaplayerOptionChkbox, mediaplayerOptionLabel, muteChat, muteLikes,
          quickchatSection, soundLabel, streamingOptionChkbox, streamingOptionLabel, syncLosData,
          text, tvEula, tvPrivacyPolicy, tvTermsAndConditions, uploadHeaderTxtbox, userProfileImage,
          userProfileMemberID, userProfileName, vibrNotifyChkbox, vibrNotifyLabel,
          videoResolutionSettingSpinner, videoResolutionSettingsLayout, whatsNew);
    }
    // getResourceName gives the full name in package:type/entry form, such as one ending in
    // :id/app_version, and that name ends the message. There is no partial binding to fall back
    // on.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
