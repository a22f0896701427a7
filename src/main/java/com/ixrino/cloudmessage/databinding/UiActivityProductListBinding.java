/*
 * Wraps the product list layout in typed fields for four children: an ImageView, a ListView, an
 * EditText and a RelativeLayout under a LinearLayout root. inflate builds the view tree from the
 * layout resource, and bind finds each child by id before calling the private constructor. If any
 * child is absent, bind throws a NullPointerException naming the first missing id.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityProductListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clear;

  @NonNull
  public final ListView productListView;

  @NonNull
  public final EditText search;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Private; instances come only from bind, after each of the four views has been found.
   */
  private UiActivityProductListBinding(@NonNull LinearLayout rootView, @NonNull ImageView clear,
      @NonNull ListView productListView, @NonNull EditText search,
      @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.clear = clear;
    this.productListView = productListView;
    this.search = search;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only lends layout params; attaching is done separately,
    // and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityProductListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks to the throw after this block; if search were absent, clear and
    // product_list_view pass, id holds R.id.search and the message names it.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.product_list_view;
      ListView productListView = ViewBindings.findChildViewById(rootView, id);
      if (productListView == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout with another root type fails here.
      return new UiActivityProductListBinding((LinearLayout) rootView, clear, productListView,
          search, searchPanel);
    }
    // Maps the numeric id to its resource name for the message, for example one ending in
    // id/searchPanel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
