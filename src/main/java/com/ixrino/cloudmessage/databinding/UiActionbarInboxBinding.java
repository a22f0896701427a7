/*
 * Maps the ui_actionbar_inbox layout onto a holder with six public final child views under a
 * LinearLayout root: three ImageButtons, a TextView, a RelativeLayout and a ProgressBar. Inflation
 * and binding are separate steps: inflate creates the tree and delegates to bind, and bind works
 * on any tree that carries the same ids. Nothing changes after construction, and getRoot just
 * hands back the root the holder was built around.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarInboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton composeMsge;

  @NonNull
  public final ImageButton folderLabelBtn;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton refreshBtnTop;

  private UiActionbarInboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton composeMsge, @NonNull ImageButton folderLabelBtn,
      @NonNull TextView folderName, @NonNull RelativeLayout headerRl,
      @NonNull ProgressBar progressBar, @NonNull ImageButton refreshBtnTop) {
    this.rootView = rootView;
    this.composeMsge = composeMsge;
    this.folderLabelBtn = folderLabelBtn;
    this.folderName = folderName;
    this.headerRl = headerRl;
    this.progressBar = progressBar;
    this.refreshBtnTop = refreshBtnTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returned as LinearLayout rather than View, so callers can use it as a LinearLayout without
    // casting.
    return rootView;
  }

  @NonNull
  public static UiActionbarInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params suited to parent, while
    // the returned view stays the layout's root, which bind needs.
    View root = inflater.inflate(R.layout.ui_actionbar_inbox, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarInboxBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.compose_msge;
      // findChildViewById searches the views under rootView, so an id set only on rootView itself
      // would not be found.
      ImageButton composeMsge = ViewBindings.findChildViewById(rootView, id);
      if (composeMsge == null) {
        break missingId;
      }

      id = R.id.folder_label_btn;
      ImageButton folderLabelBtn = ViewBindings.findChildViewById(rootView, id);
      if (folderLabelBtn == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_btn_top;
      ImageButton refreshBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtnTop == null) {
        break missingId;
      }

      // Example: with compose_msge, folder_label_btn and folder_name present but header_rl
      // missing, the block breaks with id equal to header_rl. progress_bar and refresh_btn_top are
      // not checked, and the exception names header_rl.
      return new UiActionbarInboxBinding((LinearLayout) rootView, composeMsge, folderLabelBtn,
          folderName, headerRl, progressBar, refreshBtnTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
