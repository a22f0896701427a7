/*
 * Inflates the ui_actionbar_attachments_view layout, or wraps a view already inflated from it, and
 * binds its one required child, attachmentName, beneath a LinearLayout root. bind checks that
 * child, throws if it is absent, and otherwise builds the binding, whose fields stay fixed from
 * then on.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarAttachmentsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  private UiActionbarAttachmentsViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentName) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarAttachmentsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params; attaching happens only when the flag is true, and
    // a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ui_actionbar_attachments_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarAttachmentsViewBinding bind(@NonNull View rootView) {
    int id;
    // With a single child there is only one way out of this block, so the error can name only
    // attachment_name.
    missingId: {
      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new UiActionbarAttachmentsViewBinding((LinearLayout) rootView, attachmentName);
    }
    // The numeric id is turned into its resource name so that the exception text says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
