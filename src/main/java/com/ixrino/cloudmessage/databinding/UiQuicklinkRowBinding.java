/*
 * Binds the quick link row layout, a LinearLayout root with one text view, to a typed object.
 * inflate creates the view tree and hands its root to bind. bind looks up the text view by ID and
 * either wraps both views or throws, naming the absent ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiQuicklinkRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quicklinkTv;

  private UiQuicklinkRowBinding(@NonNull LinearLayout rootView, @NonNull TextView quicklinkTv) {
    this.rootView = rootView;
    this.quicklinkTv = quicklinkTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiQuicklinkRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiQuicklinkRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand through addView rather than by the inflater. A true flag
    // with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.ui_quicklink_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiQuicklinkRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.quicklink_tv;
      TextView quicklinkTv = ViewBindings.findChildViewById(rootView, id);
      if (quicklinkTv == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds. A wrong-typed root that also lacks the
      // text view reports the missing ID, not a cast error.
      return new UiQuicklinkRowBinding((LinearLayout) rootView, quicklinkTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
