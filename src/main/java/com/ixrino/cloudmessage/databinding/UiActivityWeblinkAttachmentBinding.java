/*
 * Binds the five child views of the ui_activity_weblink_attachment layout, a WebView, a TextView,
 * two Buttons and an EditText, under a LinearLayout root. Inflation through either inflate method
 * ends in bind, which finds each child by id from the root. bind stops at the first child that is
 * absent and reports its resource name in a NullPointerException; otherwise the private
 * constructor stores all five.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityWeblinkAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView attachmentWeblinkView;

  @NonNull
  public final TextView weblinkLabel;

  @NonNull
  public final Button weblinkPreviewBtn;

  @NonNull
  public final Button weblinkSaveBtn;

  @NonNull
  public final EditText weblinkText;

  private UiActivityWeblinkAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull WebView attachmentWeblinkView, @NonNull TextView weblinkLabel,
      @NonNull Button weblinkPreviewBtn, @NonNull Button weblinkSaveBtn,
      @NonNull EditText weblinkText) {
    this.rootView = rootView;
    this.attachmentWeblinkView = attachmentWeblinkView;
    this.weblinkLabel = weblinkLabel;
    this.weblinkPreviewBtn = weblinkPreviewBtn;
    this.weblinkSaveBtn = weblinkSaveBtn;
    this.weblinkText = weblinkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityWeblinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityWeblinkAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here. The root is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_weblink_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityWeblinkAttachmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookups follow declaration order, so if both attachment_weblink_view and weblink_text are
      // absent, the error names attachment_weblink_view only.
      id = R.id.attachment_weblink_view;
      WebView attachmentWeblinkView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentWeblinkView == null) {
        break missingId;
      }

      id = R.id.weblink_label;
      TextView weblinkLabel = ViewBindings.findChildViewById(rootView, id);
      if (weblinkLabel == null) {
        break missingId;
      }

      // weblinkPreviewBtn and weblinkSaveBtn share the Button type. If their ids were swapped in
      // the layout, bind would still succeed, with each field pointing at the other button.
      id = R.id.weblink_preview_btn;
      Button weblinkPreviewBtn = ViewBindings.findChildViewById(rootView, id);
      if (weblinkPreviewBtn == null) {
        break missingId;
      }

      id = R.id.weblink_save_btn;
      Button weblinkSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (weblinkSaveBtn == null) {
        break missingId;
      }

      id = R.id.weblink_text;
      EditText weblinkText = ViewBindings.findChildViewById(rootView, id);
      if (weblinkText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all lookups, so a root of another class that still has
      // every id fails here with ClassCastException.
      return new UiActivityWeblinkAttachmentBinding((LinearLayout) rootView, attachmentWeblinkView,
          weblinkLabel, weblinkPreviewBtn, weblinkSaveBtn, weblinkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
