/*
 * Wraps the ui_activity_video_attachment layout, whose root is itself the only bound view, a
 * VideoView. The inflate methods create the root and hand it to bind, which checks it for null and
 * casts it. No child lookup takes place, so both fields always refer to the same object.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

public final class UiActivityVideoAttachmentBinding implements ViewBinding {
  @NonNull
  private final VideoView rootView;

  @NonNull
  public final VideoView attachmentMediaview;

  private UiActivityVideoAttachmentBinding(@NonNull VideoView rootView,
      @NonNull VideoView attachmentMediaview) {
    this.rootView = rootView;
    this.attachmentMediaview = attachmentMediaview;
  }

  @Override
  @NonNull
  public VideoView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityVideoAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_activity_video_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityVideoAttachmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any other view class. Both constructor
    // arguments are this single view.
    VideoView view = (VideoView) rootView;
    return new UiActivityVideoAttachmentBinding(view, view);
  }
}
