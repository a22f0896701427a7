/*
 * Binds the ui_actionbar_messagedetail layout, a RelativeLayout root with one RichTextView child,
 * so callers get that view as a typed field. The inflate overloads create the tree and pass its
 * root to bind.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichTextView;

public final class UiActionbarMessagedetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RichTextView messageSubject;

  private UiActionbarMessagedetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RichTextView messageSubject) {
    this.rootView = rootView;
    this.messageSubject = messageSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarMessagedetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarMessagedetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the view passed to bind is always the layout's root.
    View root = inflater.inflate(R.layout.ui_actionbar_messagedetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarMessagedetailBinding bind(@NonNull View rootView) {
    // With only one required child, no labelled block is needed: the lookup is checked inline, and
    // a miss throws at once with the id's resource name.
    int id = R.id.message_subject;
    RichTextView messageSubject = ViewBindings.findChildViewById(rootView, id);
    if (messageSubject == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if rootView is not a RelativeLayout.
    return new UiActionbarMessagedetailBinding((RelativeLayout) rootView, messageSubject);
  }
}
