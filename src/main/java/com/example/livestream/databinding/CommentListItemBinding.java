/*
 * Binds one comment row: a RelativeLayout root with a delete ImageButton, a comment TextView, a
 * CircleImageView thumbnail and a user-name TextView. An instance is built by inflate, usually
 * with a list's parent and false, or by bind on a recycled root. bind resolves the four children
 * in a fixed order and refuses to build a partial binding. The first absent child aborts with a
 * NullPointerException carrying its resource name.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;

public final class CommentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton commentDeleteBtn;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final CircleImageView commentThumb;

  @NonNull
  public final TextView commentUserName;

  private CommentListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton commentDeleteBtn, @NonNull TextView commentText,
      @NonNull CircleImageView commentThumb, @NonNull TextView commentUserName) {
    this.rootView = rootView;
    this.commentDeleteBtn = commentDeleteBtn;
    this.commentText = commentText;
    this.commentThumb = commentThumb;
    this.commentUserName = commentUserName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row the parent's layout params. That is
    // the form a list item needs before the list adds the row itself.
    View root = inflater.inflate(R.layout.comment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run delete button, comment text, thumbnail, user name. If both text views are
      // missing, the error reports comment_text, because it is checked first.
      id = R.id.comment_delete_btn;
      ImageButton commentDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentDeleteBtn == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.comment_thumb;
      // The thumbnail must be a CircleImageView from the abdularis library, matching the field
      // type.
      CircleImageView commentThumb = ViewBindings.findChildViewById(rootView, id);
      if (commentThumb == null) {
        break missingId;
      }

      id = R.id.comment_user_name;
      TextView commentUserName = ViewBindings.findChildViewById(rootView, id);
      if (commentUserName == null) {
        break missingId;
      }

      // All four lookups succeeded here. The root cast requires a RelativeLayout at the top of the
      // row layout.
      return new CommentListItemBinding((RelativeLayout) rootView, commentDeleteBtn, commentText,
          commentThumb, commentUserName);
    }
    // Every failed lookup lands here through a labelled break. The exception type is
    // NullPointerException even though no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
