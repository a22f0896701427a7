/*
 * Exposes the user profile action bar layout as typed fields: a root LinearLayout, four image
 * buttons, a header RelativeLayout and a title text view. The static inflate methods load the
 * layout and pass it to bind. bind checks the six children one by one in a fixed order and builds
 * the instance only when each one is present. The fields are public and final, so callers read
 * views directly and never see a null.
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

public final class UiActionbarUserprofileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClearCache;

  @NonNull
  public final ImageButton btnDownloadAll;

  @NonNull
  public final ImageButton btnHome;

  @NonNull
  public final ImageButton btnUploadPic;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final TextView userNameHome;

  /**
   * Takes the views that bind has already checked; keeping this private means no instance can hold
   * an unchecked child.
   */
  private UiActionbarUserprofileBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnClearCache, @NonNull ImageButton btnDownloadAll,
      @NonNull ImageButton btnHome, @NonNull ImageButton btnUploadPic,
      @NonNull RelativeLayout headerRl, @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.btnClearCache = btnClearCache;
    this.btnDownloadAll = btnDownloadAll;
    this.btnHome = btnHome;
    this.btnUploadPic = btnUploadPic;
    this.headerRl = headerRl;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarUserprofileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarUserprofileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root, which bind then expects to be a
    // LinearLayout.
    View root = inflater.inflate(R.layout.ui_actionbar_userprofile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarUserprofileBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // The order here decides which missing child is reported: with btn_clear_cache present and
    // both btn_home and header_rl missing, the exception names btn_home because it is checked
    // first.
    missingId: {
      id = R.id.btn_clear_cache;
      ImageButton btnClearCache = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCache == null) {
        break missingId;
      }

      id = R.id.btn_download_all;
      ImageButton btnDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAll == null) {
        break missingId;
      }

      id = R.id.btn_home;
      ImageButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btn_upload_pic;
      ImageButton btnUploadPic = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadPic == null) {
        break missingId;
      }

      id = R.id.header_rl;
      // Assigning to a RelativeLayout means a view of another class under header_rl fails with a
      // ClassCastException on this line, not with the missing-view error.
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      return new UiActionbarUserprofileBinding((LinearLayout) rootView, btnClearCache,
          btnDownloadAll, btnHome, btnUploadPic, headerRl, userNameHome);
    }
    // The name comes from id, which by now holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
