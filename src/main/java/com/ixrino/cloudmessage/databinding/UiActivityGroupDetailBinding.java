/*
 * Inflates or wraps the group-detail layout and holds typed references to twelve child views plus
 * the RelativeLayout at its root. Both inflate overloads end in bind, which looks each required
 * child up by ID. It stops at the first absent one and throws with that ID's resource name;
 * otherwise it passes every reference to the private constructor. Fields are final and set only
 * there, so a caller gets either a binding whose views are all present or an exception.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityGroupDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind gets it only by casting the view it was
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addGroup;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button edit;

  @NonNull
  public final RelativeLayout editActionsPanel;

  @NonNull
  public final RelativeLayout editPanel;

  @NonNull
  public final ListView groupsList;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Button rename;

  @NonNull
  public final Button saveGroup;

  @NonNull
  public final TextView search;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without further checks.
   */
  private UiActivityGroupDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addGroup,
      @NonNull Button cancel, @NonNull Button delete, @NonNull Button edit,
      @NonNull RelativeLayout editActionsPanel, @NonNull RelativeLayout editPanel,
      @NonNull ListView groupsList, @NonNull RelativeLayout header, @NonNull Button rename,
      @NonNull Button saveGroup, @NonNull TextView search, @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.addGroup = addGroup;
    this.cancel = cancel;
    this.delete = delete;
    this.edit = edit;
    this.editActionsPanel = editActionsPanel;
    this.editPanel = editPanel;
    this.groupsList = groupsList;
    this.header = header;
    this.rename = rename;
    this.saveGroup = saveGroup;
    this.search = search;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root's XML layout params are not applied and the view stays unattached, so
   * the caller must place getRoot() itself.
   */
  @NonNull
  public static UiActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterwards keeps root as the inflated view,
    // since inflate would return the parent when attaching. The parent still supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui_activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityGroupDetailBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the ID of the missing view.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the first missing ID. For example,
      // if add_group is found but cancel is not, the message names cancel and no later view is
      // checked.
      id = R.id.add_group;
      ImageView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.editActionsPanel;
      RelativeLayout editActionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (editActionsPanel == null) {
        break missingId;
      }

      id = R.id.editPanel;
      RelativeLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.groupsList;
      ListView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rename;
      Button rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      id = R.id.save_group;
      Button saveGroup = ViewBindings.findChildViewById(rootView, id);
      if (saveGroup == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass, so a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      return new UiActivityGroupDetailBinding((RelativeLayout) rootView, addGroup, cancel, delete,
          edit, editActionsPanel, editPanel, groupsList, header, rename, saveGroup, search,
          searchPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
