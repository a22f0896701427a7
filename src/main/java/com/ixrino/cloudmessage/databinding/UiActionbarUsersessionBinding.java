/*
 * Wraps the user session action bar layout, whose root LinearLayout must hold an application name
 * text view, a top RelativeLayout and two image buttons. Inflating goes through inflate, which
 * always ends in bind. bind resolves each child by id and throws before building anything if one
 * is absent, so the binding is all or nothing.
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

public final class UiActionbarUsersessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applicationName;

  @NonNull
  public final ImageButton checkVersion;

  @NonNull
  public final RelativeLayout topRl;

  @NonNull
  public final ImageButton userHistory;

  private UiActionbarUsersessionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applicationName, @NonNull ImageButton checkVersion,
      @NonNull RelativeLayout topRl, @NonNull ImageButton userHistory) {
    this.rootView = rootView;
    this.applicationName = applicationName;
    this.checkVersion = checkVersion;
    this.topRl = topRl;
    this.userHistory = userHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarUsersessionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarUsersessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the returned view is the inflated root.
    View root = inflater.inflate(R.layout.ui_actionbar_usersession, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarUsersessionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // The four lookups run in the order application_name, check_version, top_rl, user_history, and
    // only the first failure is reported.
    missingId: {
      id = R.id.application_name;
      TextView applicationName = ViewBindings.findChildViewById(rootView, id);
      if (applicationName == null) {
        break missingId;
      }

      id = R.id.check_version;
      ImageButton checkVersion = ViewBindings.findChildViewById(rootView, id);
      if (checkVersion == null) {
        break missingId;
      }

      id = R.id.top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      id = R.id.user_history;
      ImageButton userHistory = ViewBindings.findChildViewById(rootView, id);
      if (userHistory == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with a different root type throws
      // ClassCastException.
      return new UiActionbarUsersessionBinding((LinearLayout) rootView, applicationName,
          checkVersion, topRl, userHistory);
    }
    // getResourceName turns the numeric id into a readable package:id/name string, so a missing
    // top_rl is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
