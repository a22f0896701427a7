/*
 * Binds the attachment list screen layout, a LinearLayout root with one required RecyclerView.
 * inflate loads the layout and passes it to bind, which returns the binding only when that list is
 * found and otherwise throws with its resource name.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityAttachmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView attachmentRv;

  private UiActivityAttachmentListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView attachmentRv) {
    this.rootView = rootView;
    this.attachmentRv = attachmentRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityAttachmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityAttachmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the result is the layout root, not the parent.
    View root = inflater.inflate(R.layout.ui_activity_attachment_list, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityAttachmentListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.attachment_rv;
      RecyclerView attachmentRv = ViewBindings.findChildViewById(rootView, id);
      if (attachmentRv == null) {
        break missingId;
      }

      // Reaching here means attachment_rv was found; the root must be a LinearLayout for the cast
      // to succeed.
      return new UiActivityAttachmentListBinding((LinearLayout) rootView, attachmentRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
