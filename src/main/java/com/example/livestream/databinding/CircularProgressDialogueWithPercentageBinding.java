/*
 * Binds a progress dialog layout that shows a DonutProgress ring from the circleprogress library
 * and a message TextView inside a RelativeLayout root. inflate creates the view tree and bind
 * wraps it. bind finds the ring first and the message second, and it returns only when both exist.
 * Otherwise it throws, naming the ID that was not found.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public final class CircularProgressDialogueWithPercentageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DonutProgress circularProgressBar;

  @NonNull
  public final TextView dialogMessage;

  private CircularProgressDialogueWithPercentageBinding(@NonNull RelativeLayout rootView,
      @NonNull DonutProgress circularProgressBar, @NonNull TextView dialogMessage) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.dialogMessage = dialogMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularProgressDialogueWithPercentageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircularProgressDialogueWithPercentageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the returned root still has no parent, and the caller must add
    // it to a dialog or container itself.
    View root = inflater.inflate(R.layout.circular_progress_dialogue_with_percentage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircularProgressDialogueWithPercentageBinding bind(@NonNull View rootView) {
    int id;
    // id tracks whichever lookup ran last. After a break it identifies the missing view: the ring
    // if the first check failed, the message if only the second did.
    missingId: {
      id = R.id.circular_progress_bar;
      // The DonutProgress type must match the view declared under this ID. A different view class
      // under the same ID fails the assignment rather than producing null.
      DonutProgress circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      // Reached only after both checks pass. The root must be a RelativeLayout, or the cast
      // throws.
      return new CircularProgressDialogueWithPercentageBinding((RelativeLayout) rootView,
          circularProgressBar, dialogMessage);
    }
    // Resolving the resource name happens only on failure, so a successful bind never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
