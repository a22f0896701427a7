/*
 * Gives typed access to the trash action bar layout: a root LinearLayout plus five required
 * children, namely two image buttons, a title text view, a header RelativeLayout and a progress
 * bar. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing view to bind. On every path bind does the lookups, so an instance exists only when all
 * five children were found.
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

public final class UiActionbarTrashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteAllTop;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton refreshBtnTop;

  /**
   * Private, so bind is the only way an instance is made; each field is assigned once from a view
   * that bind has already checked as non-null.
   */
  private UiActionbarTrashBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteAllTop, @NonNull TextView folderName,
      @NonNull RelativeLayout headerRl, @NonNull ProgressBar progressBar,
      @NonNull ImageButton refreshBtnTop) {
    this.rootView = rootView;
    this.deleteAllTop = deleteAllTop;
    this.folderName = folderName;
    this.headerRl = headerRl;
    this.progressBar = progressBar;
    this.refreshBtnTop = refreshBtnTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a container; the caller must add the returned root to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, so the returned root
    // is always the inflated layout.
    View root = inflater.inflate(R.layout.ui_actionbar_trash, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarTrashBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // Lookups follow a fixed order, delete_all_top first and refresh_btn_top last, so when several
    // children are missing only the first in that order is reported.
    missingId: {
      id = R.id.delete_all_top;
      ImageButton deleteAllTop = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllTop == null) {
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

      // Reached only after all five lookups succeed; the root is cast to LinearLayout to match the
      // return type of getRoot.
      return new UiActionbarTrashBinding((LinearLayout) rootView, deleteAllTop, folderName,
          headerRl, progressBar, refreshBtnTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name marks a layout that lacks a required
    // child, instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
