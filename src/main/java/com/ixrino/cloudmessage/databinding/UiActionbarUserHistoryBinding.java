/*
 * Binds the user-history action bar layout, whose root LinearLayout must contain one text view
 * with the attachment_name id. The inflate methods load the layout and then call bind, which
 * returns the binding or throws when that single child is absent.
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

public final class UiActionbarUserHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  private UiActionbarUserHistoryBinding(@NonNull LinearLayout rootView,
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
  public static UiActionbarUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Nothing is attached here; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is done by hand below, so the returned view is
    // the layout root, not the parent.
    View root = inflater.inflate(R.layout.ui_actionbar_user_history, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarUserHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      // With a single required child, reaching this line means attachment_name was found; the root
      // must still be a LinearLayout or the cast throws.
      return new UiActionbarUserHistoryBinding((LinearLayout) rootView, attachmentName);
    }
    // Only attachment_name can be named here, since it is the sole id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
