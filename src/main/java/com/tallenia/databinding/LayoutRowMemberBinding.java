/*
 * Binds the member row layout: a RelativeLayout root with an ImageView action and TextViews
 * firstName, id_2 and lastName. bind resolves the four children by ID and keeps the current ID in
 * a local, so a null result can be reported by resource name. It creates the holder only when all
 * four are present.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutRowMemberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView firstName;

  /**
   * Holds the TextView that bind finds under R.id.id.
   */
  @NonNull
  public final TextView id_2;

  @NonNull
  public final TextView lastName;

  private LayoutRowMemberBinding(@NonNull RelativeLayout rootView, @NonNull ImageView action,
      @NonNull TextView firstName, @NonNull TextView id_2, @NonNull TextView lastName) {
    this.rootView = rootView;
    this.action = action;
    this.firstName = firstName;
    this.id_2 = id_2;
    this.lastName = lastName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it carries no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_row_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowMemberBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.first_name;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      // The local int id is set to R.id.id, and the view found under it goes into id_2. An absent
      // view here is reported under that ID's resource name.
      id = R.id.id;
      TextView id_2 = ViewBindings.findChildViewById(rootView, id);
      if (id_2 == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      // The root cast happens only after all four lookups, so a wrong root type surfaces as
      // ClassCastException only for layouts whose children are all present.
      return new LayoutRowMemberBinding((RelativeLayout) rootView, action, firstName, id_2,
          lastName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
