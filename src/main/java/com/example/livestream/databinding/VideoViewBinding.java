/*
 * Abstract data binding type for the video_view layout, with static factories that inflate or bind
 * that layout. Each overload without a component supplies DataBindingUtil's default component. It
 * then forwards to the deprecated overload, which does the work through inflateInternal or the
 * ViewDataBinding bind lookup keyed by R.layout.video_view.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.R;

public abstract class VideoViewBinding extends ViewDataBinding {
  protected VideoViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Passes on the local field count chosen by the concrete subclass; VideoViewBindingImpl uses
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates video_view and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<VideoViewBinding>inflateInternal(inflater, R.layout.video_view, root, attachToRoot, component);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same path as the four-argument overload, with no parent and no attach.
    return ViewDataBinding.<VideoViewBinding>inflateInternal(inflater, R.layout.video_view, null, false, component);
  }

  public static VideoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by the layout id, and the cast assumes the binding found for view is one
    // for video_view.
    return (VideoViewBinding)bind(component, view, R.layout.video_view);
  }
}
