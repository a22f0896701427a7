/*
 * Holds typed references to the views of one ui_attachment_row layout under a LinearLayout root:
 * two text views, for a duration and a name, and three image views. The inflate overloads create
 * the row from its layout and pass it to bind. bind resolves all five children by id and returns
 * the holder only when none is missing; otherwise it throws a NullPointerException carrying the
 * first missing view's resource name.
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

public final class UiAttachmentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attDuration;

  @NonNull
  public final TextView attNameTv;

  @NonNull
  public final ImageView attTickIv;

  @NonNull
  public final ImageView attachLabel;

  @NonNull
  public final ImageView thumb;

  private UiAttachmentRowBinding(@NonNull LinearLayout rootView, @NonNull TextView attDuration,
      @NonNull TextView attNameTv, @NonNull ImageView attTickIv, @NonNull ImageView attachLabel,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.attDuration = attDuration;
    this.attNameTv = attNameTv;
    this.attTickIv = attTickIv;
    this.attachLabel = attachLabel;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAttachmentRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which suits rows a caller places into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAttachmentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_attachment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAttachmentRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // The id variable tracks the lookup in progress, so a break carries out the first absent id;
    // for example, with no att_tick_iv the loop stops there and attach_label and thumb are not
    // searched.
    missingId: {
      id = R.id.att_duration;
      TextView attDuration = ViewBindings.findChildViewById(rootView, id);
      if (attDuration == null) {
        break missingId;
      }

      id = R.id.att_name_tv;
      TextView attNameTv = ViewBindings.findChildViewById(rootView, id);
      if (attNameTv == null) {
        break missingId;
      }

      id = R.id.att_tick_iv;
      ImageView attTickIv = ViewBindings.findChildViewById(rootView, id);
      if (attTickIv == null) {
        break missingId;
      }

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

      // A top view other than a LinearLayout makes this cast throw ClassCastException.
      return new UiAttachmentRowBinding((LinearLayout) rootView, attDuration, attNameTv, attTickIv,
          attachLabel, thumb);
    }
    // The exception message ends in the resource name, such as id/thumb, rather than the numeric
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
