/*
 * Inflates the ui_actionbar_attachments layout, or wraps a view already inflated from it, and
 * holds its LinearLayout root and seven child views as final fields. inflate hands the new view to
 * bind, which looks up each child by id, throws on the first one that is absent, and otherwise
 * calls the private constructor. A binding therefore never holds a null child, and its fields stay
 * fixed once it is built.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarAttachmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final ImageView downAttachmentBtn;

  @NonNull
  public final ImageView editAttachmentBtn;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ImageView reorderAttachmentBtn;

  @NonNull
  public final ImageView upAttachmentBtn;

  @NonNull
  public final LinearLayout upDownLl;

  private UiActionbarAttachmentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentName, @NonNull ImageView downAttachmentBtn,
      @NonNull ImageView editAttachmentBtn, @NonNull RelativeLayout headerRl,
      @NonNull ImageView reorderAttachmentBtn, @NonNull ImageView upAttachmentBtn,
      @NonNull LinearLayout upDownLl) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.downAttachmentBtn = downAttachmentBtn;
    this.editAttachmentBtn = editAttachmentBtn;
    this.headerRl = headerRl;
    this.reorderAttachmentBtn = reorderAttachmentBtn;
    this.upAttachmentBtn = upAttachmentBtn;
    this.upDownLl = upDownLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root has no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attaching waits for the flag; asking to
    // attach with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_actionbar_attachments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarAttachmentsBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    // The seven children are searched for in the order written here, so this order decides which
    // id is reported when several are missing.
    missingId: {
      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.down_attachment_btn;
      ImageView downAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (downAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.edit_attachment_btn;
      ImageView editAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (editAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.header_rl;
      // header_rl is also looked up by other bindings; each search runs only below the rootView
      // passed in, so the same id in another layout does not interfere.
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.reorder_attachment_btn;
      ImageView reorderAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (reorderAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.up_attachment_btn;
      ImageView upAttachmentBtn = ViewBindings.findChildViewById(rootView, id);
      if (upAttachmentBtn == null) {
        break missingId;
      }

      id = R.id.up_down_ll;
      LinearLayout upDownLl = ViewBindings.findChildViewById(rootView, id);
      if (upDownLl == null) {
        break missingId;
      }

      // The root must really be a LinearLayout; any other view type fails this cast with
      // ClassCastException.
      return new UiActionbarAttachmentsBinding((LinearLayout) rootView, attachmentName,
          downAttachmentBtn, editAttachmentBtn, headerRl, reorderAttachmentBtn, upAttachmentBtn,
          upDownLl);
    }
    // getResourceName turns the numeric id into its package-qualified name, so a missing header_rl
    // would produce "Missing required view with ID: com.ixrino.cloudmessage:id/header_rl".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
