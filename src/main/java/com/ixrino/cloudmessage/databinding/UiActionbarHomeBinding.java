/*
 * Holds the views of the ui_actionbar_home layout: a LinearLayout root with three ImageButtons and
 * a TextView, each in its own public final field. The inflate methods build the tree from the
 * layout resource and pass its root to bind. Bind looks up the four ids and either returns a
 * complete binding or throws, naming the first id it could not find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton checkLatestVersion;

  @NonNull
  public final ImageButton logoutBtnTop;

  @NonNull
  public final ImageButton settingsBtnTop;

  @NonNull
  public final TextView userNameHome;

  /**
   * Only bind calls this, after checking every argument against null.
   */
  private UiActionbarHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton checkLatestVersion, @NonNull ImageButton logoutBtnTop,
      @NonNull ImageButton settingsBtnTop, @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.checkLatestVersion = checkLatestVersion;
    this.logoutBtnTop = logoutBtnTop;
    this.settingsBtnTop = settingsBtnTop;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result has no parent and no layout params
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_actionbar_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind receives the layout's own root here, whether or not it was just added to parent.
    return bind(root);
  }

  @NonNull
  public static UiActionbarHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.check_latest_version;
      ImageButton checkLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (checkLatestVersion == null) {
        break missingId;
      }

      id = R.id.logout_btn_top;
      ImageButton logoutBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtnTop == null) {
        break missingId;
      }

      id = R.id.settings_btn_top;
      ImageButton settingsBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtnTop == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so wrapping a tree whose root is another type fails at
      // this cast even though all four children exist.
      return new UiActionbarHomeBinding((LinearLayout) rootView, checkLatestVersion, logoutBtnTop,
          settingsBtnTop, userNameHome);
    }
    // id still holds the last value assigned before the break, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
