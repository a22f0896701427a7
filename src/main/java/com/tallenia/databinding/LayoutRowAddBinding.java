/*
 * Binds a row layout with a RelativeLayout root, an ImageView action and six TextViews: firstName,
 * groupName, lastName, memberId, uiLayoutRowSeparator and uiLayoutRowSpace. bind accepts a view
 * already inflated elsewhere, while inflate first creates one and then calls bind. Either way,
 * bind resolves all seven children in a fixed order and throws on the first that is absent, so a
 * constructed binding has no null fields.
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

public final class LayoutRowAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView lastName;

  @NonNull
  public final TextView memberId;

  /**
   * Declared as TextView, so the view under R.id.ui_layout_row_separator must be a TextView or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView uiLayoutRowSeparator;

  @NonNull
  public final TextView uiLayoutRowSpace;

  /**
   * Private: bind is the only caller, and it passes the views in the same order as the fields.
   */
  private LayoutRowAddBinding(@NonNull RelativeLayout rootView, @NonNull ImageView action,
      @NonNull TextView firstName, @NonNull TextView groupName, @NonNull TextView lastName,
      @NonNull TextView memberId, @NonNull TextView uiLayoutRowSeparator,
      @NonNull TextView uiLayoutRowSpace) {
    this.rootView = rootView;
    this.action = action;
    this.firstName = firstName;
    this.groupName = groupName;
    this.lastName = lastName;
    this.memberId = memberId;
    this.uiLayoutRowSeparator = uiLayoutRowSeparator;
    this.uiLayoutRowSpace = uiLayoutRowSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached row; its layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_row_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowAddBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      // The seven lookups run action first and ui_layout_row_space last. A layout lacking both
      // member_id and last_name reports last_name, since last_name is checked earlier.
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

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.member_id;
      TextView memberId = ViewBindings.findChildViewById(rootView, id);
      if (memberId == null) {
        break missingId;
      }

      id = R.id.ui_layout_row_separator;
      TextView uiLayoutRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRowSeparator == null) {
        break missingId;
      }

      id = R.id.ui_layout_row_space;
      TextView uiLayoutRowSpace = ViewBindings.findChildViewById(rootView, id);
      if (uiLayoutRowSpace == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after every child is found, so a missing child is
      // reported before a wrong root type would be.
      return new LayoutRowAddBinding((RelativeLayout) rootView, action, firstName, groupName,
          lastName, memberId, uiLayoutRowSeparator, uiLayoutRowSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
