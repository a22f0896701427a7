/*
 * Inflates or wraps the groups-list layout, exposing its LinearLayout root and a single ListView
 * found by ID. bind throws if that view is absent, so a returned binding always holds both.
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

public final class UiActivityGroupsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView groupsListView;

  private UiActivityGroupsListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView groupsListView) {
    this.rootView = rootView;
    this.groupsListView = groupsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityGroupsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityGroupsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attachment happens below if requested.
    // Attaching separately keeps root as the inflated view rather than the parent, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_groups_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityGroupsListBinding bind(@NonNull View rootView) {
    // With only one required child there is no labeled block: a failed lookup throws right away
    // with the ID's resource name. A root that is not a LinearLayout fails at the later cast.
    int id = R.id.groups_list_view;
    ListView groupsListView = ViewBindings.findChildViewById(rootView, id);
    if (groupsListView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UiActivityGroupsListBinding((LinearLayout) rootView, groupsListView);
  }
}
