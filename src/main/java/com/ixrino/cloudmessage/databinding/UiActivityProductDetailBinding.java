/*
 * Wraps the product detail layout in typed fields for fifteen child views: a ScrollView, eleven
 * TextViews, a Button and two TableLayouts. inflate turns the layout resource into a view tree and
 * passes it to bind. bind finds each child by id in a fixed order and builds the instance through
 * a private constructor, so every public field is set and non-null. The first child not found ends
 * bind with a NullPointerException naming its id. Later lookups are not attempted, so one error
 * reports one missing view at a time.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityProductDetailBinding implements ViewBinding {
  /**
   * Root view handed to bind; bind casts it to LinearLayout, so this field and getRoot share that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field name starts with a capital letter because it follows the id ProductScrollView as written
   * in the layout.
   */
  @NonNull
  public final ScrollView ProductScrollView;

  @NonNull
  public final TextView availabilityText;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView labelCreditAvailable;

  @NonNull
  public final TextView labelProductAtt;

  @NonNull
  public final TextView labelProductAvailable;

  @NonNull
  public final TextView labelProductDescription;

  @NonNull
  public final TextView labelProductList;

  @NonNull
  public final TextView labelProductName;

  @NonNull
  public final TextView labelProductPrice;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView productDescription;

  /**
   * Typed as Button: if the view with this id is some other widget, the assignment in bind fails
   * with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final Button productImageBtn;

  /**
   * Typed as TableLayout, under the same rule as the button: a view of another class with this id
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final TableLayout tblProductAtt;

  @NonNull
  public final TableLayout tblProductList;

  /**
   * Private, reached only from bind after every lookup succeeded; eleven of the parameters are
   * TextViews in a set order, so reordering arguments in bind would compile yet bind labels to the
   * wrong fields.
   */
  private UiActivityProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView ProductScrollView, @NonNull TextView availabilityText,
      @NonNull TextView creditText, @NonNull TextView labelCreditAvailable,
      @NonNull TextView labelProductAtt, @NonNull TextView labelProductAvailable,
      @NonNull TextView labelProductDescription, @NonNull TextView labelProductList,
      @NonNull TextView labelProductName, @NonNull TextView labelProductPrice,
      @NonNull TextView priceText, @NonNull TextView productDescription,
      @NonNull Button productImageBtn, @NonNull TableLayout tblProductAtt,
      @NonNull TableLayout tblProductList) {
    this.rootView = rootView;
    this.ProductScrollView = ProductScrollView;
    this.availabilityText = availabilityText;
    this.creditText = creditText;
    this.labelCreditAvailable = labelCreditAvailable;
    this.labelProductAtt = labelProductAtt;
    this.labelProductAvailable = labelProductAvailable;
    this.labelProductDescription = labelProductDescription;
    this.labelProductList = labelProductList;
    this.labelProductName = labelProductName;
    this.labelProductPrice = labelProductPrice;
    this.priceText = priceText;
    this.productDescription = productDescription;
    this.productImageBtn = productImageBtn;
    this.tblProductAtt = tblProductAtt;
    this.tblProductList = tblProductList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach as false so the inflater returns the layout's own root, not the parent; when
    // attachToParent is true the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_activity_product_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labeled block whose breaks all land on the throw after it; if credit_text were absent, the
    // first two lookups pass, id becomes R.id.credit_text, the block is left and the message names
    // credit_text.
    missingId: {
      id = R.id.ProductScrollView;
      ScrollView ProductScrollView = ViewBindings.findChildViewById(rootView, id);
      if (ProductScrollView == null) {
        break missingId;
      }

      id = R.id.availability_text;
      TextView availabilityText = ViewBindings.findChildViewById(rootView, id);
      if (availabilityText == null) {
        break missingId;
      }

      id = R.id.credit_text;
      TextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      id = R.id.label_credit_available;
      TextView labelCreditAvailable = ViewBindings.findChildViewById(rootView, id);
      if (labelCreditAvailable == null) {
        break missingId;
      }

      id = R.id.label_product_att;
      TextView labelProductAtt = ViewBindings.findChildViewById(rootView, id);
      if (labelProductAtt == null) {
        break missingId;
      }

      id = R.id.label_product_available;
      TextView labelProductAvailable = ViewBindings.findChildViewById(rootView, id);
      if (labelProductAvailable == null) {
        break missingId;
      }

      id = R.id.label_product_description;
      TextView labelProductDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelProductDescription == null) {
        break missingId;
      }

      id = R.id.label_product_list;
      TextView labelProductList = ViewBindings.findChildViewById(rootView, id);
      if (labelProductList == null) {
        break missingId;
      }

      id = R.id.label_product_name;
      TextView labelProductName = ViewBindings.findChildViewById(rootView, id);
      if (labelProductName == null) {
        break missingId;
      }

      id = R.id.label_product_price;
      TextView labelProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (labelProductPrice == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_image_btn;
      Button productImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (productImageBtn == null) {
        break missingId;
      }

      id = R.id.tbl_product_att;
      TableLayout tblProductAtt = ViewBindings.findChildViewById(rootView, id);
      if (tblProductAtt == null) {
        break missingId;
      }

      id = R.id.tbl_product_list;
      TableLayout tblProductList = ViewBindings.findChildViewById(rootView, id);
      if (tblProductList == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned views; the cast requires the layout root to
      // be a LinearLayout.
      return new UiActivityProductDetailBinding((LinearLayout) rootView, ProductScrollView,
          availabilityText, creditText, labelCreditAvailable, labelProductAtt, labelProductAvailable,
          labelProductDescription, labelProductList, labelProductName, labelProductPrice,
          priceText, productDescription, productImageBtn, tblProductAtt, tblProductList);
    }
    // Resolves the id to its full name, for example "com.ixrino.cloudmessage:id/price_text", so
    // the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so a partly bound instance is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
