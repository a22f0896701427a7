/*
 * Ties the single ListView of the ui_activity_delivery_report layout, whose root is a
 * LinearLayout, to a typed field. inflate builds the tree and passes it to bind, which finds the
 * list by id and throws if it is absent.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityDeliveryReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deliveryListView;

  private UiActivityDeliveryReportBinding(@NonNull LinearLayout rootView,
      @NonNull ListView deliveryListView) {
    this.rootView = rootView;
    this.deliveryListView = deliveryListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityDeliveryReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityDeliveryReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens below, and only if asked for.
    View root = inflater.inflate(R.layout.ui_activity_delivery_report, parent, false);
    // A true value needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityDeliveryReportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The layout id is delivery_list_view, while the field name is its camel-case form,
      // deliveryListView.
      id = R.id.delivery_list_view;
      ListView deliveryListView = ViewBindings.findChildViewById(rootView, id);
      if (deliveryListView == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new UiActivityDeliveryReportBinding((LinearLayout) rootView, deliveryListView);
    }
    // On a miss, the message carries the full resource name, such as
    // package:id/delivery_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
