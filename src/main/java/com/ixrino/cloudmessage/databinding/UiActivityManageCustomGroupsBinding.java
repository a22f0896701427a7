/*
 * Inflates the ui_activity_manage_custom_groups layout, or takes an already inflated tree, and
 * returns an object whose fields point straight at its views. Both inflate overloads end in bind.
 * bind finds the groups_lv ListView under the root and passes it, with the root, to the private
 * constructor. The result holds no other state, and its fields never change.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityManageCustomGroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView groupsLv;

  private UiActivityManageCustomGroupsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView groupsLv) {
    this.rootView = rootView;
    this.groupsLv = groupsLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityManageCustomGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityManageCustomGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from parent's layout
    // params, while bind still runs on the detached root. When attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.ui_activity_manage_custom_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityManageCustomGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.groups_lv;
      ListView groupsLv = ViewBindings.findChildViewById(rootView, id);
      if (groupsLv == null) {
        break missingId;
      }

      return new UiActivityManageCustomGroupsBinding((LinearLayout) rootView, groupsLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
