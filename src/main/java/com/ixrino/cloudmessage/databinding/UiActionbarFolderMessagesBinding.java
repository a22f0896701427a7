/*
 * Wraps the ui_actionbar_folder_messages layout, whose root is a RelativeLayout, in an object
 * exposing its ImageView and ProgressBar children. The inflate overloads create the views and then
 * call bind. Bind can also be called on its own to wrap a tree inflated elsewhere, as long as the
 * root is a RelativeLayout with both ids beneath it.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarFolderMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView folderLabelBtn;

  @NonNull
  public final ProgressBar progressBar;

  private UiActionbarFolderMessagesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView folderLabelBtn, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.folderLabelBtn = folderLabelBtn;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarFolderMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarFolderMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_actionbar_folder_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarFolderMessagesBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.folder_label_btn;
      // Children are checked in field order, so if both ids are absent the error names
      // folder_label_btn, the first one tried.
      ImageView folderLabelBtn = ViewBindings.findChildViewById(rootView, id);
      if (folderLabelBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout, even when both
      // children were found.
      return new UiActionbarFolderMessagesBinding((RelativeLayout) rootView, folderLabelBtn,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
