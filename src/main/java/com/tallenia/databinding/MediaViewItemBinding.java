/*
 * Binds media_view_item: a ConstraintLayout root, five ImageViews and a RichEditText, all kept in
 * final public fields. The public field rootView is the root itself, while getRoot returns
 * rootView_. Both hold the same object because bind casts the root once for each. inflate builds
 * the layout and hands it to bind, which looks up each child in order and throws on the first one
 * missing.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.emojis.view.RichEditText;
import com.tallenia.R;

public final class MediaViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView backwardArrow;

  @NonNull
  public final ImageView forwardArrow;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final RichEditText message;

  @NonNull
  public final ImageView playButton;

  /**
   * Public alias of the root rather than a child lookup. bind fills it by casting rootView, so it
   * always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView send;

  private MediaViewItemBinding(@NonNull ConstraintLayout rootView_, @NonNull ImageView backwardArrow,
      @NonNull ImageView forwardArrow, @NonNull ImageView imgView, @NonNull RichEditText message,
      @NonNull ImageView playButton, @NonNull ConstraintLayout rootView, @NonNull ImageView send) {
    this.rootView_ = rootView_;
    this.backwardArrow = backwardArrow;
    this.forwardArrow = forwardArrow;
    this.imgView = imgView;
    this.message = message;
    this.playButton = playButton;
    this.rootView = rootView;
    this.send = send;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static MediaViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaViewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.backward_arrow;
      ImageView backwardArrow = ViewBindings.findChildViewById(rootView, id);
      if (backwardArrow == null) {
        break missingId;
      }

      id = R.id.forward_arrow;
      ImageView forwardArrow = ViewBindings.findChildViewById(rootView, id);
      if (forwardArrow == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.message;
      RichEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // Taken by cast instead of findChildViewById, which searches only descendants and so would
      // not return the root. This step cannot fail on absence, so no break follows it.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The first argument becomes rootView_, and the local rootView_ in seventh place becomes the
      // public rootView field. Both are the same ConstraintLayout.
      return new MediaViewItemBinding((ConstraintLayout) rootView, backwardArrow, forwardArrow,
          imgView, message, playButton, rootView_, send);
    }
    // If send is missing, id is R.id.send and the message ends in ":id/send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
