/*
 * Holds typed references to the ui_activity_user_history layout: its LinearLayout root and one
 * ListView. Both inflate methods build the view tree and end in bind, which can also take a root
 * inflated elsewhere. If the ListView is absent, bind throws a NullPointerException naming the id,
 * so a built instance never holds a null.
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

public final class UiActivityUserHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView userHistoryListView;

  private UiActivityUserHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ListView userHistoryListView) {
    this.rootView = rootView;
    this.userHistoryListView = userHistoryListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityUserHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here. Adding the root to parent happens
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_user_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityUserHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.user_history_list_view;
      ListView userHistoryListView = ViewBindings.findChildViewById(rootView, id);
      if (userHistoryListView == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a root that is not a LinearLayout but does contain the
      // list fails here with ClassCastException.
      return new UiActivityUserHistoryBinding((LinearLayout) rootView, userHistoryListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
