/*
 * Binds the activity_image_view layout, where a ConstraintLayout root holds a caption TextView, a
 * PhotoView and a ProgressBar. Both inflate overloads end in bind, which looks up the three
 * children and returns them in final public fields. A layout without one of them makes bind throw
 * a NullPointerException that names the first missing id.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.tallenia.R;

public final class ActivityImageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private; instances are built only by bind once caption, image and progress have all been
   * found.
   */
  private ActivityImageViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView caption,
      @NonNull PhotoView image, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.caption = caption;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, the root's layout_ attributes get no LayoutParams; the two-argument path
    // with a real parent avoids that even when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups go caption, image, progress, and each sets id first. If image is missing, id
    // equals R.id.image at the break, and getResourceName turns it into the text of the exception.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a non-ConstraintLayout root throws
      // ClassCastException only when all three children were found.
      return new ActivityImageViewBinding((ConstraintLayout) rootView, caption, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
