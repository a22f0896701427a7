/*
 * Inflates the ui_actionbar_add_group layout, or wraps a view already inflated from it, and
 * exposes its RelativeLayout root and seven child views as final fields. Both inflate overloads
 * end in bind, and bind is the only path to the private constructor, so an instance exists only
 * after every required child has been found. Callers show getRoot and reach the children through
 * the fields, which never change after construction.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarAddGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView backToAddGroup;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final LinearLayout left;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout right;

  @NonNull
  public final TextView save;

  private UiActionbarAddGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull TextView backToAddGroup, @NonNull TextView groupName, @NonNull LinearLayout left,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout right, @NonNull TextView save) {
    this.rootView = rootView;
    this.add = add;
    this.backToAddGroup = backToAddGroup;
    this.groupName = groupName;
    this.left = left;
    this.progressBar = progressBar;
    this.right = right;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent, so the root gets no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false holds off the
    // attach so it happens below only on request; with attachToParent true and parent null, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_actionbar_add_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarAddGroupBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups run in this fixed order, and each one reassigns id before it searches, so id
      // always names the view that was just looked for.
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.backToAddGroup;
      TextView backToAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (backToAddGroup == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.left;
      LinearLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.right;
      LinearLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a view of another type passed to
      // bind fails here with ClassCastException, even though all seven lookups succeeded.
      return new UiActionbarAddGroupBinding((RelativeLayout) rootView, add, backToAddGroup,
          groupName, left, progressBar, right, save);
    }
    // If both add and save are absent, the message names add, because the search stops at the
    // first gap and save is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
