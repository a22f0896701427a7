/*
 * Holds typed references to one ui_delivery_report_row layout: the LinearLayout root, exposed a
 * second time as deliveryReportRow, and two text views for a status and a recipient name. The
 * inflate overloads create the row and pass it to bind. bind finds both text views by id and
 * returns the holder only when both exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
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

public final class UiDeliveryReportRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout deliveryReportRow;

  @NonNull
  public final TextView deliveryStatus;

  @NonNull
  public final TextView recpName;

  private UiDeliveryReportRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deliveryReportRow, @NonNull TextView deliveryStatus,
      @NonNull TextView recpName) {
    this.rootView = rootView;
    this.deliveryReportRow = deliveryReportRow;
    this.deliveryStatus = deliveryStatus;
    this.recpName = recpName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiDeliveryReportRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the row detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiDeliveryReportRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes layout parameters, and addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_delivery_report_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiDeliveryReportRowBinding bind(@NonNull View rootView) {
    // The root itself is the delivery report row, so this cast runs before any lookup: a top view
    // that is not a LinearLayout throws ClassCastException even when both children exist.
    LinearLayout deliveryReportRow = (LinearLayout) rootView;

    // On a missing view, break out with its id.
    int id;
    // delivery_status is checked before recp_name, so when both are missing only delivery_status
    // is reported.
    missingId: {
      id = R.id.delivery_status;
      TextView deliveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (deliveryStatus == null) {
        break missingId;
      }

      id = R.id.recp_name;
      TextView recpName = ViewBindings.findChildViewById(rootView, id);
      if (recpName == null) {
        break missingId;
      }

      return new UiDeliveryReportRowBinding((LinearLayout) rootView, deliveryReportRow,
          deliveryStatus, recpName);
    }
    // The resource name, for example one ending in id/recp_name, is used in the message instead of
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
