/*
 * Declares the data-binding holder for the stream_view layout: a host video FrameLayout, a co-host
 * RecyclerView and the LinearLayout root. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.stream_view. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). The concrete subclass supplies
 * the already-found views through the protected constructor.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.livestream.R;

public abstract class StreamViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView coHostList;

  @NonNull
  public final FrameLayout hostVideoView;

  @NonNull
  public final LinearLayout videoHolder;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; it is passed straight
   * through to ViewDataBinding.
   */
  protected StreamViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView coHostList, FrameLayout hostVideoView, LinearLayout videoHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coHostList = coHostList;
    this.hostVideoView = hostVideoView;
    this.videoHolder = videoHolder;
  }

  @NonNull
  public static StreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged. When it is true the inflated layout is added to
    // root; when it is false a non-null root only supplies layout params.
    return ViewDataBinding.<StreamViewBinding>inflateInternal(inflater, R.layout.stream_view, root, attachToRoot, component);
  }

  @NonNull
  public static StreamViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StreamViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StreamViewBinding>inflateInternal(inflater, R.layout.stream_view, null, false, component);
  }

  @NonNull
  public static StreamViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StreamViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from stream_view, because bind resolves the holder
    // by that layout id.
    return (StreamViewBinding)bind(component, view, R.layout.stream_view);
  }
}
