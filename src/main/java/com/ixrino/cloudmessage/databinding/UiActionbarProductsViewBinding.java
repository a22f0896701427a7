/*
 * Binds the ui_actionbar_products_view layout, a LinearLayout root holding one TextView, to a
 * holder with that view in a public final field. Inflation always goes through bind, so a returned
 * holder never has a null field.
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

public final class UiActionbarProductsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  private UiActionbarProductsViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView attachmentName) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarProductsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarProductsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_actionbar_products_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarProductsViewBinding bind(@NonNull View rootView) {
    int id = R.id.attachment_name;
    // The lookup searches the children under rootView; a null result means the layout lacks
    // attachment_name, and bind throws rather than return a holder with a null field.
    TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
    if (attachmentName == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UiActionbarProductsViewBinding((LinearLayout) rootView, attachmentName);
  }
}
