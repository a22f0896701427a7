/*
 * Provides typed views for the add-group-members screen layout, whose root is a RelativeLayout
 * rather than the LinearLayout used by the action bar bindings above. bind requires eight
 * children: three buttons, a list view, a search text view and three RelativeLayout panels. It
 * calls the private constructor only after all eight are found. Both inflate methods end in bind,
 * so the same check applies whether the layout is newly inflated or already in place.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityAddGroupMembersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final Button edit;

  @NonNull
  public final RelativeLayout editPanel;

  @NonNull
  public final ListView groupsList;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Button rename;

  @NonNull
  public final TextView search;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Reached only from bind, so each of the eight arguments has already been checked as non-null.
   */
  private UiActivityAddGroupMembersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button delete, @NonNull Button edit, @NonNull RelativeLayout editPanel,
      @NonNull ListView groupsList, @NonNull RelativeLayout header, @NonNull Button rename,
      @NonNull TextView search, @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.delete = delete;
    this.edit = edit;
    this.editPanel = editPanel;
    this.groupsList = groupsList;
    this.header = header;
    this.rename = rename;
    this.search = search;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityAddGroupMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityAddGroupMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.ui_activity_add_group_members, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityAddGroupMembersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    // The eight checks run in field order; with delete and edit present but editPanel missing, the
    // block is left at the third check and editPanel is reported.
    missingId: {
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

      id = R.id.search;
      // search is declared as a TextView, so any TextView or subclass under that id satisfies this
      // lookup.
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the layout root is of another
      // type.
      return new UiActivityAddGroupMembersBinding((RelativeLayout) rootView, delete, edit,
          editPanel, groupsList, header, rename, search, searchPanel);
    }
    // Because id is overwritten before each lookup, the reported name always matches the failed
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
