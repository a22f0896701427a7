/*
 * Wraps the video resolution spinner item layout, which binds no child views, so the binding holds
 * only its LinearLayout root. inflate builds the layout and passes the root to bind. bind just
 * checks for null and casts.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

public final class VideoResolutionSettingSpinerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VideoResolutionSettingSpinerItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoResolutionSettingSpinerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoResolutionSettingSpinerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. A true attachToParent with a null parent fails at
    // addView below.
    View root = inflater.inflate(R.layout.video_resolution_setting_spiner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoResolutionSettingSpinerItemBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, a null root is caught here explicitly, and the message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new VideoResolutionSettingSpinerItemBinding((LinearLayout) rootView);
  }
}
