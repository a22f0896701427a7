/*
 * Binds layout_user_message_seen_row: the RelativeLayout root plus a CircleImageView, a
 * LinearLayout, an ImageView and three TextViews. inflate creates the tree from
 * R.layout.layout_user_message_seen_row, and bind can also wrap an existing tree. Both reach the
 * private constructor only after all six lookups succeed. statusIndicator and statusLabel are
 * found by their own lookups from the root, not from inside status.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutUserMessageSeenRowBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout status;

  @NonNull
  public final ImageView statusIndicator;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView userId;

  private LayoutUserMessageSeenRowBinding(@NonNull android.widget.RelativeLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView name, @NonNull LinearLayout status,
      @NonNull ImageView statusIndicator, @NonNull TextView statusLabel,
      @NonNull TextView userId) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.status = status;
    this.statusIndicator = statusIndicator;
    this.statusLabel = statusLabel;
    this.userId = userId;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserMessageSeenRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root, so attach it yourself or use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserMessageSeenRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_message_seen_row, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserMessageSeenRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      // A view with this id that is not a CircleImageView throws ClassCastException at this
      // assignment.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      LinearLayout status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      ImageView statusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top view is not a
      // RelativeLayout.
      return new LayoutUserMessageSeenRowBinding((android.widget.RelativeLayout) rootView, avatar,
          name, status, statusIndicator, statusLabel, userId);
    }
    // If status_indicator was found but status_label was not, id still holds R.id.status_label and
    // the message ends in ":id/status_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
