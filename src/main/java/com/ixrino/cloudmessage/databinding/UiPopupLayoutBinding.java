/*
 * Binds the ui_popup_layout layout: a LinearLayout root with an ImageView and two TextViews.
 * inflate builds the view tree and forwards the root to bind. bind finds the three views by id in
 * a fixed order and throws a NullPointerException naming the first absent one, so a returned
 * binding has no null fields.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

@SuppressWarnings("unchecked")
public final class UiPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icRemove;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private UiPopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView icRemove,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icRemove = icRemove;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for the root's layout params. The root joins the parent through addView
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.ui_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiPopupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order is ic_remove, subtitle, title; if subtitle and title are both missing, the
      // message names subtitle.
      id = R.id.ic_remove;
      ImageView icRemove = ViewBindings.findChildViewById(rootView, id);
      if (icRemove == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is of another type.
      return new UiPopupLayoutBinding((LinearLayout) rootView, icRemove, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
