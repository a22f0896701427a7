/*
 * Inflates the ui_actionbar_drafts layout, or wraps a view already inflated from it, and binds its
 * single TextView, draftsTitle, under a LinearLayout root. bind throws NullPointerException naming
 * drafts_title if that view is absent; otherwise it builds a binding whose two fields never
 * change.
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

public final class UiActionbarDraftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView draftsTitle;

  /**
   * Private so that instances come only from bind, after draftsTitle has been checked.
   */
  private UiActionbarDraftsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView draftsTitle) {
    this.rootView = rootView;
    this.draftsTitle = draftsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent supplies layout params only; attaching follows the flag, and true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_actionbar_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarDraftsBinding bind(@NonNull View rootView) {
    int id;
    // With one child, the only way to break out of this block is a missing drafts_title.
    missingId: {
      id = R.id.drafts_title;
      TextView draftsTitle = ViewBindings.findChildViewById(rootView, id);
      if (draftsTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new UiActionbarDraftsBinding((LinearLayout) rootView, draftsTitle);
    }
    // The id is resolved to its resource name so the exception states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
