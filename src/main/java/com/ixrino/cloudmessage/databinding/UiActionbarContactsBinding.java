/*
 * Inflates the ui_actionbar_contacts layout, or wraps a view already inflated from it, and exposes
 * its LinearLayout root with six children, including two ImageButtons, a separator ImageView, a
 * ProgressBar and a TextView. The inflate overloads delegate to bind, which searches for each id
 * in order and throws NullPointerException naming the first absent view; otherwise it passes all
 * six to the private constructor. After that the fields never change, so callers can hold on to
 * them for the life of the view.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActionbarContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton composeMsge;

  @NonNull
  public final RelativeLayout headerRl;

  @NonNull
  public final ImageButton homeBtnTop;

  @NonNull
  public final ImageView imgSep;

  @NonNull
  public final ProgressBar mycontactProgressBar;

  @NonNull
  public final TextView userNameHome;

  /**
   * Private so that a binding cannot be built around null children; bind has checked each argument
   * before calling this.
   */
  private UiActionbarContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton composeMsge, @NonNull RelativeLayout headerRl,
      @NonNull ImageButton homeBtnTop, @NonNull ImageView imgSep,
      @NonNull ProgressBar mycontactProgressBar, @NonNull TextView userNameHome) {
    this.rootView = rootView;
    this.composeMsge = composeMsge;
    this.headerRl = headerRl;
    this.homeBtnTop = homeBtnTop;
    this.imgSep = imgSep;
    this.mycontactProgressBar = mycontactProgressBar;
    this.userNameHome = userNameHome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the layout params; attaching is a separate step below, which
    // throws if the flag is true but parent is null.
    View root = inflater.inflate(R.layout.ui_actionbar_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarContactsBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // Six ids are checked one by one, so with several missing, only the earliest in this
      // sequence, starting with compose_msge, appears in the error.
      id = R.id.compose_msge;
      ImageButton composeMsge = ViewBindings.findChildViewById(rootView, id);
      if (composeMsge == null) {
        break missingId;
      }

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

      // An ImageView here is still required: if img_sep is removed from the layout, bind throws
      // even though the view may only be decorative.
      id = R.id.img_sep;
      ImageView imgSep = ViewBindings.findChildViewById(rootView, id);
      if (imgSep == null) {
        break missingId;
      }

      id = R.id.mycontact_progress_bar;
      ProgressBar mycontactProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mycontactProgressBar == null) {
        break missingId;
      }

      id = R.id.user_name_home;
      TextView userNameHome = ViewBindings.findChildViewById(rootView, id);
      if (userNameHome == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; any other root type throws ClassCastException.
      return new UiActionbarContactsBinding((LinearLayout) rootView, composeMsge, headerRl,
          homeBtnTop, imgSep, mycontactProgressBar, userNameHome);
    }
    // Converting the id to its name makes the message read, for instance, "Missing required view
    // with ID: com.ixrino.cloudmessage:id/img_sep".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
