/*
 * Wraps the ui_actionbar_sentmessagedetai layout so its root LinearLayout and three required
 * children (two image buttons and a text view) can be used as typed fields. Both inflate overloads
 * end in bind, which looks up each child by id. bind either builds the binding through the private
 * constructor or throws, so any instance it returns has every field set.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarSentmessagedetaiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton composeMsge;

  @NonNull
  public final ImageButton homeBtnTop;

  @NonNull
  public final TextView messageSubject;

  private UiActionbarSentmessagedetaiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton composeMsge, @NonNull ImageButton homeBtnTop,
      @NonNull TextView messageSubject) {
    this.rootView = rootView;
    this.composeMsge = composeMsge;
    this.homeBtnTop = homeBtnTop;
    this.messageSubject = messageSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarSentmessagedetaiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarSentmessagedetaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the call returns the layout's own root rather
    // than the parent; a given parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.ui_actionbar_sentmessagedetai, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarSentmessagedetaiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      id = R.id.compose_msge;
      ImageButton composeMsge = ViewBindings.findChildViewById(rootView, id);
      if (composeMsge == null) {
        break missingId;
      }

      id = R.id.home_btn_top;
      ImageButton homeBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnTop == null) {
        break missingId;
      }

      id = R.id.message_subject;
      TextView messageSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageSubject == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new UiActionbarSentmessagedetaiBinding((LinearLayout) rootView, composeMsge,
          homeBtnTop, messageSubject);
    }
    // id still holds the last id tried, so if compose_msge is found but home_btn_top is not, the
    // message names a resource ending in id/home_btn_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
