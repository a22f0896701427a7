/*
 * Inflates or wraps the image-swap layout, exposing its RelativeLayout root and one
 * ZoomableViewPager found by ID. bind throws if the pager is absent and otherwise builds the
 * binding.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.ZoomableViewPager;

public final class UiActivityImageSwapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomableViewPager vpImages;

  private UiActivityImageSwapBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomableViewPager vpImages) {
    this.rootView = rootView;
    this.vpImages = vpImages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityImageSwapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityImageSwapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. It is dereferenced when attachToParent is true,
    // so it must then be non-null.
    View root = inflater.inflate(R.layout.ui_activity_image_swap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityImageSwapBinding bind(@NonNull View rootView) {
    // With one required view, a failed lookup throws immediately with its resource name. The root
    // is cast to RelativeLayout only after the pager is found.
    int id = R.id.vp_images;
    ZoomableViewPager vpImages = ViewBindings.findChildViewById(rootView, id);
    if (vpImages == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UiActivityImageSwapBinding((RelativeLayout) rootView, vpImages);
  }
}
