/*
 * Wraps the image attachment viewer layout: a PhotoView from the chrisbanes photoview library and
 * a ProgressBar under a FrameLayout root. inflate builds the view tree from the layout resource
 * and passes it to bind. bind finds both children by id and hands them to a private constructor. A
 * missing child ends bind with a NullPointerException naming the first id not found.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class UiActivitySwapImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as PhotoView, so the view with this id must be that class or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final PhotoView attachmentImageview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; only bind creates instances, after both views were found.
   */
  private UiActivitySwapImageAttachmentBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView attachmentImageview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.attachmentImageview = attachmentImageview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivitySwapImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the root is left detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivitySwapImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the FrameLayout root is returned; a true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.ui_activity_swap_image_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivitySwapImageAttachmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block; if attachment_imageview is found but
    // progressBar is not, id holds R.id.progressBar when the block is left.
    missingId: {
      id = R.id.attachment_imageview;
      PhotoView attachmentImageview = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImageview == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast needs the layout root to be a
      // FrameLayout.
      return new UiActivitySwapImageAttachmentBinding((FrameLayout) rootView, attachmentImageview,
          progressBar);
    }
    // Reports the first missing view by name, such as "com.ixrino.cloudmessage:id/progressBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
