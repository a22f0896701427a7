/*
 * Inflates the ui_actionbar_customgroups layout, or wraps a view already inflated from it, and
 * exposes its LinearLayout root with nine children: five ImageViews, a TextView, a RelativeLayout,
 * an inner LinearLayout and a ProgressBar. Both inflate overloads hand the new view to bind, which
 * looks up each id in alphabetical order by field and throws NullPointerException naming the first
 * missing one. The binding is built only when all nine were found, and its fields then stay fixed.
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

public final class UiActionbarCustomgroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addGroupBtn;

  @NonNull
  public final ImageView downGroupBtn;

  @NonNull
  public final ImageView editGroupBtn;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final RelativeLayout groupsHeaderRl;

  @NonNull
  public final LinearLayout groupsUpDownLl;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView reorderGroupBtn;

  @NonNull
  public final ImageView upGroupBtn;

  /**
   * Private and reached only from bind, so every field holds a view that was confirmed present.
   */
  private UiActionbarCustomgroupsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addGroupBtn, @NonNull ImageView downGroupBtn,
      @NonNull ImageView editGroupBtn, @NonNull TextView groupName,
      @NonNull RelativeLayout groupsHeaderRl, @NonNull LinearLayout groupsUpDownLl,
      @NonNull ProgressBar progressBar, @NonNull ImageView reorderGroupBtn,
      @NonNull ImageView upGroupBtn) {
    this.rootView = rootView;
    this.addGroupBtn = addGroupBtn;
    this.downGroupBtn = downGroupBtn;
    this.editGroupBtn = editGroupBtn;
    this.groupName = groupName;
    this.groupsHeaderRl = groupsHeaderRl;
    this.groupsUpDownLl = groupsUpDownLl;
    this.progressBar = progressBar;
    this.reorderGroupBtn = reorderGroupBtn;
    this.upGroupBtn = upGroupBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActionbarCustomgroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // A parentless inflate, so the caller sets layout params when placing the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActionbarCustomgroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the attach below runs on request, and a true flag with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_actionbar_customgroups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActionbarCustomgroupsBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      // With nine lookups in sequence, a failure stops at the first gap; for example, if both
      // down_group_btn and up_group_btn are absent, down_group_btn is reported and up_group_btn is
      // never searched for.
      id = R.id.add_group_btn;
      ImageView addGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (addGroupBtn == null) {
        break missingId;
      }

      id = R.id.down_group_btn;
      ImageView downGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (downGroupBtn == null) {
        break missingId;
      }

      id = R.id.edit_group_btn;
      ImageView editGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (editGroupBtn == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groups_header_rl;
      RelativeLayout groupsHeaderRl = ViewBindings.findChildViewById(rootView, id);
      if (groupsHeaderRl == null) {
        break missingId;
      }

      // groups_up_down_ll is required even when its buttons are hidden; the lookup cares only
      // about presence in the hierarchy, not visibility.
      id = R.id.groups_up_down_ll;
      LinearLayout groupsUpDownLl = ViewBindings.findChildViewById(rootView, id);
      if (groupsUpDownLl == null) {
        break missingId;
      }

      // The progress_bar id also appears in the add-group binding; the search covers only this
      // rootView, so each binding finds its own bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reorder_group_btn;
      ImageView reorderGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (reorderGroupBtn == null) {
        break missingId;
      }

      id = R.id.up_group_btn;
      ImageView upGroupBtn = ViewBindings.findChildViewById(rootView, id);
      if (upGroupBtn == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other view
      // type, even after all nine children were found.
      return new UiActionbarCustomgroupsBinding((LinearLayout) rootView, addGroupBtn, downGroupBtn,
          editGroupBtn, groupName, groupsHeaderRl, groupsUpDownLl, progressBar, reorderGroupBtn,
          upGroupBtn);
    }
    // id holds the id of whichever lookup broke out, so the message names exactly the one view
    // that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
