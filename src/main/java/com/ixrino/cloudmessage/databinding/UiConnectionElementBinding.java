/*
 * Holds typed references to one ui_connection_element row under a RelativeLayout root: a
 * LinearLayout, two text views and an image view. Both inflate overloads create the row from its
 * layout and pass it to bind. bind finds each of the four children by id and builds the holder
 * only when all are present. Otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiConnectionElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout infoLayer;

  @NonNull
  public final TextView memberId;

  @NonNull
  public final TextView memberName;

  @NonNull
  public final ImageView removeConnection;

  private UiConnectionElementBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout infoLayer, @NonNull TextView memberId, @NonNull TextView memberName,
      @NonNull ImageView removeConnection) {
    this.rootView = rootView;
    this.infoLayer = infoLayer;
    this.memberId = memberId;
    this.memberName = memberName;
    this.removeConnection = removeConnection;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiConnectionElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiConnectionElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters because the inflater is told not to attach; the
    // explicit addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_connection_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiConnectionElementBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Each id is recorded before its lookup, so a break leaves id at the first child not found;
    // with both memberName and removeConnection absent, memberName is reported.
    missingId: {
      id = R.id.infoLayer;
      LinearLayout infoLayer = ViewBindings.findChildViewById(rootView, id);
      if (infoLayer == null) {
        break missingId;
      }

      id = R.id.memberId;
      TextView memberId = ViewBindings.findChildViewById(rootView, id);
      if (memberId == null) {
        break missingId;
      }

      id = R.id.memberName;
      TextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.removeConnection;
      ImageView removeConnection = ViewBindings.findChildViewById(rootView, id);
      if (removeConnection == null) {
        break missingId;
      }

      // The top view must be a RelativeLayout, or this cast throws ClassCastException.
      return new UiConnectionElementBinding((RelativeLayout) rootView, infoLayer, memberId,
          memberName, removeConnection);
    }
    // The message carries the resource name, such as one ending in id/removeConnection, rather
    // than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
