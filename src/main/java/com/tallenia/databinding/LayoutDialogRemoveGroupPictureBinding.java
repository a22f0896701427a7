/*
 * Binds the remove-group-picture dialog layout. It inflates the layout or accepts an existing root
 * view, then resolves the remove button and its cancel button by ID and holds them with the root
 * LinearLayout in final fields. bind is the only place that checks the views exist, so every
 * instance has all fields set. A layout lacking either ID fails at bind time rather than at first
 * use.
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

public final class LayoutDialogRemoveGroupPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uiLayoutRemoveGroupPictureBtn;

  @NonNull
  public final TextView uiLayoutRemoveGroupPictureCancelBtn;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutDialogRemoveGroupPictureBinding(@NonNull LinearLayout rootView,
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
  public static LayoutDialogRemoveGroupPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRemoveGroupPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching, so the view is added exactly once,
    // through the addView below.
    View root = inflater.inflate(R.layout.layout_dialog_remove_group_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRemoveGroupPictureBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.ui_layout_remove_group_picture_btn;
      // Looked up first; if it is absent, id still holds this ID when the break reaches the
      // exception below.
      TextView uiLayoutRemoveGroupPictureBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRemoveGroupPictureBtn == null) {
        break missingId;
      }

      id = R.id.ui_layout_remove_group_picture_cancel_btn;
      TextView uiLayoutRemoveGroupPictureCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRemoveGroupPictureCancelBtn == null) {
        break missingId;
      }

      return new LayoutDialogRemoveGroupPictureBinding((LinearLayout) rootView,
          uiLayoutRemoveGroupPictureBtn, uiLayoutRemoveGroupPictureCancelBtn);
    }
    // For a missing cancel button this turns id into a name of the form
    // com.tallenia:id/ui_layout_remove_group_picture_cancel_btn, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
