/*
 * Ties the ListView of the ui_activity_drafts layout, under a LinearLayout root, to a typed field.
 * inflate builds the tree and passes it to bind; bind looks up drafts_list_view and either returns
 * the binding or throws with that id's name.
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

public final class UiActivityDraftsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView draftsListView;

  private UiActivityDraftsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView draftsListView) {
    this.rootView = rootView;
    this.draftsListView = draftsListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params without adding
    // the root to parent.
    View root = inflater.inflate(R.layout.ui_activity_drafts, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityDraftsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The field draftsListView is filled from the id drafts_list_view, the camel-case form of
      // that name.
      id = R.id.drafts_list_view;
      ListView draftsListView = ViewBindings.findChildViewById(rootView, id);
      if (draftsListView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new UiActivityDraftsBinding((LinearLayout) rootView, draftsListView);
    }
    // Gives the message a readable name, such as package:id/drafts_list_view, instead of the int
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
