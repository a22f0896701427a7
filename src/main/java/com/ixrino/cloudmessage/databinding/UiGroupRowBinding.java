/*
 * Wraps one inflated ui_group_row layout, which has a LinearLayout root, in an object whose final
 * fields point straight at eight of its descendant views, so callers skip repeated id lookups.
 * Callers get an instance from either inflate overload, which inflates the layout and hands the
 * root to bind, or they call bind directly on a view already inflated from that layout. bind
 * resolves every view up front and returns a binding only when all eight are present; otherwise it
 * throws, so each public field is non-null for the life of the instance.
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

@SuppressWarnings("unchecked")
public final class UiGroupRowBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the passed view to LinearLayout, so a root of any other type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupInfo;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final ImageView groupNavArrow;

  @NonNull
  public final ImageView groupTick;

  @NonNull
  public final ImageView icnBroken;

  @NonNull
  public final LinearLayout llCgroupHeader;

  @NonNull
  public final LinearLayout llGroupinfo;

  @NonNull
  public final TextView tvCgroupHeader;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what
   * keeps each field non-null.
   */
  private UiGroupRowBinding(@NonNull LinearLayout rootView, @NonNull TextView groupInfo,
      @NonNull TextView groupName, @NonNull ImageView groupNavArrow, @NonNull ImageView groupTick,
      @NonNull ImageView icnBroken, @NonNull LinearLayout llCgroupHeader,
      @NonNull LinearLayout llGroupinfo, @NonNull TextView tvCgroupHeader) {
    this.rootView = rootView;
    this.groupInfo = groupInfo;
    this.groupName = groupName;
    this.groupNavArrow = groupNavArrow;
    this.groupTick = groupTick;
    this.icnBroken = icnBroken;
    this.llCgroupHeader = llCgroupHeader;
    this.llGroupinfo = llGroupinfo;
    this.tvCgroupHeader = tvCgroupHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiGroupRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiGroupRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the addView below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_group_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiGroupRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Views are looked up in this fixed order, so when group_name and tv_cgroup_header are both
      // missing the exception names group_name.
      id = R.id.group_info;
      TextView groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_nav_arrow;
      ImageView groupNavArrow = ViewBindings.findChildViewById(rootView, id);
      if (groupNavArrow == null) {
        break missingId;
      }

      id = R.id.group_tick;
      ImageView groupTick = ViewBindings.findChildViewById(rootView, id);
      if (groupTick == null) {
        break missingId;
      }

      id = R.id.icn_broken;
      ImageView icnBroken = ViewBindings.findChildViewById(rootView, id);
      if (icnBroken == null) {
        break missingId;
      }

      id = R.id.ll_cgroup_header;
      LinearLayout llCgroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (llCgroupHeader == null) {
        break missingId;
      }

      id = R.id.ll_groupinfo;
      LinearLayout llGroupinfo = ViewBindings.findChildViewById(rootView, id);
      if (llGroupinfo == null) {
        break missingId;
      }

      id = R.id.tv_cgroup_header;
      TextView tvCgroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCgroupHeader == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views.
      return new UiGroupRowBinding((LinearLayout) rootView, groupInfo, groupName, groupNavArrow,
          groupTick, icnBroken, llCgroupHeader, llGroupinfo, tvCgroupHeader);
    }
    // getResourceName yields the full "package:type/entry" form, e.g.
    // "com.ixrino.cloudmessage:id/group_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
