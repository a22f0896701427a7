/*
 * Wraps the purchase confirmation layout in typed fields: two Buttons, six TextViews and a
 * RelativeLayout under a LinearLayout root. inflate builds the view tree from the layout resource
 * and passes it to bind. bind finds each child by id in a fixed order and passes them to a private
 * constructor, so every field is non-null once an instance exists. The first child bind cannot
 * find stops it with a NullPointerException naming that id.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityProductTransactionDetailsBinding implements ViewBinding {
  /**
   * Root kept for getRoot; bind casts the passed view to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button purConBtnBuy;

  @NonNull
  public final Button purConBtnCancel;

  @NonNull
  public final TextView purConTitle;

  @NonNull
  public final TextView purConTxtGrandTotal;

  @NonNull
  public final TextView purConTxtProcessingFee;

  @NonNull
  public final TextView purConTxtShippingFee;

  @NonNull
  public final TextView purConTxtSubtotal;

  @NonNull
  public final TextView purConTxtTax;

  /**
   * Typed as RelativeLayout, so bind throws ClassCastException if the view with this id is a
   * different container.
   */
  @NonNull
  public final RelativeLayout purConViewTotal;

  /**
   * Private, so only bind builds instances; six parameters are TextViews in a fixed order, and
   * swapping two arguments would compile but mix up which total or fee each field shows.
   */
  private UiActivityProductTransactionDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button purConBtnBuy, @NonNull Button purConBtnCancel, @NonNull TextView purConTitle,
      @NonNull TextView purConTxtGrandTotal, @NonNull TextView purConTxtProcessingFee,
      @NonNull TextView purConTxtShippingFee, @NonNull TextView purConTxtSubtotal,
      @NonNull TextView purConTxtTax, @NonNull RelativeLayout purConViewTotal) {
    this.rootView = rootView;
    this.purConBtnBuy = purConBtnBuy;
    this.purConBtnCancel = purConBtnCancel;
    this.purConTitle = purConTitle;
    this.purConTxtGrandTotal = purConTxtGrandTotal;
    this.purConTxtProcessingFee = purConTxtProcessingFee;
    this.purConTxtShippingFee = purConTxtShippingFee;
    this.purConTxtSubtotal = purConTxtSubtotal;
    this.purConTxtTax = purConTxtTax;
    this.purConViewTotal = purConViewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityProductTransactionDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityProductTransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout's root, not the parent; addView
    // below does the attaching, and a true flag with a null parent throws NullPointerException
    // there.
    View root = inflater.inflate(R.layout.ui_activity_product_transaction_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityProductTransactionDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The throw after this block runs only via a break, since full success returns inside it; if
    // pur_con_txt_subtotal were absent, six lookups pass, id holds R.id.pur_con_txt_subtotal and
    // the message names it.
    missingId: {
      id = R.id.pur_con_btn_buy;
      Button purConBtnBuy = ViewBindings.findChildViewById(rootView, id);
      if (purConBtnBuy == null) {
        break missingId;
      }

      id = R.id.pur_con_btn_cancel;
      Button purConBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (purConBtnCancel == null) {
        break missingId;
      }

      id = R.id.pur_con_title;
      TextView purConTitle = ViewBindings.findChildViewById(rootView, id);
      if (purConTitle == null) {
        break missingId;
      }

      id = R.id.pur_con_txt_grand_total;
      TextView purConTxtGrandTotal = ViewBindings.findChildViewById(rootView, id);
      if (purConTxtGrandTotal == null) {
        break missingId;
      }

      id = R.id.pur_con_txt_processing_fee;
      TextView purConTxtProcessingFee = ViewBindings.findChildViewById(rootView, id);
      if (purConTxtProcessingFee == null) {
        break missingId;
      }

      id = R.id.pur_con_txt_shipping_fee;
      TextView purConTxtShippingFee = ViewBindings.findChildViewById(rootView, id);
      if (purConTxtShippingFee == null) {
        break missingId;
      }

      id = R.id.pur_con_txt_subtotal;
      TextView purConTxtSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (purConTxtSubtotal == null) {
        break missingId;
      }

      id = R.id.pur_con_txt_tax;
      TextView purConTxtTax = ViewBindings.findChildViewById(rootView, id);
      if (purConTxtTax == null) {
        break missingId;
      }

      id = R.id.pur_con_view_total;
      RelativeLayout purConViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (purConViewTotal == null) {
        break missingId;
      }

      // Reached only when all nine views were found; the cast needs the layout root to be a
      // LinearLayout.
      return new UiActivityProductTransactionDetailsBinding((LinearLayout) rootView, purConBtnBuy,
          purConBtnCancel, purConTitle, purConTxtGrandTotal, purConTxtProcessingFee,
          purConTxtShippingFee, purConTxtSubtotal, purConTxtTax, purConViewTotal);
    }
    // Converts the numeric id to a name such as "com.ixrino.cloudmessage:id/pur_con_txt_tax" for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps bind from ever returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
