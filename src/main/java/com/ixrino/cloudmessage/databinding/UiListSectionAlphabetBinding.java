/*
 * Binds ui_list_section_alphabet, whose root is one TextView with no children. bind rejects null,
 * then casts the root, so rootView and sectionAlphabet refer to the same view.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixrino.cloudmessage.R;

@SuppressWarnings("unchecked")
public final class UiListSectionAlphabetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView sectionAlphabet;

  private UiListSectionAlphabetBinding(@NonNull TextView rootView,
      @NonNull TextView sectionAlphabet) {
    this.rootView = rootView;
    this.sectionAlphabet = sectionAlphabet;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UiListSectionAlphabetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiListSectionAlphabetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only informs the root's layout params; when attachToParent is true the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.ui_list_section_alphabet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiListSectionAlphabetBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so this explicit check is what stops bind from building a
    // binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is needed because the text view is the root itself; a root of any other type
    // throws ClassCastException.
    TextView sectionAlphabet = (TextView) rootView;

    return new UiListSectionAlphabetBinding((TextView) rootView, sectionAlphabet);
  }
}
