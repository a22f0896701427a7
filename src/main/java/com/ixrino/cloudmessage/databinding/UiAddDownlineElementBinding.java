/*
 * Holds typed references to the nine views of one ui_add_downline_element row, whose root is a
 * RelativeLayout. These are a button, a checkbox, an image, a nested RelativeLayout and five text
 * views. The two inflate overloads build the row from its layout and end in bind, which callers
 * can also call on an existing tree. bind looks up every child by id and constructs the holder
 * only if all nine are present; otherwise it reports the first missing id in a
 * NullPointerException. The fields are final, so a holder points at the same views for its
 * lifetime.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiAddDownlineElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addRemoveAllLos;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView downlineMembers;

  @NonNull
  public final ImageView forwardArro;

  @NonNull
  public final CheckBox includeUser;

  @NonNull
  public final RelativeLayout infoLayer;

  @NonNull
  public final TextView losIncluded;

  @NonNull
  public final TextView memberId;

  @NonNull
  public final TextView memberName;

  private UiAddDownlineElementBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addRemoveAllLos, @NonNull TextView categoryName,
      @NonNull TextView downlineMembers, @NonNull ImageView forwardArro,
      @NonNull CheckBox includeUser, @NonNull RelativeLayout infoLayer,
      @NonNull TextView losIncluded, @NonNull TextView memberId, @NonNull TextView memberName) {
    this.rootView = rootView;
    this.addRemoveAllLos = addRemoveAllLos;
    this.categoryName = categoryName;
    this.downlineMembers = downlineMembers;
    this.forwardArro = forwardArro;
    this.includeUser = includeUser;
    this.infoLayer = infoLayer;
    this.losIncluded = losIncluded;
    this.memberId = memberId;
    this.memberName = memberName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiAddDownlineElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiAddDownlineElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout parameters from the parent without
    // adding the row to it. The explicit addView below does the attach, so a null parent with
    // attachToParent set to true throws.
    View root = inflater.inflate(R.layout.ui_add_downline_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiAddDownlineElementBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Each lookup writes its id into id before searching, so breaking out at any step leaves id
    // holding the first view that was not found. Later ids are never checked: a tree missing both
    // categoryName and memberName reports categoryName.
    missingId: {
      id = R.id.addRemoveAllLos;
      Button addRemoveAllLos = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveAllLos == null) {
        break missingId;
      }

      id = R.id.categoryName;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.downlineMembers;
      TextView downlineMembers = ViewBindings.findChildViewById(rootView, id);
      if (downlineMembers == null) {
        break missingId;
      }

      id = R.id.forwardArro;
      ImageView forwardArro = ViewBindings.findChildViewById(rootView, id);
      if (forwardArro == null) {
        break missingId;
      }

      id = R.id.includeUser;
      CheckBox includeUser = ViewBindings.findChildViewById(rootView, id);
      if (includeUser == null) {
        break missingId;
      }

      id = R.id.infoLayer;
      RelativeLayout infoLayer = ViewBindings.findChildViewById(rootView, id);
      if (infoLayer == null) {
        break missingId;
      }

      id = R.id.losIncluded;
      TextView losIncluded = ViewBindings.findChildViewById(rootView, id);
      if (losIncluded == null) {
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

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException after
      // every lookup has succeeded.
      return new UiAddDownlineElementBinding((RelativeLayout) rootView, addRemoveAllLos,
          categoryName, downlineMembers, forwardArro, includeUser, infoLayer, losIncluded, memberId,
          memberName);
    }
    // The id is turned back into its resource name, for example ending in id/memberId, so the
    // exception names the view to add to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
