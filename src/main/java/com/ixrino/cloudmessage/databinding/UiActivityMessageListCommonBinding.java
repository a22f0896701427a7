/*
 * Binds the ui_activity_message_list_common layout, whose root is a FrameLayout, to a
 * FloatingActionButton, a ListView, an AppCompat SearchView and an inner FrameLayout. Inflation
 * and binding follow the same path as the other bindings here. inflate builds the tree, bind looks
 * up each id in order, and the private constructor stores the results. The first absent id ends
 * the process with an exception.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class UiActivityMessageListCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ListView myMessagesListView;

  @NonNull
  public final SearchView search;

  @NonNull
  public final FrameLayout searchFrame;

  private UiActivityMessageListCommonBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ListView myMessagesListView,
      @NonNull SearchView search, @NonNull FrameLayout searchFrame) {
    this.rootView = rootView;
    this.fab = fab;
    this.myMessagesListView = myMessagesListView;
    this.search = search;
    this.searchFrame = searchFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityMessageListCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityMessageListCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_activity_message_list_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityMessageListCommonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The ids fab and my_messages_list_view are also looked up by the message list binding. Each
      // binding searches only beneath its own root, so the same id resolves to a different view in
      // each layout.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.my_messages_list_view;
      ListView myMessagesListView = ViewBindings.findChildViewById(rootView, id);
      if (myMessagesListView == null) {
        break missingId;
      }

      id = R.id.search;
      // This is the AppCompat SearchView; a framework android.widget.SearchView at this id would
      // fail the typed assignment.
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_frame;
      FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      // The cast demands a FrameLayout at the top of the tree. searchFrame being a FrameLayout
      // does not satisfy it, since searchFrame is a child of the root.
      return new UiActivityMessageListCommonBinding((FrameLayout) rootView, fab, myMessagesListView,
          search, searchFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
