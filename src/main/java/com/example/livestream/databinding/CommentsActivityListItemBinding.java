/*
 * Binds a comment list row built on a ConstraintLayout root, holding a CircleImageView user
 * thumbnail, a timestamp TextView and a TextView that holds the name and content together. inflate
 * produces the row and passes it to bind. bind resolves each child by ID in sequence and returns a
 * fully populated binding. If any child is missing, it throws an exception naming that ID.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;

public final class CommentsActivityListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView ivCommentItemUserThumb;

  @NonNull
  public final TextView tvCommentItemTimeStamp;

  @NonNull
  public final TextView tvCommentItemUserNameAndContent;

  private CommentsActivityListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView ivCommentItemUserThumb,
      @NonNull TextView tvCommentItemTimeStamp,
      @NonNull TextView tvCommentItemUserNameAndContent) {
    this.rootView = rootView;
    this.ivCommentItemUserThumb = ivCommentItemUserThumb;
    this.tvCommentItemTimeStamp = tvCommentItemTimeStamp;
    this.tvCommentItemUserNameAndContent = tvCommentItemUserNameAndContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentsActivityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentsActivityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater. With attachToParent true it is added to parent by
    // addView, and a null parent then throws.
    View root = inflater.inflate(R.layout.comments_activity_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentsActivityListItemBinding bind(@NonNull View rootView) {
    int id;
    // The block exits either by returning a complete binding or by a break. A break skips the
    // constructor, and the code after the block reports the failure.
    missingId: {
      // The thumbnail is looked up first, then the timestamp, then the combined name and content
      // text. The first of these that is absent decides which ID the error names.
      id = R.id.iv_comment_item_user_thumb;
      CircleImageView ivCommentItemUserThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivCommentItemUserThumb == null) {
        break missingId;
      }

      id = R.id.tv_comment_item_time_stamp;
      TextView tvCommentItemTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentItemTimeStamp == null) {
        break missingId;
      }

      id = R.id.tv_comment_item_user_name_and_content;
      TextView tvCommentItemUserNameAndContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentItemUserNameAndContent == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout. Any other root class throws ClassCastException
      // instead of the missing-view exception.
      return new CommentsActivityListItemBinding((ConstraintLayout) rootView,
          ivCommentItemUserThumb, tvCommentItemTimeStamp, tvCommentItemUserNameAndContent);
    }
    // id still holds the failed lookup's ID. For example, with only the timestamp absent, it is
    // tv_comment_item_time_stamp's resource name that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
