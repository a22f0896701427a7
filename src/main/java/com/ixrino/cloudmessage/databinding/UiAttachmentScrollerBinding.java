/*
 * Wraps a layout whose top view is itself a RecyclerView, so no child lookup is needed. bind
 * exposes that single view both as the root and as attachRecyclerView.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

public final class UiAttachmentScrollerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView attachRecyclerView;

  private UiAttachmentScrollerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView attachRecyclerView) {
    this.rootView = rootView;
    this.attachRecyclerView = attachRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAttachmentScrollerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAttachmentScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; when attachToParent is true, parent must be
    // non-null for addView below.
    View root = inflater.inflate(R.layout.ui_attachment_scroller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAttachmentScrollerBinding bind(@NonNull View rootView) {
    // Any null root fails here with the message "rootView" before the casts are reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to this same object; a root that is not a RecyclerView throws
    // ClassCastException here.
    RecyclerView attachRecyclerView = (RecyclerView) rootView;

    return new UiAttachmentScrollerBinding((RecyclerView) rootView, attachRecyclerView);
  }
}
