/*
 * Binds ui_list_item, a layout whose root is a single CheckedTextView with no child views to look
 * up. bind only checks for null and casts, so the rootView and folderText fields hold the same
 * view.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

@SuppressWarnings("unchecked")
public final class UiListItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView folderText;

  private UiListItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView folderText) {
    this.rootView = rootView;
    this.folderText = folderText;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs the root's layout params; with attachToParent true the addView call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiListItemBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check bind would return a binding whose
    // fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so folderText is the root itself; a root of another type throws
    // ClassCastException.
    CheckedTextView folderText = (CheckedTextView) rootView;

    return new UiListItemBinding((CheckedTextView) rootView, folderText);
  }
}
