/*
 * Inflates or wraps the login layout and holds typed references to eighteen child views under a
 * RelativeLayout root. The children mix standard widgets (EditText, Spinner, ImageView, layouts)
 * with ArialStyledTextView and GothicStyledTextView, and each lookup is typed to the field it
 * fills. Both inflate overloads funnel into bind, which checks the IDs one by one in a fixed
 * order, throws on the first absent one with its resource name, and otherwise constructs the
 * binding. Every field is final and non-null once built, so callers may use any of them without
 * checks.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.ArialStyledTextView;
import com.ixrino.cloudmessage.utils.GothicStyledTextView;

public final class UiActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated login tree, returned by getRoot. bind obtains it only by casting, so it
   * must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final ArialStyledTextView uiActivityLoginAppVersion;

  /**
   * Typed as GothicStyledTextView rather than Button, so the layout entry under this ID must be
   * that class or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final GothicStyledTextView uiActivityLoginBtn;

  @NonNull
  public final ArialStyledTextView uiActivityLoginBuildDate;

  @NonNull
  public final ImageView uiActivityLoginCheckVersion;

  @NonNull
  public final ArialStyledTextView uiActivityLoginContentReviewedNo;

  @NonNull
  public final ImageView uiActivityLoginEmpty;

  @NonNull
  public final ImageView uiActivityLoginIvTop;

  @NonNull
  public final GothicStyledTextView uiActivityLoginLabelPassword;

  @NonNull
  public final GothicStyledTextView uiActivityLoginLabelUsername;

  @NonNull
  public final LinearLayout uiActivityLoginLlInputControls;

  @NonNull
  public final LinearLayout uiActivityLoginLlMarket;

  /**
   * The Spinner and the two market containers are separate required lookups, so bind fails if the
   * layout omits any of them, even if a caller never uses them.
   */
  @NonNull
  public final Spinner uiActivityLoginMarketDropdown;

  @NonNull
  public final FrameLayout uiActivityLoginMarketFrame;

  @NonNull
  public final EditText uiActivityLoginPassword;

  @NonNull
  public final ImageView uiActivityLoginUserHistory;

  @NonNull
  public final EditText uiActivityLoginUsername;

  @NonNull
  public final ImageView uiActivityLoginWhatsNew;

  /**
   * Private, so instances come only from bind once all eighteen lookups have succeeded; it assigns
   * each parameter to its field without checks.
   */
  private UiActivityLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvForgotPassword,
      @NonNull ArialStyledTextView uiActivityLoginAppVersion,
      @NonNull GothicStyledTextView uiActivityLoginBtn,
      @NonNull ArialStyledTextView uiActivityLoginBuildDate,
      @NonNull ImageView uiActivityLoginCheckVersion,
      @NonNull ArialStyledTextView uiActivityLoginContentReviewedNo,
      @NonNull ImageView uiActivityLoginEmpty, @NonNull ImageView uiActivityLoginIvTop,
      @NonNull GothicStyledTextView uiActivityLoginLabelPassword,
      @NonNull GothicStyledTextView uiActivityLoginLabelUsername,
      @NonNull LinearLayout uiActivityLoginLlInputControls,
      @NonNull LinearLayout uiActivityLoginLlMarket, @NonNull Spinner uiActivityLoginMarketDropdown,
      @NonNull FrameLayout uiActivityLoginMarketFrame, @NonNull EditText uiActivityLoginPassword,
      @NonNull ImageView uiActivityLoginUserHistory, @NonNull EditText uiActivityLoginUsername,
      @NonNull ImageView uiActivityLoginWhatsNew) {
    this.rootView = rootView;
    this.tvForgotPassword = tvForgotPassword;
    this.uiActivityLoginAppVersion = uiActivityLoginAppVersion;
    this.uiActivityLoginBtn = uiActivityLoginBtn;
    this.uiActivityLoginBuildDate = uiActivityLoginBuildDate;
    this.uiActivityLoginCheckVersion = uiActivityLoginCheckVersion;
    this.uiActivityLoginContentReviewedNo = uiActivityLoginContentReviewedNo;
    this.uiActivityLoginEmpty = uiActivityLoginEmpty;
    this.uiActivityLoginIvTop = uiActivityLoginIvTop;
    this.uiActivityLoginLabelPassword = uiActivityLoginLabelPassword;
    this.uiActivityLoginLabelUsername = uiActivityLoginLabelUsername;
    this.uiActivityLoginLlInputControls = uiActivityLoginLlInputControls;
    this.uiActivityLoginLlMarket = uiActivityLoginLlMarket;
    this.uiActivityLoginMarketDropdown = uiActivityLoginMarketDropdown;
    this.uiActivityLoginMarketFrame = uiActivityLoginMarketFrame;
    this.uiActivityLoginPassword = uiActivityLoginPassword;
    this.uiActivityLoginUserHistory = uiActivityLoginUserHistory;
    this.uiActivityLoginUsername = uiActivityLoginUsername;
    this.uiActivityLoginWhatsNew = uiActivityLoginWhatsNew;
  }

  /**
   * Returns the root stored at construction, narrowed to RelativeLayout from the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's XML layout params are dropped and the view is not attached
   * anywhere.
   */
  @NonNull
  public static UiActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Attachment is done separately so bind
    // always sees the inflated root itself, not the parent that inflate would return when
    // attaching.
    View root = inflater.inflate(R.layout.ui_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the eighteen IDs in declaration order and breaks out of the labeled block at the first
   * lookup that returns null. Only when every one is found does it cast the root and construct the
   * binding.
   */
  @NonNull
  public static UiActivityLoginBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the ID of the missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still names the missing view. For
      // example, if tv_forgot_password and ui_activity_login_app_version are found but
      // ui_activity_login_btn is not, the message names ui_activity_login_btn and no later IDs are
      // checked.
      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_app_version;
      // The generic lookup is typed by this variable, so a view under this ID that is not an
      // ArialStyledTextView throws a ClassCastException here rather than taking the missing-view
      // path.
      ArialStyledTextView uiActivityLoginAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginAppVersion == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_btn;
      GothicStyledTextView uiActivityLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginBtn == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_build_date;
      ArialStyledTextView uiActivityLoginBuildDate = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginBuildDate == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_check_version;
      ImageView uiActivityLoginCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginCheckVersion == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_content_reviewed_no;
      ArialStyledTextView uiActivityLoginContentReviewedNo = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginContentReviewedNo == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_empty;
      ImageView uiActivityLoginEmpty = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginEmpty == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_iv_top;
      ImageView uiActivityLoginIvTop = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginIvTop == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_label_password;
      GothicStyledTextView uiActivityLoginLabelPassword = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginLabelPassword == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_label_username;
      GothicStyledTextView uiActivityLoginLabelUsername = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginLabelUsername == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_ll_input_controls;
      LinearLayout uiActivityLoginLlInputControls = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginLlInputControls == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_ll_market;
      LinearLayout uiActivityLoginLlMarket = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginLlMarket == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_market_dropdown;
      Spinner uiActivityLoginMarketDropdown = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginMarketDropdown == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_market_frame;
      FrameLayout uiActivityLoginMarketFrame = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginMarketFrame == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_password;
      EditText uiActivityLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginPassword == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_user_history;
      ImageView uiActivityLoginUserHistory = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginUserHistory == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_username;
      EditText uiActivityLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginUsername == null) {
        break missingId;
      }

      id = R.id.ui_activity_login_whats_new;
      ImageView uiActivityLoginWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityLoginWhatsNew == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a root of the wrong type fails with a
      // ClassCastException rather than the missing-view message.
      return new UiActivityLoginBinding((RelativeLayout) rootView, tvForgotPassword,
          uiActivityLoginAppVersion, uiActivityLoginBtn, uiActivityLoginBuildDate,
          uiActivityLoginCheckVersion, uiActivityLoginContentReviewedNo, uiActivityLoginEmpty,
          uiActivityLoginIvTop, uiActivityLoginLabelPassword, uiActivityLoginLabelUsername,
          uiActivityLoginLlInputControls, uiActivityLoginLlMarket, uiActivityLoginMarketDropdown,
          uiActivityLoginMarketFrame, uiActivityLoginPassword, uiActivityLoginUserHistory,
          uiActivityLoginUsername, uiActivityLoginWhatsNew);
    }
    // Reached only through a break. getResourceName gives the ID as package:type/name, so the
    // message identifies the exact layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
