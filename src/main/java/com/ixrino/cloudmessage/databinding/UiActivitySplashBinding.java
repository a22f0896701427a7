/*
 * Wraps the splash layout, whose root is a RelativeLayout holding one ImageView. inflate builds
 * the view tree from the layout resource and passes it to bind. bind finds the image by id and
 * reuses the root itself for the layout field.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView uiActivitySplashImage;

  /**
   * Holds the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout uiActivitySplashLayout;

  private UiActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uiActivitySplashImage, @NonNull RelativeLayout uiActivitySplashLayout) {
    this.rootView = rootView;
    this.uiActivitySplashImage = uiActivitySplashImage;
    this.uiActivitySplashLayout = uiActivitySplashLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the RelativeLayout root; addView runs only
    // for a true flag and needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only the image lookup can break out to the throw, since the second field is taken from the
    // root instead of searched for.
    missingId: {
      id = R.id.ui_activity_splash_image;
      ImageView uiActivitySplashImage = ViewBindings.findChildViewById(rootView, id);
      if (uiActivitySplashImage == null) {
        break missingId;
      }

      // The root carries this id itself, and a search below the root would not find it, so the
      // root is cast directly; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout uiActivitySplashLayout = (RelativeLayout) rootView;

      return new UiActivitySplashBinding((RelativeLayout) rootView, uiActivitySplashImage,
          uiActivitySplashLayout);
    }
    // Runs only when the image is missing, so id always holds R.id.ui_activity_splash_image here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
