/*
 * Gives typed access to one row of the viewers list layout, viewers_list_item: a circular
 * thumbnail and a username label under a RelativeLayout root. inflate creates the row and hands it
 * to bind. bind looks up both children by id and throws with the resource name of the first one it
 * cannot find.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;

public final class ViewersListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivViewersItemThumb;

  @NonNull
  public final TextView tvViewersUsername;

  /**
   * Private, so a row binding is built only after bind has found both views.
   */
  private ViewersListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivViewersItemThumb, @NonNull TextView tvViewersUsername) {
    this.rootView = rootView;
    this.ivViewersItemThumb = ivViewersItemThumb;
    this.tvViewersUsername = tvViewersUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewersListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewersListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, while parent still provides layout params.
    // attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.viewers_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewersListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. The
    // search covers the children below rootView only.
    missingId: {
      id = R.id.iv_viewers_item_thumb;
      CircleImageView ivViewersItemThumb = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivViewersItemThumb == null) {
        break missingId;
      }

      id = R.id.tv_viewers_username;
      TextView tvViewersUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvViewersUsername == null) {
        break missingId;
      }

      // Reached only when both views exist. The cast fails with ClassCastException if the row root
      // is not a RelativeLayout.
      return new ViewersListItemBinding((RelativeLayout) rootView, ivViewersItemThumb,
          tvViewersUsername);
    }
    // getResourceName converts the recorded id to its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
