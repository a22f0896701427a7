/*
 * Binds the compose-message screen, a RelativeLayout root, to twenty-eight of its child views.
 * These are exposed as public final fields: check boxes, buttons, rich text editors, a recipient
 * entry view, labels, containers and a progress bar. One child, attachmentScroller, is not kept as
 * a plain view but is wrapped in its own UiAttachmentScrollerBinding, so its children are reached
 * through that nested object. Either inflate overload creates the tree and calls bind. bind looks
 * up each id in order and throws on the first one absent, so a constructed instance always has
 * every reference set.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.ContactsCompletionView;
import com.mobile.emojis.view.RichEditText;

public final class UiActivityComposeMessageBinding implements ViewBinding {
  /**
   * The root bind was given, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView attAudio;

  @NonNull
  public final ImageView attLink;

  @NonNull
  public final ImageView attMedia;

  @NonNull
  public final ImageView attMediaLinks;

  @NonNull
  public final ImageView attSku;

  /**
   * Holds a nested binding, not a View. The included view itself is reached through that binding's
   * own root, and its children through its fields.
   */
  @NonNull
  public final UiAttachmentScrollerBinding attachmentScroller;

  @NonNull
  public final TextView attachmentsInfo;

  @NonNull
  public final RichEditText cmBody;

  @NonNull
  public final ImageView cmContactsBtn;

  @NonNull
  public final CheckBox cmIsprivate;

  @NonNull
  public final CheckBox cmIsreplyall;

  @NonNull
  public final Button cmRecipientsBtn;

  @NonNull
  public final Button cmSendBtn;

  @NonNull
  public final RichEditText cmSubject;

  /**
   * Typed only as View, so the lookup accepts a view of any class under this id.
   */
  @NonNull
  public final View controlbar;

  @NonNull
  public final LinearLayout enableReplyallLl;

  @NonNull
  public final LinearLayout isPrivateTr;

  @NonNull
  public final TextView isprivateLabel;

  @NonNull
  public final TextView isreplyallLabel;

  @NonNull
  public final ProgressBar loadLos;

  @NonNull
  public final LinearLayout loadingAndAdd;

  @NonNull
  public final ImageButton markUrgentButton;

  @NonNull
  public final TextView recipientsCount;

  /**
   * Filled through the same generic lookup as the rest. If the view with this id is of another
   * class, the assignment in bind fails with ClassCastException rather than a null check.
   */
  @NonNull
  public final ContactsCompletionView recipientsInfo;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView subjectLabel;

  @NonNull
  public final LinearLayout subjectTl;

  @NonNull
  public final TextView toLabel;

  /**
   * Private and reached only from bind, which has already confirmed that every argument is
   * non-null. It copies the twenty-nine references in as given.
   */
  private UiActivityComposeMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView attAudio, @NonNull ImageView attLink, @NonNull ImageView attMedia,
      @NonNull ImageView attMediaLinks, @NonNull ImageView attSku,
      @NonNull UiAttachmentScrollerBinding attachmentScroller, @NonNull TextView attachmentsInfo,
      @NonNull RichEditText cmBody, @NonNull ImageView cmContactsBtn, @NonNull CheckBox cmIsprivate,
      @NonNull CheckBox cmIsreplyall, @NonNull Button cmRecipientsBtn, @NonNull Button cmSendBtn,
      @NonNull RichEditText cmSubject, @NonNull View controlbar,
      @NonNull LinearLayout enableReplyallLl, @NonNull LinearLayout isPrivateTr,
      @NonNull TextView isprivateLabel, @NonNull TextView isreplyallLabel,
      @NonNull ProgressBar loadLos, @NonNull LinearLayout loadingAndAdd,
      @NonNull ImageButton markUrgentButton, @NonNull TextView recipientsCount,
      @NonNull ContactsCompletionView recipientsInfo, @NonNull ScrollView scrollView1,
      @NonNull TextView subjectLabel, @NonNull LinearLayout subjectTl, @NonNull TextView toLabel) {
    this.rootView = rootView;
    this.attAudio = attAudio;
    this.attLink = attLink;
    this.attMedia = attMedia;
    this.attMediaLinks = attMediaLinks;
    this.attSku = attSku;
    this.attachmentScroller = attachmentScroller;
    this.attachmentsInfo = attachmentsInfo;
    this.cmBody = cmBody;
    this.cmContactsBtn = cmContactsBtn;
    this.cmIsprivate = cmIsprivate;
    this.cmIsreplyall = cmIsreplyall;
    this.cmRecipientsBtn = cmRecipientsBtn;
    this.cmSendBtn = cmSendBtn;
    this.cmSubject = cmSubject;
    this.controlbar = controlbar;
    this.enableReplyallLl = enableReplyallLl;
    this.isPrivateTr = isPrivateTr;
    this.isprivateLabel = isprivateLabel;
    this.isreplyallLabel = isreplyallLabel;
    this.loadLos = loadLos;
    this.loadingAndAdd = loadingAndAdd;
    this.markUrgentButton = markUrgentButton;
    this.recipientsCount = recipientsCount;
    this.recipientsInfo = recipientsInfo;
    this.scrollView1 = scrollView1;
    this.subjectLabel = subjectLabel;
    this.subjectTl = subjectTl;
    this.toLabel = toLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root comes back detached and the caller
   * decides where it goes.
   */
  @NonNull
  public static UiActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; parent serves only to give the root fitting
    // layout params.
    View root = inflater.inflate(R.layout.ui_activity_compose_message, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers that
    // attach must pass a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityComposeMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // Ids are assigned just before each lookup. After any break, id therefore names the failed
    // view. For example, a tree missing both att_link and cm_body reports att_link, because it
    // comes second and the block is left before cm_body is tried.
    missingId: {
      id = R.id.att_audio;
      ImageView attAudio = ViewBindings.findChildViewById(rootView, id);
      if (attAudio == null) {
        break missingId;
      }

      id = R.id.att_link;
      ImageView attLink = ViewBindings.findChildViewById(rootView, id);
      if (attLink == null) {
        break missingId;
      }

      id = R.id.att_media;
      ImageView attMedia = ViewBindings.findChildViewById(rootView, id);
      if (attMedia == null) {
        break missingId;
      }

      id = R.id.att_media_links;
      ImageView attMediaLinks = ViewBindings.findChildViewById(rootView, id);
      if (attMediaLinks == null) {
        break missingId;
      }

      id = R.id.att_sku;
      ImageView attSku = ViewBindings.findChildViewById(rootView, id);
      if (attSku == null) {
        break missingId;
      }

      // Only the existence of the included view is checked at this step; its inner children are
      // checked by the nested bind on the following line.
      id = R.id.attachmentScroller;
      View attachmentScroller = ViewBindings.findChildViewById(rootView, id);
      if (attachmentScroller == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A child missing inside the scroller
      // therefore raises that binding's own exception, naming the inner id, even if later ids here
      // are also missing.
      UiAttachmentScrollerBinding binding_attachmentScroller = UiAttachmentScrollerBinding.bind(attachmentScroller);

      id = R.id.attachments_info;
      TextView attachmentsInfo = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsInfo == null) {
        break missingId;
      }

      id = R.id.cm_body;
      RichEditText cmBody = ViewBindings.findChildViewById(rootView, id);
      if (cmBody == null) {
        break missingId;
      }

      id = R.id.cm_contacts_btn;
      ImageView cmContactsBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmContactsBtn == null) {
        break missingId;
      }

      id = R.id.cm_isprivate;
      CheckBox cmIsprivate = ViewBindings.findChildViewById(rootView, id);
      if (cmIsprivate == null) {
        break missingId;
      }

      id = R.id.cm_isreplyall;
      CheckBox cmIsreplyall = ViewBindings.findChildViewById(rootView, id);
      if (cmIsreplyall == null) {
        break missingId;
      }

      id = R.id.cm_recipients_btn;
      Button cmRecipientsBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmRecipientsBtn == null) {
        break missingId;
      }

      id = R.id.cm_send_btn;
      Button cmSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (cmSendBtn == null) {
        break missingId;
      }

      id = R.id.cm_subject;
      RichEditText cmSubject = ViewBindings.findChildViewById(rootView, id);
      if (cmSubject == null) {
        break missingId;
      }

      // Any view class is accepted here, since the local is typed View; only a missing id can stop
      // the block.
      id = R.id.controlbar;
      View controlbar = ViewBindings.findChildViewById(rootView, id);
      if (controlbar == null) {
        break missingId;
      }

      id = R.id.enable_replyall_ll;
      LinearLayout enableReplyallLl = ViewBindings.findChildViewById(rootView, id);
      if (enableReplyallLl == null) {
        break missingId;
      }

      id = R.id.is_private_tr;
      LinearLayout isPrivateTr = ViewBindings.findChildViewById(rootView, id);
      if (isPrivateTr == null) {
        break missingId;
      }

      id = R.id.isprivate_label;
      TextView isprivateLabel = ViewBindings.findChildViewById(rootView, id);
      if (isprivateLabel == null) {
        break missingId;
      }

      id = R.id.isreplyall_label;
      TextView isreplyallLabel = ViewBindings.findChildViewById(rootView, id);
      if (isreplyallLabel == null) {
        break missingId;
      }

      id = R.id.load_los;
      ProgressBar loadLos = ViewBindings.findChildViewById(rootView, id);
      if (loadLos == null) {
        break missingId;
      }

      id = R.id.loading_and_add;
      LinearLayout loadingAndAdd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAndAdd == null) {
        break missingId;
      }

      id = R.id.mark_urgent_button;
      ImageButton markUrgentButton = ViewBindings.findChildViewById(rootView, id);
      if (markUrgentButton == null) {
        break missingId;
      }

      id = R.id.recipients_count;
      TextView recipientsCount = ViewBindings.findChildViewById(rootView, id);
      if (recipientsCount == null) {
        break missingId;
      }

      id = R.id.recipients_info;
      // The generic lookup casts to ContactsCompletionView at this assignment, so a view of the
      // wrong class under recipients_info fails here with ClassCastException.
      ContactsCompletionView recipientsInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientsInfo == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.subject_label;
      TextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.subject_tl;
      LinearLayout subjectTl = ViewBindings.findChildViewById(rootView, id);
      if (subjectTl == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      // Reached only when no break fired. The root must be a RelativeLayout or this cast throws,
      // and the nested binding is passed in place of the raw scroller view.
      return new UiActivityComposeMessageBinding((RelativeLayout) rootView, attAudio, attLink,
          attMedia, attMediaLinks, attSku, binding_attachmentScroller, attachmentsInfo, cmBody,
          cmContactsBtn, cmIsprivate, cmIsreplyall, cmRecipientsBtn, cmSendBtn, cmSubject,
          controlbar, enableReplyallLl, isPrivateTr, isprivateLabel, isreplyallLabel, loadLos,
          loadingAndAdd, markUrgentButton, recipientsCount, recipientsInfo, scrollView1,
          subjectLabel, subjectTl, toLabel);
    }
    // Reached only by a break. id still holds the last id assigned, which is the one whose lookup
    // returned null, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
