/*
 * Binds the spinner item layout to a typed object whose one child is a GothicStyledTextView from
 * the app's utils package. inflate builds the LinearLayout-rooted tree and hands it to bind. bind
 * looks up the text view by ID, then wraps it with the cast root or throws naming the missing ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.GothicStyledTextView;

public final class UiSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GothicStyledTextView spinnerItemText;

  private UiSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull GothicStyledTextView spinnerItemText) {
    this.rootView = rootView;
    this.spinnerItemText = spinnerItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is done by hand with addView, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.ui_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSpinnerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.spinner_item_text;
      // The generic lookup result is cast to GothicStyledTextView on assignment. A plain view with
      // this ID throws ClassCastException rather than taking the missing-view path.
      GothicStyledTextView spinnerItemText = ViewBindings.findChildViewById(rootView, id);
      if (spinnerItemText == null) {
        break missingId;
      }

      // The root cast happens only after the child is found, so a missing child is reported first.
      return new UiSpinnerItemBinding((LinearLayout) rootView, spinnerItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
