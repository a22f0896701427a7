/*
 * Holds typed references into the ui_layout_attachment_thumb layout: its FrameLayout root and the
 * two ImageViews inside it. Both inflate overloads create the view tree and pass its root to bind.
 * bind finds the two images by id and throws if either is missing, so a returned binding never has
 * a null field.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

@SuppressWarnings("unchecked")
public final class UiLayoutAttachmentThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachLabel;

  @NonNull
  public final ImageView thumb;

  private UiLayoutAttachmentThumbBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView attachLabel, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.attachLabel = attachLabel;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiLayoutAttachmentThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiLayoutAttachmentThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below, and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.ui_layout_attachment_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiLayoutAttachmentThumbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // attach_label is checked before thumb, so when both are absent the exception reports
      // attach_label.
      id = R.id.attach_label;
      ImageView attachLabel = ViewBindings.findChildViewById(rootView, id);
      if (attachLabel == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The cast is unconditional, so a root that is not a FrameLayout throws ClassCastException
      // here instead of the missing-view exception.
      return new UiLayoutAttachmentThumbBinding((FrameLayout) rootView, attachLabel, thumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
