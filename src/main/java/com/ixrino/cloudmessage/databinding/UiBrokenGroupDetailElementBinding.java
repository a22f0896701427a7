/*
 * Holds typed references to the nine views of one ui_broken_group_detail_element row under a
 * RelativeLayout root. The row has a button, a checkbox, an image, a nested RelativeLayout and
 * five text views. It binds the same ids, in the same order and with the same view types, as
 * UiAddDownlineElementBinding, but inflates its own layout resource. Both inflate overloads end in
 * bind, which returns a holder only after finding every child. Otherwise bind throws a
 * NullPointerException naming the first id it could not find.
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

public final class UiBrokenGroupDetailElementBinding implements ViewBinding {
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

  private UiBrokenGroupDetailElementBinding(@NonNull RelativeLayout rootView,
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
  public static UiBrokenGroupDetailElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row has no container-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiBrokenGroupDetailElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent only shapes the layout parameters, and the
    // manual addView below throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.ui_broken_group_detail_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiBrokenGroupDetailElementBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // The nine lookups run in field order, with id set before each one, so the first missing view
    // ends the block and the ones after it are not searched. For example, with infoLayer absent,
    // the search stops at the sixth lookup.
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

      // The cast requires the layout's top view to be a RelativeLayout, and throws
      // ClassCastException otherwise.
      return new UiBrokenGroupDetailElementBinding((RelativeLayout) rootView, addRemoveAllLos,
          categoryName, downlineMembers, forwardArro, includeUser, infoLayer, losIncluded, memberId,
          memberName);
    }
    // The numeric id left in id is turned into its resource name, for example ending in
    // id/infoLayer, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
