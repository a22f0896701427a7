/*
 * Holds the remove-member dialog layout's root LinearLayout with its cancel and remove TextViews,
 * created by inflating the layout or by binding a view that is already inflated. Whichever entry
 * point is used, bind checks that both children are present before the holder exists, so callers
 * can use the fields without null checks.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutDialogRemoveMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView remove;

  private LayoutDialogRemoveMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancel, @NonNull TextView remove) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top of the bound hierarchy; cancel and remove were found beneath this view.
    return rootView;
  }

  @NonNull
  public static LayoutDialogRemoveMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRemoveMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_remove_member, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRemoveMemberBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      // cancel is checked before remove, so when both are missing the message names cancel,
      // because the first failure ends the lookup.
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new LayoutDialogRemoveMemberBinding((LinearLayout) rootView, cancel, remove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
