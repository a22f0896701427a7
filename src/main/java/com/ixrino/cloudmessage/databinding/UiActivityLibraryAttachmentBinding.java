/*
 * Inflates or wraps the library-attachment layout, whose RelativeLayout root is also the only
 * exposed view, so bind needs no ID lookups.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

public final class UiActivityLibraryAttachmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, set by casting the root in bind, so it exists whenever the binding
   * does.
   */
  @NonNull
  public final RelativeLayout container;

  private UiActivityLibraryAttachmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityLibraryAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityLibraryAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_activity_library_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityLibraryAttachmentBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is what rejects a null root. A non-null root that
    // is not a RelativeLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout container = (RelativeLayout) rootView;

    return new UiActivityLibraryAttachmentBinding((RelativeLayout) rootView, container);
  }
}
