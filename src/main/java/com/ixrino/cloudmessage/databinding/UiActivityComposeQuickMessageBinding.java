/*
 * Binds the quick-message screen, a RelativeLayout root, to three children: a controlbar view, a
 * RichEditText body and a send Button. inflate builds the tree and defers to bind. bind finds the
 * three in order and throws a NullPointerException naming the first id it cannot find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichEditText;

public final class UiActivityComposeQuickMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View controlbar;

  @NonNull
  public final RichEditText cqmBody;

  @NonNull
  public final Button cqmSendBtn;

  private UiActivityComposeQuickMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull View controlbar, @NonNull RichEditText cqmBody, @NonNull Button cqmSendBtn) {
    this.rootView = rootView;
    this.controlbar = controlbar;
    this.cqmBody = cqmBody;
    this.cqmSendBtn = cqmSendBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityComposeQuickMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityComposeQuickMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is held back here and done below only on request, with parent used just for layout
    // params.
    View root = inflater.inflate(R.layout.ui_activity_compose_quick_message, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityComposeQuickMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // Because id is set before each lookup, a missing cqm_body leaves id as R.id.cqm_body and
    // cqm_send_btn is never looked up.
    missingId: {
      id = R.id.controlbar;
      View controlbar = ViewBindings.findChildViewById(rootView, id);
      if (controlbar == null) {
        break missingId;
      }

      id = R.id.cqm_body;
      RichEditText cqmBody = ViewBindings.findChildViewById(rootView, id);
      if (cqmBody == null) {
        break missingId;
      }

      id = R.id.cqm_send_btn;
      Button cqmSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (cqmSendBtn == null) {
        break missingId;
      }

      // Reached only if all three lookups succeed; the root cast throws ClassCastException for a
      // non-RelativeLayout view.
      return new UiActivityComposeQuickMessageBinding((RelativeLayout) rootView, controlbar,
          cqmBody, cqmSendBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
