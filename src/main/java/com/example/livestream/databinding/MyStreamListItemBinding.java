package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

/**
 * A view binding for <code>my_stream_list_item.xml</code> that provides direct references to the views in the layout.
 */
public final class MyStreamListItemBinding implements ViewBinding {
  /**
   * rootView and cardView end up as the same CardView instance.
   */
  private final CardView rootView;

  public final Button btnComments;

  public final Button btnDeleteStream;

  public final Button btnLike;

  public final ImageButton btnPlayStream;

  public final CardView cardView;

  public final ImageView ivStreamThumb;

  public final TextView tvDuration;

  public final TextView tvGroupName;

  public final TextView tvPostedTime;

  public final TextView tvStreamTitle;

  public final TextView tvViewsCount;

  private MyStreamListItemBinding(CardView rootView, Button btnComments, Button btnDeleteStream,
      Button btnLike, ImageButton btnPlayStream, CardView cardView, ImageView ivStreamThumb,
      TextView tvDuration, TextView tvGroupName, TextView tvPostedTime, TextView tvStreamTitle,
      TextView tvViewsCount) {
    this.rootView = rootView;
    this.btnComments = btnComments;
    this.btnDeleteStream = btnDeleteStream;
    this.btnLike = btnLike;
    this.btnPlayStream = btnPlayStream;
    this.cardView = cardView;
    this.ivStreamThumb = ivStreamThumb;
    this.tvDuration = tvDuration;
    this.tvGroupName = tvGroupName;
    this.tvPostedTime = tvPostedTime;
    this.tvStreamTitle = tvStreamTitle;
    this.tvViewsCount = tvViewsCount;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code>, without a parent.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @return a new instance of the binding
   */
  @NonNull
  public static MyStreamListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code> and adds its root to <code>parent</code>
   * when <code>attachToParent</code> is set.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @param parent the view group used for layout params and, if attaching, as the parent
   * @param attachToParent whether to add the inflated root to <code>parent</code>
   * @return a new instance of the binding
   */
  @NonNull
  public static MyStreamListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so this returns the item's own root rather than parent.
    // Parent still supplies layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.my_stream_list_item, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so attachToParent true with a null parent throws
      // NullPointerException after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} views in this layout to a new instance of this View Binding.
   *
   * @param rootView the root view of a layout matching this binding
   * @return bound view binding with valid (configured) views indexed
   */
  @NonNull
  public static MyStreamListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the last one tried so a missing view can be named.
    int id;
    // Ten children are looked up in alphabetical order of their ids. The first one missing ends
    // the search and is the only one reported.
    missingId: {
      id = R.id.btn_comments;
      Button btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) {
        break missingId;
      }

      id = R.id.btn_delete_stream;
      Button btnDeleteStream = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteStream == null) {
        break missingId;
      }

      id = R.id.btn_like;
      Button btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_play_stream;
      ImageButton btnPlayStream = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayStream == null) {
        break missingId;
      }

      // cardView is the root itself, not a child lookup, so id is not updated. A root that is not
      // a CardView throws ClassCastException here instead of the missing-view
      // NullPointerException.
      CardView cardView = (CardView) rootView;

      id = R.id.iv_stream_thumb;
      ImageView ivStreamThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivStreamThumb == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_group_name;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tv_posted_time;
      TextView tvPostedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPostedTime == null) {
        break missingId;
      }

      id = R.id.tv_stream_title;
      TextView tvStreamTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStreamTitle == null) {
        break missingId;
      }

      id = R.id.tv_views_count;
      TextView tvViewsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewsCount == null) {
        break missingId;
      }

      // The same root object is passed twice, as rootView and as cardView.
      return new MyStreamListItemBinding((CardView) rootView, btnComments, btnDeleteStream, btnLike,
          btnPlayStream, cardView, ivStreamThumb, tvDuration, tvGroupName, tvPostedTime,
          tvStreamTitle, tvViewsCount);
    }
    // id names the first missing child. getResourceName returns it in the form package:id/name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
