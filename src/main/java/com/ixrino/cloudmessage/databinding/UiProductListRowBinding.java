/*
 * Wraps the product list row layout so callers get its views as typed fields instead of looking
 * them up by ID. inflate builds the layout and passes the root to bind. bind casts the root, then
 * looks up the name text, the SKU text and the thumbnail image in that order. It returns a binding
 * holding all of them, or throws at the first one that is absent.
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

public final class UiProductListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child.
   */
  @NonNull
  public final LinearLayout productListRow;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productSku;

  @NonNull
  public final ImageView thumb;

  private UiProductListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout productListRow, @NonNull TextView productName,
      @NonNull TextView productSku, @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.productListRow = productListRow;
    this.productName = productName;
    this.productSku = productSku;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiProductListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the returned
    // root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiProductListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params suited to it. Attaching is
    // done by the check below, so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_product_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiProductListRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child lookup
      // can report a missing ID.
      LinearLayout productListRow = (LinearLayout) rootView;

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.product_sku;
      TextView productSku = ViewBindings.findChildViewById(rootView, id);
      if (productSku == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new UiProductListRowBinding((LinearLayout) rootView, productListRow, productName,
          productSku, thumb);
    }
    // Only the first missing view is named, e.g. "Missing required view with ID:
    // com.ixrino.cloudmessage:id/product_sku".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
