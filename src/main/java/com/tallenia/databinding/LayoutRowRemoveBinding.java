/*
 * Inflates or wraps the layout_row_remove view tree and exposes its RelativeLayout root, one
 * ImageView and six TextViews as final public fields. Both inflate overloads end in bind, which is
 * the one place the child views are looked up and checked. A binding object therefore exists only
 * when every view was found. Callers either inflate a new tree or pass an already inflated root to
 * bind, then read the fields directly.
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

public final class LayoutRowRemoveBinding implements ViewBinding {
  @NonNull
  private final android.widget.RelativeLayout rootView;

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

  @NonNull
  public final TextView uiLayoutRowSeparator;

  @NonNull
  public final TextView uiLayoutRowSpace;

  private LayoutRowRemoveBinding(@NonNull android.widget.RelativeLayout rootView,
      @NonNull ImageView action, @NonNull TextView firstName, @NonNull TextView groupName,
      @NonNull TextView lastName, @NonNull TextView memberId,
      @NonNull TextView uiLayoutRowSeparator, @NonNull TextView uiLayoutRowSpace) {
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
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no layout params from a parent and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view. The add is done below only on request, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_row_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowRemoveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action;
      // Lookups run in field order, so if both action and first_name were absent, the exception
      // would name action.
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

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when all
      // seven children were found.
      return new LayoutRowRemoveBinding((android.widget.RelativeLayout) rootView, action, firstName,
          groupName, lastName, memberId, uiLayoutRowSeparator, uiLayoutRowSpace);
    }
    // getResourceName yields the package:type/entry form, so a missing member_id gives a message
    // ending in ":id/member_id".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
