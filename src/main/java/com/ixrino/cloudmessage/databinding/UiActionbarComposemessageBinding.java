/*
 * Inflates the ui_actionbar_composemessage layout, or wraps a view already inflated from it, and
 * exposes its LinearLayout root and three children: headerRl, homeBtnTop and userNameHome. Both
 * inflate overloads funnel into bind, which finds each child by id in a fixed order and throws
 * NullPointerException naming the first one missing. Only a binding whose children were all found
 * gets built.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarComposemessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ImageButton homeBtnTop;

  @NonNull
  public final TextView userNameHome;

  /**
   * Private so that every instance passes through the checks in bind first.
   */
  private UiActionbarComposemessageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerRl, @NonNull ImageButton homeBtnTop,
      @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.headerRl = headerRl;
    this.homeBtnTop = homeBtnTop;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarComposemessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarComposemessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params; the attach is done by hand below, and only
    // when requested, so a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_actionbar_composemessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarComposemessageBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // If header_rl and user_name_home are both absent, the error reports header_rl, since it is
      // checked first and the search stops there.
      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      id = R.id.home_btn_top;
      ImageButton homeBtnTop = ViewBindings.findChildViewById(rootView, id);
      if (homeBtnTop == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other view type throws ClassCastException
      // here.
      return new UiActionbarComposemessageBinding((LinearLayout) rootView, headerRl, homeBtnTop,
          userNameHome);
    }
    // The resource name in the message lets the failing layout be traced without decoding a
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
