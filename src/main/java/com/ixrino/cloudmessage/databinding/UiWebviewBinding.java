/*
 * Binds a LinearLayout-rooted layout whose one child is a WebView to a typed object. inflate
 * builds the tree and passes the root to bind. bind finds the WebView by ID and either wraps it
 * with the root or throws naming the missing ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView attachmentWebview;

  private UiWebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView attachmentWebview) {
    this.rootView = rootView;
    this.attachmentWebview = attachmentWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done below by addView rather than by the inflater, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ui_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.attachment_webview;
      // The generic lookup result is cast to WebView on assignment. A view of another type with
      // this ID throws ClassCastException rather than leaving the block.
      WebView attachmentWebview = ViewBindings.findChildViewById(rootView, id);
      if (attachmentWebview == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after the WebView is found, so a missing WebView is
      // reported first.
      return new UiWebviewBinding((LinearLayout) rootView, attachmentWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
