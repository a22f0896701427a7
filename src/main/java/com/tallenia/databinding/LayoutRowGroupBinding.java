/*
 * Binds a row layout built on a RelativeLayout root. The root contains a nested RelativeLayout,
 * row, plus an ImageView action and TextViews header, members, name and selected. bind finds the
 * six children by ID in field order and only then creates the holder. The first one missing stops
 * the search, and its resource name goes into a NullPointerException. inflate goes through bind,
 * so both entry points apply the same checks.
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

public final class LayoutRowGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView action;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView members;

  @NonNull
  public final TextView name;

  /**
   * A second RelativeLayout, distinct from rootView: it is looked up as a child by R.id.row, while
   * rootView is the view bind was given.
   */
  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final TextView selected;

  private LayoutRowGroupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView action,
      @NonNull TextView header, @NonNull TextView members, @NonNull TextView name,
      @NonNull RelativeLayout row, @NonNull TextView selected) {
    this.rootView = rootView;
    this.action = action;
    this.header = header;
    this.members = members;
    this.name = name;
    this.row = row;
    this.selected = selected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRowGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_row_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRowGroupBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.action;
      ImageView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.members;
      TextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.row;
      // Declared type RelativeLayout, so the view under R.id.row must be one, or the assignment
      // throws ClassCastException before the null check runs.
      RelativeLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.selected;
      // selected is the last of six lookups; reaching the return means none was null.
      TextView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      return new LayoutRowGroupBinding((RelativeLayout) rootView, action, header, members, name,
          row, selected);
    }
    // For an absent header, for example, id is R.id.header here, and the message ends with that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
