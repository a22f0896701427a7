/*
 * Binds the reactions layout, a root LinearLayout holding a TextView reactionCount and an
 * ImageView reactionIcon. Callers get an instance from an inflate overload or from bind on an
 * existing view. bind is the only path that builds one, and only after both children are found.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutReactionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reactionCount;

  @NonNull
  public final ImageView reactionIcon;

  /**
   * Receives only views that bind has already checked, so none of the three fields is ever null.
   */
  private LayoutReactionsBinding(@NonNull LinearLayout rootView, @NonNull TextView reactionCount,
      @NonNull ImageView reactionIcon) {
    this.rootView = rootView;
    this.reactionCount = reactionCount;
    this.reactionIcon = reactionIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the parent's layout params shape the root.
    View root = inflater.inflate(R.layout.layout_reactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReactionsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.reaction_count;
      // reactionCount is resolved before reactionIcon, so a layout missing both reports
      // reaction_count.
      TextView reactionCount = ViewBindings.findChildViewById(rootView, id);
      if (reactionCount == null) {
        break missingId;
      }

      id = R.id.reaction_icon;
      ImageView reactionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reactionIcon == null) {
        break missingId;
      }

      return new LayoutReactionsBinding((LinearLayout) rootView, reactionCount, reactionIcon);
    }
    // getResourceName gives the name in package:type/entry form, so the message shows a readable
    // name instead of a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
