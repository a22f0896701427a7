package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

/**
 * A view binding for <code>ls_progress_dialog.xml</code> that provides direct references to the views in the layout.
 */
public final class LsProgressDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Each field is set once in the private constructor, and instances
   * come only from inflate or bind.
   */
  private final RelativeLayout rootView;

  public final TextView lsProgressDialogMessage;

  public final ProgressBar lsProgressDialogProgress;

  private LsProgressDialogBinding(RelativeLayout rootView, TextView lsProgressDialogMessage,
      ProgressBar lsProgressDialogProgress) {
    this.rootView = rootView;
    this.lsProgressDialogMessage = lsProgressDialogMessage;
    this.lsProgressDialogProgress = lsProgressDialogProgress;
  }

  @Override
  public RelativeLayout getRoot() {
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
  public static LsProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LsProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's root, not parent.
    // Parent still gives layout params; attaching is a separate step below.
    View root = inflater.inflate(R.layout.ls_progress_dialog, parent, false);
    if (attachToParent) {
      // Only dereference of parent: attachToParent true with a null parent throws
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
  public static LsProgressDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the last one tried so a missing view can be named.
    int id;
    // The message is looked up before the progress bar. If both are absent, only the message id is
    // reported.
    missingId: {
      id = R.id.ls_progress_dialog_message;
      TextView lsProgressDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (lsProgressDialogMessage == null) {
        break missingId;
      }

      id = R.id.ls_progress_dialog_progress;
      ProgressBar lsProgressDialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (lsProgressDialogProgress == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a non-RelativeLayout root throws
      // ClassCastException here.
      return new LsProgressDialogBinding((RelativeLayout) rootView, lsProgressDialogMessage,
          lsProgressDialogProgress);
    }
    // id holds the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
