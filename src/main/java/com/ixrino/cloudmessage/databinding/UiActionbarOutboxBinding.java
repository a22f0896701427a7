/*
 * Wraps the ui_actionbar_outbox layout: a LinearLayout root with a RelativeLayout, an ImageButton
 * and a TextView, each exposed as a public final field. Either inflate overload produces the tree
 * and calls bind. Bind checks the three ids in turn and returns the holder only when all are
 * present; otherwise it throws with the name of the first missing one.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarOutboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ImageButton retryMsgs;

  @NonNull
  public final TextView userNameHome;

  /**
   * Private, and bind is the only caller, so every field is non-null once an instance exists.
   */
  private UiActionbarOutboxBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerRl, @NonNull ImageButton retryMsgs,
      @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.headerRl = headerRl;
    this.retryMsgs = retryMsgs;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarOutboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarOutboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here, and attaching is done separately below, so the returned
    // view stays the layout root.
    View root = inflater.inflate(R.layout.ui_actionbar_outbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarOutboxBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.retry_msgs;
      // Example: if header_rl is found but retry_msgs is not, id stays at retry_msgs,
      // user_name_home is skipped, and the message names retry_msgs.
      ImageButton retryMsgs = ViewBindings.findChildViewById(rootView, id);
      if (retryMsgs == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      return new UiActionbarOutboxBinding((LinearLayout) rootView, headerRl, retryMsgs,
          userNameHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
