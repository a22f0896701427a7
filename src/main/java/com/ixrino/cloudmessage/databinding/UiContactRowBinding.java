/*
 * Holds typed references to one ui_contact_row layout under a LinearLayout root: two text views
 * and an image view. The inflate overloads build the row from its layout and pass it to bind. bind
 * resolves the three children by id and returns the holder only when all three are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiContactRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactMemberID;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final ImageView contactTick;

  private UiContactRowBinding(@NonNull LinearLayout rootView, @NonNull TextView contactMemberID,
      @NonNull TextView contactName, @NonNull ImageView contactTick) {
    this.rootView = rootView;
    this.contactMemberID = contactMemberID;
    this.contactName = contactName;
    this.contactTick = contactTick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is not attached and has no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater; addView below does it and needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.ui_contact_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiContactRowBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id.
    int id;
    // Lookups run in field order with id set first; the first absent child breaks out, so
    // contact_tick is never searched if contact_name is missing.
    missingId: {
      id = R.id.contact_memberID;
      TextView contactMemberID = ViewBindings.findChildViewById(rootView, id);
      if (contactMemberID == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_tick;
      ImageView contactTick = ViewBindings.findChildViewById(rootView, id);
      if (contactTick == null) {
        break missingId;
      }

      // A top view that is not a LinearLayout makes this cast throw ClassCastException.
      return new UiContactRowBinding((LinearLayout) rootView, contactMemberID, contactName,
          contactTick);
    }
    // Turns the numeric id into its resource name for the exception message, for example one
    // ending in id/contact_tick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
