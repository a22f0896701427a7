/*
 * Ties the single Button of the ui_activity_force_version_update layout, under a LinearLayout
 * root, to a typed field. inflate builds the tree and passes it to bind, which finds
 * force_update_btn by id and throws if it is absent.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityForceVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button forceUpdateBtn;

  private UiActivityForceVersionUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull Button forceUpdateBtn) {
    this.rootView = rootView;
    this.forceUpdateBtn = forceUpdateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityForceVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityForceVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when present, is used only to compute the root's layout params; false stops the
    // inflater from adding the root.
    View root = inflater.inflate(R.layout.ui_activity_force_version_update, parent, false);
    // parent must not be null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityForceVersionUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field forceUpdateBtn is filled from the id force_update_btn.
      id = R.id.force_update_btn;
      Button forceUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (forceUpdateBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new UiActivityForceVersionUpdateBinding((LinearLayout) rootView, forceUpdateBtn);
    }
    // The message names the missing view by its full resource name, such as
    // package:id/force_update_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
