/*
 * Exposes the ten named views of the ui_actionbar_folders layout, under a LinearLayout root, as
 * public final fields. Control runs from either inflate overload to bind. Bind resolves the ids
 * one by one in the order the fields are declared and constructs the holder only once every lookup
 * has succeeded. The object holds nothing but these references, set once in the private
 * constructor, so callers read views straight from the fields.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFolderBtn;

  @NonNull
  public final TextView currentFolderName;

  @NonNull
  public final ImageView downFolderBtn;

  @NonNull
  public final ImageView editFolderBtn;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView reorderFolderBtn;

  @NonNull
  public final LinearLayout upDownLl;

  @NonNull
  public final ImageView upFolderBtn;

  /**
   * Private, so instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private UiActionbarFoldersBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addFolderBtn, @NonNull TextView currentFolderName,
      @NonNull ImageView downFolderBtn, @NonNull ImageView editFolderBtn,
      @NonNull TextView folderName, @NonNull RelativeLayout headerRl,
      @NonNull ProgressBar progressBar, @NonNull ImageView reorderFolderBtn,
      @NonNull LinearLayout upDownLl, @NonNull ImageView upFolderBtn) {
    this.rootView = rootView;
    this.addFolderBtn = addFolderBtn;
    this.currentFolderName = currentFolderName;
    this.downFolderBtn = downFolderBtn;
    this.editFolderBtn = editFolderBtn;
    this.folderName = folderName;
    this.headerRl = headerRl;
    this.progressBar = progressBar;
    this.reorderFolderBtn = reorderFolderBtn;
    this.upDownLl = upDownLl;
    this.upFolderBtn = upFolderBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, even when the caller asks for it. Attaching here would
    // make inflate return the parent, and bind would then look for the ids under the wrong root.
    View root = inflater.inflate(R.layout.ui_actionbar_folders, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarFoldersBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.add_folder_btn;
      ImageView addFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFolderBtn == null) {
        break missingId;
      }

      id = R.id.current_folder_name;
      TextView currentFolderName = ViewBindings.findChildViewById(rootView, id);
      if (currentFolderName == null) {
        break missingId;
      }

      id = R.id.down_folder_btn;
      ImageView downFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (downFolderBtn == null) {
        break missingId;
      }

      id = R.id.edit_folder_btn;
      ImageView editFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (editFolderBtn == null) {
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

      id = R.id.reorder_folder_btn;
      ImageView reorderFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (reorderFolderBtn == null) {
        break missingId;
      }

      id = R.id.up_down_ll;
      // The lookup matches by id only, so if up_down_ll were some other view type, the assignment
      // to LinearLayout would throw ClassCastException instead of breaking out.
      LinearLayout upDownLl = ViewBindings.findChildViewById(rootView, id);
      if (upDownLl == null) {
        break missingId;
      }

      id = R.id.up_folder_btn;
      ImageView upFolderBtn = ViewBindings.findChildViewById(rootView, id);
      if (upFolderBtn == null) {
        break missingId;
      }

      // Example: if add_folder_btn is present but edit_folder_btn is absent, the block is left
      // with id set to edit_folder_btn. The later ids, such as folder_name, are never looked up,
      // and the exception names edit_folder_btn.
      return new UiActionbarFoldersBinding((LinearLayout) rootView, addFolderBtn, currentFolderName,
          downFolderBtn, editFolderBtn, folderName, headerRl, progressBar, reorderFolderBtn,
          upDownLl, upFolderBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; the
    // exception raised is a NullPointerException although no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
