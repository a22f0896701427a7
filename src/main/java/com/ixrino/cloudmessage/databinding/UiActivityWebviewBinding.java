/*
 * Holds typed references to the progress bar, error text, view switcher and web view of the
 * ui_activity_webview layout, whose root is a LinearLayout. Both inflate overloads build the view
 * tree from that layout and pass it to bind, and callers can also call bind directly on a tree
 * they already have. bind returns a holder only when all four children are found, and otherwise
 * throws a NullPointerException naming the first id it could not find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  @NonNull
  public final WebView webview;

  private UiActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvError,
      @NonNull ViewSwitcher viewSwitcher, @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvError = tvError;
    this.viewSwitcher = viewSwitcher;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent is used only to build the root's layout parameters
    // and attaching is done separately below; parent must be non-null when attachToParent is true,
    // or addView throws.
    View root = inflater.inflate(R.layout.ui_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Children are looked up in field order, and each id is stored in id before its lookup; the
    // first child not found breaks out with its id, and the remaining ids are not searched.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout, even
      // when all four children exist.
      return new UiActivityWebviewBinding((LinearLayout) rootView, progressBar, tvError,
          viewSwitcher, webview);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a tree without the
    // web view yields a message ending in id/webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
