/*
 * Gives typed access to the four children of the remote notification layout: a header text, a
 * label text, a play/pause image and a thumbnail image. inflate builds the RelativeLayout-rooted
 * tree and delegates to bind. bind resolves each child by ID in the order header, label,
 * play/pause, thumb, and stops at the first absent one. A layout missing several of them reports
 * only the earliest in that order. The returned binding keeps the root for getRoot and the four
 * children as final fields that never hold null.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiRemoteNotificationViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView remoteNotificationViewHeader;

  @NonNull
  public final TextView remoteNotificationViewLabel;

  @NonNull
  public final ImageView remoteNotificationViewPlayPause;

  @NonNull
  public final ImageView remoteNotificationViewThumb;

  private UiRemoteNotificationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView remoteNotificationViewHeader,
      @NonNull TextView remoteNotificationViewLabel,
      @NonNull ImageView remoteNotificationViewPlayPause,
      @NonNull ImageView remoteNotificationViewThumb) {
    this.rootView = rootView;
    this.remoteNotificationViewHeader = remoteNotificationViewHeader;
    this.remoteNotificationViewLabel = remoteNotificationViewLabel;
    this.remoteNotificationViewPlayPause = remoteNotificationViewPlayPause;
    this.remoteNotificationViewThumb = remoteNotificationViewThumb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of the ViewBinding interface to RelativeLayout, so callers can
    // use layout-specific methods without a cast.
    return rootView;
  }

  @NonNull
  public static UiRemoteNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRemoteNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below, not by the inflater. A caller passing true must supply a
    // non-null parent.
    View root = inflater.inflate(R.layout.ui_remote_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRemoteNotificationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.remote_notification_view_header;
      // findChildViewById is generic, so assigning its result to TextView inserts a cast. A view
      // with this ID of another type throws ClassCastException instead of leaving the block.
      TextView remoteNotificationViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (remoteNotificationViewHeader == null) {
        break missingId;
      }

      id = R.id.remote_notification_view_label;
      TextView remoteNotificationViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (remoteNotificationViewLabel == null) {
        break missingId;
      }

      id = R.id.remote_notification_view_play_pause;
      // Reached only when header and label were both found. If the play/pause image is absent, id
      // still holds its ID when the block exits.
      ImageView remoteNotificationViewPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (remoteNotificationViewPlayPause == null) {
        break missingId;
      }

      id = R.id.remote_notification_view_thumb;
      ImageView remoteNotificationViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (remoteNotificationViewThumb == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all four lookups, so a missing child is reported
      // before a wrong root type is.
      return new UiRemoteNotificationViewBinding((RelativeLayout) rootView,
          remoteNotificationViewHeader, remoteNotificationViewLabel,
          remoteNotificationViewPlayPause, remoteNotificationViewThumb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
