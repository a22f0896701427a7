/*
 * Builds a typed view holder for the ui_activity_message_detail layout, whose root must be a
 * LinearLayout. Callers either inflate through one of the two inflate overloads or pass an
 * existing tree to bind. Every path ends in bind, which looks up each required id beneath the root
 * in a fixed order and stops at the first one that is absent. The private constructor runs only
 * when all lookups succeed, so a returned instance never holds a null field. The object keeps no
 * state beyond these final references, and getRoot hands back the same root view on each call.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichTextView;

/**
 * Each public field is a direct reference into the inflated tree, so changing text or visibility
 * through it changes what is on screen. The fields are final and cannot be repointed after bind.
 */
public final class UiActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the capitalised name of its id, R.id.HorizontalScrollView01, so it is
   * referenced with a leading capital.
   */
  @NonNull
  public final HorizontalScrollView HorizontalScrollView01;

  @NonNull
  public final TextView attachmentsInfo;

  @NonNull
  public final LinearLayout attachmentsLayout;

  /**
   * Typed as RichTextView rather than TextView, so the lookup of body_text in bind succeeds only
   * if the layout's view at that id is of a compatible class. Otherwise the assignment fails with
   * a ClassCastException.
   */
  @NonNull
  public final RichTextView bodyText;

  @NonNull
  public final TextView deleteBtnTop;

  @NonNull
  public final TextView deleteBtnTrash;

  @NonNull
  public final Button deliveryReportBtn;

  @NonNull
  public final TextView folderBtnTop;

  @NonNull
  public final TextView forwardBtnTop;

  @NonNull
  public final TextView fromDateText;

  @NonNull
  public final TextView fromText;

  @NonNull
  public final TextView fromTimeText;

  @NonNull
  public final LinearLayout msgdetailLl;

  @NonNull
  public final LinearLayout publicMessageLayout;

  @NonNull
  public final TextView recallBtnTop;

  @NonNull
  public final TextView recipientsHeaderText;

  @NonNull
  public final LinearLayout recipientsInfo;

  @NonNull
  public final TextView replyBtnTop;

  @NonNull
  public final TextView replyallBtnTop;

  @NonNull
  public final TextView resendBtnTop;

  @NonNull
  public final TextView restoreBtnTrash;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final ImageView senderImage;

  @NonNull
  public final ProgressBar senderImageProgress;

  @NonNull
  public final RichTextView subjectLabel;

  @NonNull
  public final LinearLayout trashMessageLayout;

  @NonNull
  public final ImageView urgentIcon;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The arguments arrive in the same order in which the fields are declared.
   */
  private UiActivityMessageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView HorizontalScrollView01, @NonNull TextView attachmentsInfo,
      @NonNull LinearLayout attachmentsLayout, @NonNull RichTextView bodyText,
      @NonNull TextView deleteBtnTop, @NonNull TextView deleteBtnTrash,
      @NonNull Button deliveryReportBtn, @NonNull TextView folderBtnTop,
      @NonNull TextView forwardBtnTop, @NonNull TextView fromDateText, @NonNull TextView fromText,
      @NonNull TextView fromTimeText, @NonNull LinearLayout msgdetailLl,
      @NonNull LinearLayout publicMessageLayout, @NonNull TextView recallBtnTop,
      @NonNull TextView recipientsHeaderText, @NonNull LinearLayout recipientsInfo,
      @NonNull TextView replyBtnTop, @NonNull TextView replyallBtnTop,
      @NonNull TextView resendBtnTop, @NonNull TextView restoreBtnTrash,
      @NonNull ScrollView scrollView1, @NonNull ImageView senderImage,
      @NonNull ProgressBar senderImageProgress, @NonNull RichTextView subjectLabel,
      @NonNull LinearLayout trashMessageLayout, @NonNull ImageView urgentIcon) {
    this.rootView = rootView;
    this.HorizontalScrollView01 = HorizontalScrollView01;
    this.attachmentsInfo = attachmentsInfo;
    this.attachmentsLayout = attachmentsLayout;
    this.bodyText = bodyText;
    this.deleteBtnTop = deleteBtnTop;
    this.deleteBtnTrash = deleteBtnTrash;
    this.deliveryReportBtn = deliveryReportBtn;
    this.folderBtnTop = folderBtnTop;
    this.forwardBtnTop = forwardBtnTop;
    this.fromDateText = fromDateText;
    this.fromText = fromText;
    this.fromTimeText = fromTimeText;
    this.msgdetailLl = msgdetailLl;
    this.publicMessageLayout = publicMessageLayout;
    this.recallBtnTop = recallBtnTop;
    this.recipientsHeaderText = recipientsHeaderText;
    this.recipientsInfo = recipientsInfo;
    this.replyBtnTop = replyBtnTop;
    this.replyallBtnTop = replyallBtnTop;
    this.resendBtnTop = resendBtnTop;
    this.restoreBtnTrash = restoreBtnTrash;
    this.scrollView1 = scrollView1;
    this.senderImage = senderImage;
    this.senderImageProgress = senderImageProgress;
    this.subjectLabel = subjectLabel;
    this.trashMessageLayout = trashMessageLayout;
    this.urgentIcon = urgentIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout stored at construction, which is the view to pass to setContentView
    // or to add to a container.
    return rootView;
  }

  @NonNull
  public static UiActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false, so the root gets no layout params from a parent
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view separately keeps root as the layout's own
    // top view. With attach true, LayoutInflater returns parent instead, and bind would then
    // search and cast the wrong tree.
    View root = inflater.inflate(R.layout.ui_activity_message_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView cannot run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding that view's id,
    // skipping the return. The full success path returns from inside the block, so code after it
    // runs only on failure.
    missingId: {
      // The order of these checks decides which id is reported when several are absent. For
      // example, if both body_text and urgentIcon are missing, binding stops at body_text, which
      // comes first, and urgentIcon is never checked.
      id = R.id.HorizontalScrollView01;
      // findChildViewById searches the descendants of rootView by id and returns null when none
      // matches, which the null checks here rely on.
      HorizontalScrollView HorizontalScrollView01 = ViewBindings.findChildViewById(rootView, id);
      if (HorizontalScrollView01 == null) {
        break missingId;
      }

      id = R.id.attachments_info;
      TextView attachmentsInfo = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsInfo == null) {
        break missingId;
      }

      id = R.id.attachments_layout;
      LinearLayout attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = R.id.body_text;
      RichTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.delete_btn_top;
      TextView deleteBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnTop == null) {
        break missingId;
      }

      id = R.id.delete_btn_trash;
      TextView deleteBtnTrash = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtnTrash == null) {
        break missingId;
      }

      id = R.id.delivery_report_btn;
      Button deliveryReportBtn = ViewBindings.findChildViewById(rootView, id);
      if (deliveryReportBtn == null) {
        break missingId;
      }

      id = R.id.folder_btn_top;
      TextView folderBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (folderBtnTop == null) {
        break missingId;
      }

      id = R.id.forward_btn_top;
      TextView forwardBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (forwardBtnTop == null) {
        break missingId;
      }

      id = R.id.from_date_text;
      TextView fromDateText = ViewBindings.findChildViewById(rootView, id);
      if (fromDateText == null) {
        break missingId;
      }

      id = R.id.from_text;
      TextView fromText = ViewBindings.findChildViewById(rootView, id);
      if (fromText == null) {
        break missingId;
      }

      id = R.id.from_time_text;
      TextView fromTimeText = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeText == null) {
        break missingId;
      }

      id = R.id.msgdetail_ll;
      LinearLayout msgdetailLl = ViewBindings.findChildViewById(rootView, id);
      if (msgdetailLl == null) {
        break missingId;
      }

      id = R.id.public_message_layout;
      LinearLayout publicMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicMessageLayout == null) {
        break missingId;
      }

      id = R.id.recall_btn_top;
      TextView recallBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (recallBtnTop == null) {
        break missingId;
      }

      id = R.id.recipients_header_text;
      TextView recipientsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (recipientsHeaderText == null) {
        break missingId;
      }

      id = R.id.recipients_info;
      LinearLayout recipientsInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientsInfo == null) {
        break missingId;
      }

      id = R.id.reply_btn_top;
      TextView replyBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (replyBtnTop == null) {
        break missingId;
      }

      id = R.id.replyall_btn_top;
      TextView replyallBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (replyallBtnTop == null) {
        break missingId;
      }

      id = R.id.resend_btn_top;
      TextView resendBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (resendBtnTop == null) {
        break missingId;
      }

      id = R.id.restore_btn_trash;
      TextView restoreBtnTrash = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtnTrash == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.sender_image;
      ImageView senderImage = ViewBindings.findChildViewById(rootView, id);
      if (senderImage == null) {
        break missingId;
      }

      id = R.id.sender_image_progress;
      ProgressBar senderImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (senderImageProgress == null) {
        break missingId;
      }

      id = R.id.subject_label;
      RichTextView subjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (subjectLabel == null) {
        break missingId;
      }

      id = R.id.trash_message_layout;
      LinearLayout trashMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (trashMessageLayout == null) {
        break missingId;
      }

      id = R.id.urgentIcon;
      ImageView urgentIcon = ViewBindings.findChildViewById(rootView, id);
      if (urgentIcon == null) {
        break missingId;
      }

      // The cast requires the bound tree's top view to be a LinearLayout. Any other root type
      // throws ClassCastException here, even after every child lookup has succeeded.
      return new UiActivityMessageDetailBinding((LinearLayout) rootView, HorizontalScrollView01,
          attachmentsInfo, attachmentsLayout, bodyText, deleteBtnTop, deleteBtnTrash,
          deliveryReportBtn, folderBtnTop, forwardBtnTop, fromDateText, fromText, fromTimeText,
          msgdetailLl, publicMessageLayout, recallBtnTop, recipientsHeaderText, recipientsInfo,
          replyBtnTop, replyallBtnTop, resendBtnTop, restoreBtnTrash, scrollView1, senderImage,
          senderImageProgress, subjectLabel, trashMessageLayout, urgentIcon);
    }
    // getResourceName turns the int id into "package:type/name", e.g.
    // "com.ixrino.cloudmessage:id/attachments_info", so the message names the absent view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with this unchecked exception, and no partially filled binding
    // is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
