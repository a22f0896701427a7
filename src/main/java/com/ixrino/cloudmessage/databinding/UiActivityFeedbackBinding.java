/*
 * Ties the send Button and the EditText of the ui_activity_feedback layout, under a LinearLayout
 * root, to typed fields. inflate builds the tree from the layout and passes it to bind. bind looks
 * up the button first, then the text field, and builds the binding only if both exist. If either
 * is missing, it throws with the name of the first id it failed to find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button uiActivityFeedbackSendBtn;

  @NonNull
  public final EditText uiActivityFeedbackText;

  private UiActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull Button uiActivityFeedbackSendBtn, @NonNull EditText uiActivityFeedbackText) {
    this.rootView = rootView;
    this.uiActivityFeedbackSendBtn = uiActivityFeedbackSendBtn;
    this.uiActivityFeedbackText = uiActivityFeedbackText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only shapes the root's layout params; false keeps the root unattached
    // until the step below.
    View root = inflater.inflate(R.layout.ui_activity_feedback, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only a fully populated binding; a tree that is missing either view makes it throw
   * instead.
   */
  @NonNull
  public static UiActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The button is checked before the text field, so with both missing the message names
      // ui_activity_feedback_send_btn.
      id = R.id.ui_activity_feedback_send_btn;
      Button uiActivityFeedbackSendBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityFeedbackSendBtn == null) {
        break missingId;
      }

      id = R.id.ui_activity_feedback_text;
      EditText uiActivityFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityFeedbackText == null) {
        break missingId;
      }

      // Both lookups succeeded; a root that is not a LinearLayout throws ClassCastException here.
      return new UiActivityFeedbackBinding((LinearLayout) rootView, uiActivityFeedbackSendBtn,
          uiActivityFeedbackText);
    }
    // Turns the int id into a name such as package:id/ui_activity_feedback_text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
