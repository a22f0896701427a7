/*
 * Holds typed references to the round thumbnail and the username text of one reaction_list_item
 * row, under a RelativeLayout root. inflate builds the row and passes its root to bind. bind finds
 * both children by id and throws, naming the first one absent, so any holder it returns has both
 * views.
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

public final class ReactionListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivReactionItemThumb;

  @NonNull
  public final TextView tvReactionUsername;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private ReactionListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivReactionItemThumb, @NonNull TextView tvReactionUsername) {
    this.rootView = rootView;
    this.ivReactionItemThumb = ivReactionItemThumb;
    this.tvReactionUsername = tvReactionUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the row root rather than the parent; a given
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.reaction_list_item, parent, false);
    // If attachToParent is true with a null parent, this line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactionListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // The thumbnail is checked first, so when both views are missing the message names
    // iv_reaction_item_thumb.
    missingId: {
      id = R.id.iv_reaction_item_thumb;
      CircleImageView ivReactionItemThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivReactionItemThumb == null) {
        break missingId;
      }

      id = R.id.tv_reaction_username;
      TextView tvReactionUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvReactionUsername == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ReactionListItemBinding((RelativeLayout) rootView, ivReactionItemThumb,
          tvReactionUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
