/*
 * Inflates the ui_actionbar_contact_detail layout, or wraps a view already inflated from it, and
 * holds its LinearLayout root with four children: a status ImageView, a ProgressBar, a name
 * TextView and headerRl. inflate passes the new view to bind, which looks up the four ids in
 * sequence and either throws at the first gap or builds the binding through the private
 * constructor. Fields are final, so a binding always points at the same views it was built with.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class UiActionbarContactDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnGroupcontactsStatus;

  @NonNull
  public final ProgressBar groupContactsProgressBar;

  @NonNull
  public final TextView groupNameTv;

  @NonNull
  public final RelativeLayout headerRl;

  /**
   * Only bind calls this, and only after all four lookups returned non-null views.
   */
  private UiActionbarContactDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnGroupcontactsStatus, @NonNull ProgressBar groupContactsProgressBar,
      @NonNull TextView groupNameTv, @NonNull RelativeLayout headerRl) {
    this.rootView = rootView;
    this.btnGroupcontactsStatus = btnGroupcontactsStatus;
    this.groupContactsProgressBar = groupContactsProgressBar;
    this.groupNameTv = groupNameTv;
    this.headerRl = headerRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a view with no parent, so the caller must supply layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, layout params come from it; the flag alone decides whether addView runs, and
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ui_actionbar_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarContactDetailBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // The order of the four lookups fixes which id is named on failure; for example, if both the
      // status image and headerRl are missing, btn_groupcontacts_status is reported.
      id = R.id.btn_groupcontacts_status;
      ImageView btnGroupcontactsStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupcontactsStatus == null) {
        break missingId;
      }

      id = R.id.group_contacts_progress_bar;
      ProgressBar groupContactsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (groupContactsProgressBar == null) {
        break missingId;
      }

      id = R.id.group_name_tv;
      TextView groupNameTv = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTv == null) {
        break missingId;
      }

      // header_rl is shared with other layouts, but the search is limited to this rootView, so it
      // finds only this layout's header.
      id = R.id.header_rl;
      RelativeLayout headerRl = ViewBindings.findChildViewById(rootView, id);
      if (headerRl == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException after the
      // children were found.
      return new UiActionbarContactDetailBinding((LinearLayout) rootView, btnGroupcontactsStatus,
          groupContactsProgressBar, groupNameTv, headerRl);
    }
    // Reached only by a break, so id is always the id of a view that was searched for and found
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
