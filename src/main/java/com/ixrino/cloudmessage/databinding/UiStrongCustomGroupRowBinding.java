/*
 * Gives typed access to the custom group row layout: a group name text, an image, a header
 * LinearLayout with its own text, and a RelativeLayout panel, all under a LinearLayout root.
 * inflate builds the tree and passes the root to bind. bind looks the five children up by ID in
 * declaration order and stops at the first absent one. It returns a binding whose fields are all
 * non-null, or throws naming that ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiStrongCustomGroupRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView icnBroken;

  @NonNull
  public final LinearLayout llCgroupHeader;

  @NonNull
  public final RelativeLayout namePanel;

  @NonNull
  public final TextView tvCgroupHeader;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private UiStrongCustomGroupRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView groupName, @NonNull ImageView icnBroken,
      @NonNull LinearLayout llCgroupHeader, @NonNull RelativeLayout namePanel,
      @NonNull TextView tvCgroupHeader) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.icnBroken = icnBroken;
    this.llCgroupHeader = llCgroupHeader;
    this.namePanel = namePanel;
    this.tvCgroupHeader = tvCgroupHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiStrongCustomGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiStrongCustomGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attachment happens through addView below, which
    // needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.ui_strong_custom_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiStrongCustomGroupRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.icn_broken;
      ImageView icnBroken = ViewBindings.findChildViewById(rootView, id);
      if (icnBroken == null) {
        break missingId;
      }

      id = R.id.ll_cgroup_header;
      // Typed as LinearLayout, so a view with this ID of another type throws ClassCastException
      // instead of breaking out.
      LinearLayout llCgroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (llCgroupHeader == null) {
        break missingId;
      }

      id = R.id.namePanel;
      // The lookup result is cast to RelativeLayout on assignment, with the same
      // ClassCastException rule as the header container.
      RelativeLayout namePanel = ViewBindings.findChildViewById(rootView, id);
      if (namePanel == null) {
        break missingId;
      }

      id = R.id.tv_cgroup_header;
      TextView tvCgroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCgroupHeader == null) {
        break missingId;
      }

      // The root cast is the last step, so a missing child is reported before a root that is not a
      // LinearLayout.
      return new UiStrongCustomGroupRowBinding((LinearLayout) rootView, groupName, icnBroken,
          llCgroupHeader, namePanel, tvCgroupHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
