/*
 * Binds the error dialog layout: a root LinearLayout with two TextViews under the IDs
 * ui_layout_remove_group_picture_btn and ui_layout_remove_group_picture_cancel_btn. These are the
 * same IDs and field names the remove-group-picture dialog binding uses. Each binding resolves
 * them only beneath its own root, so the two dialogs' views are found separately.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutErrorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiLayoutRemoveGroupPictureBtn;

  @NonNull
  public final TextView uiLayoutRemoveGroupPictureCancelBtn;

  private LayoutErrorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView uiLayoutRemoveGroupPictureBtn,
      @NonNull TextView uiLayoutRemoveGroupPictureCancelBtn) {
    this.rootView = rootView;
    this.uiLayoutRemoveGroupPictureBtn = uiLayoutRemoveGroupPictureBtn;
    this.uiLayoutRemoveGroupPictureCancelBtn = uiLayoutRemoveGroupPictureCancelBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached; a caller that needs it in a container must
    // add it, or use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R.layout.layout_error_dialog is inflated against parent only for layout params; it is
    // attached, if at all, by the addView below.
    View root = inflater.inflate(R.layout.layout_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutErrorDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.ui_layout_remove_group_picture_btn;
      TextView uiLayoutRemoveGroupPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRemoveGroupPictureBtn == null) {
        break missingId;
      }

      id = R.id.ui_layout_remove_group_picture_cancel_btn;
      TextView uiLayoutRemoveGroupPictureCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRemoveGroupPictureCancelBtn == null) {
        break missingId;
      }

      // Both lookups succeeded by this point, so no field of the new binding is null.
      return new LayoutErrorDialogBinding((LinearLayout) rootView, uiLayoutRemoveGroupPictureBtn,
          uiLayoutRemoveGroupPictureCancelBtn);
    }
    // The message carries the full resource name rather than the integer ID, so it shows which of
    // the two views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
