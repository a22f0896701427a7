/*
 * Binds the ui_actionbar_feedback layout to typed fields: a LinearLayout root holding a
 * RelativeLayout header and a TextView. Either inflate overload builds the view tree and hands it
 * to bind. Bind finds both children, casts the root and returns a holder whose fields never change
 * afterwards. A missing child makes bind throw rather than return a partial result.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final TextView userNameHome;

  private UiActionbarFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerRl, @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.headerRl = headerRl;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false so that bind receives the layout's own
    // root, while parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.ui_actionbar_feedback, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarFeedbackBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      return new UiActionbarFeedbackBinding((LinearLayout) rootView, headerRl, userNameHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
