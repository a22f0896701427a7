/*
 * Binds the following-streams screen: a RelativeLayout root holding a RecyclerView and a TextView.
 * Callers inflate through inflate or wrap an existing root with bind. bind checks each required
 * child in turn and builds the binding only when all are found, so callers can use both fields
 * without null checks. A missing child ends in a NullPointerException that carries the resource
 * name of the first ID not found.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

public final class ActivityFollowingStreamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView uiFollowingStreamsListRv;

  @NonNull
  public final TextView uiFollowingStreamsNoStreamsTv;

  private ActivityFollowingStreamBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView uiFollowingStreamsListRv,
      @NonNull TextView uiFollowingStreamsNoStreamsTv) {
    this.rootView = rootView;
    this.uiFollowingStreamsListRv = uiFollowingStreamsListRv;
    this.uiFollowingStreamsNoStreamsTv = uiFollowingStreamsNoStreamsTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowingStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowingStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation; when attachToParent is true, addView attaches it
    // to parent just below.
    View root = inflater.inflate(R.layout.activity_following_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowingStreamBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order and each reassigns id before searching. If the list is
      // missing, the text view is never searched and the error names the list.
      id = R.id.ui_following_streams_list_rv;
      RecyclerView uiFollowingStreamsListRv = ViewBindings.findChildViewById(rootView, id);
      if (uiFollowingStreamsListRv == null) {
        break missingId;
      }

      // Reaching this point means the list was found. A failure here leaves id on this text view's
      // ID, and that ID is the one reported.
      id = R.id.ui_following_streams_no_streams_tv;
      TextView uiFollowingStreamsNoStreamsTv = ViewBindings.findChildViewById(rootView, id);
      if (uiFollowingStreamsNoStreamsTv == null) {
        break missingId;
      }

      return new ActivityFollowingStreamBinding((RelativeLayout) rootView,
          uiFollowingStreamsListRv, uiFollowingStreamsNoStreamsTv);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It runs
    // only on the break path, never when binding succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
