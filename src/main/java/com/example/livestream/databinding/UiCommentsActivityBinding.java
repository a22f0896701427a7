/*
 * Holds direct references to the comment screen's views in the ui_comments_activity layout, found
 * once by id when the binding is created. Both inflate overloads end in bind. bind looks up each
 * of six required child views in turn and throws with the resource name of the first one that is
 * missing.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;

public final class UiCommentsActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etCommentInput;

  @NonNull
  public final ImageButton ibCommentSend;

  @NonNull
  public final CircleImageView ivCommentUserThumb;

  @NonNull
  public final RecyclerView rvSavedCommentsList;

  @NonNull
  public final TextView tvNoComments;

  @NonNull
  public final ConstraintLayout uiCommentsActivityInputContainer;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private UiCommentsActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etCommentInput, @NonNull ImageButton ibCommentSend,
      @NonNull CircleImageView ivCommentUserThumb, @NonNull RecyclerView rvSavedCommentsList,
      @NonNull TextView tvNoComments, @NonNull ConstraintLayout uiCommentsActivityInputContainer) {
    this.rootView = rootView;
    this.etCommentInput = etCommentInput;
    this.ibCommentSend = ibCommentSend;
    this.ivCommentUserThumb = ivCommentUserThumb;
    this.rvSavedCommentsList = rvSavedCommentsList;
    this.tvNoComments = tvNoComments;
    this.uiCommentsActivityInputContainer = uiCommentsActivityInputContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCommentsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCommentsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params, while the attach is done
    // by hand below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_comments_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCommentsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming exactly the view that
    // was not found. The code after the block uses it for the message. Lookups search the children
    // below rootView, not rootView itself.
    missingId: {
      id = R.id.et_comment_input;
      EditText etCommentInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCommentInput == null) {
        break missingId;
      }

      id = R.id.ib_comment_send;
      ImageButton ibCommentSend = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (ibCommentSend == null) {
        break missingId;
      }

      id = R.id.iv_comment_user_thumb;
      CircleImageView ivCommentUserThumb = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCommentUserThumb == null) {
        break missingId;
      }

      id = R.id.rv_saved_comments_list;
      RecyclerView rvSavedCommentsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvSavedCommentsList == null) {
        break missingId;
      }

      id = R.id.tv_no_comments;
      TextView tvNoComments = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoComments == null) {
        break missingId;
      }

      id = R.id.ui_comments_activity_input_container;
      ConstraintLayout uiCommentsActivityInputContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (uiCommentsActivityInputContainer == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new UiCommentsActivityBinding((RelativeLayout) rootView, etCommentInput, ibCommentSend,
          ivCommentUserThumb, rvSavedCommentsList, tvNoComments, uiCommentsActivityInputContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
