/*
 * Ties the seventeen views of the ui_activity_custom_group_search layout to typed fields. inflate
 * builds the tree from that layout and hands it to bind, and bind can also wrap a tree the caller
 * already has. bind fetches each view by id in declaration order and builds the binding only when
 * all of them are present; otherwise it throws, naming the first id it could not find. The root is
 * cast to RelativeLayout, so the layout's top element must be of that type.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityCustomGroupSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionCancel;

  @NonNull
  public final LinearLayout actionSheet;

  @NonNull
  public final Button addMember;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button excludeMember;

  /**
   * filters and searchItems are both RadioGroups, but bind does not check which group holds which
   * RadioButton; each button is found on its own from the root.
   */
  @NonNull
  public final RadioGroup filters;

  @NonNull
  public final Button includeLOS;

  @NonNull
  public final ListView pinLevelList;

  @NonNull
  public final ListView resultList;

  @NonNull
  public final EditText search;

  /**
   * The five RadioButtons are looked up directly by id below the root, so moving one into another
   * RadioGroup in the layout does not affect binding.
   */
  @NonNull
  public final RadioButton searchByMemberID;

  @NonNull
  public final RadioButton searchByName;

  @NonNull
  public final RadioButton searchByPIN;

  @NonNull
  public final RadioButton searchInPrimeries;

  @NonNull
  public final RadioButton searchInSecondaries;

  @NonNull
  public final RadioGroup searchItems;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Private, so the only way to get an instance is through bind, after all seventeen lookups have
   * passed.
   */
  private UiActivityCustomGroupSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionCancel, @NonNull LinearLayout actionSheet, @NonNull Button addMember,
      @NonNull Button cancel, @NonNull Button excludeMember, @NonNull RadioGroup filters,
      @NonNull Button includeLOS, @NonNull ListView pinLevelList, @NonNull ListView resultList,
      @NonNull EditText search, @NonNull RadioButton searchByMemberID,
      @NonNull RadioButton searchByName, @NonNull RadioButton searchByPIN,
      @NonNull RadioButton searchInPrimeries, @NonNull RadioButton searchInSecondaries,
      @NonNull RadioGroup searchItems, @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionSheet = actionSheet;
    this.addMember = addMember;
    this.cancel = cancel;
    this.excludeMember = excludeMember;
    this.filters = filters;
    this.includeLOS = includeLOS;
    this.pinLevelList = pinLevelList;
    this.resultList = resultList;
    this.search = search;
    this.searchByMemberID = searchByMemberID;
    this.searchByName = searchByName;
    this.searchByPIN = searchByPIN;
    this.searchInPrimeries = searchInPrimeries;
    this.searchInSecondaries = searchInSecondaries;
    this.searchItems = searchItems;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static UiActivityCustomGroupSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityCustomGroupSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to compute the root's layout params; false keeps the
    // inflater from adding the root itself.
    View root = inflater.inflate(R.layout.ui_activity_custom_group_search, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when the root is a RelativeLayout and every one of the seventeen ids is
   * found beneath it.
   */
  @NonNull
  public static UiActivityCustomGroupSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks go in field order from actionCancel to searchPanel; the first miss stops the scan,
      // and later ids are not looked up.
      id = R.id.actionCancel;
      Button actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }

      id = R.id.actionSheet;
      LinearLayout actionSheet = ViewBindings.findChildViewById(rootView, id);
      if (actionSheet == null) {
        break missingId;
      }

      id = R.id.addMember;
      Button addMember = ViewBindings.findChildViewById(rootView, id);
      if (addMember == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.excludeMember;
      Button excludeMember = ViewBindings.findChildViewById(rootView, id);
      if (excludeMember == null) {
        break missingId;
      }

      id = R.id.filters;
      RadioGroup filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.includeLOS;
      Button includeLOS = ViewBindings.findChildViewById(rootView, id);
      if (includeLOS == null) {
        break missingId;
      }

      id = R.id.pinLevelList;
      ListView pinLevelList = ViewBindings.findChildViewById(rootView, id);
      if (pinLevelList == null) {
        break missingId;
      }

      // pinLevelList and resultList are two separate ListViews, and each must be present on its
      // own.
      id = R.id.resultList;
      ListView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchByMemberID;
      RadioButton searchByMemberID = ViewBindings.findChildViewById(rootView, id);
      if (searchByMemberID == null) {
        break missingId;
      }

      id = R.id.searchByName;
      RadioButton searchByName = ViewBindings.findChildViewById(rootView, id);
      if (searchByName == null) {
        break missingId;
      }

      id = R.id.searchByPIN;
      RadioButton searchByPIN = ViewBindings.findChildViewById(rootView, id);
      if (searchByPIN == null) {
        break missingId;
      }

      id = R.id.searchInPrimeries;
      RadioButton searchInPrimeries = ViewBindings.findChildViewById(rootView, id);
      if (searchInPrimeries == null) {
        break missingId;
      }

      id = R.id.searchInSecondaries;
      RadioButton searchInSecondaries = ViewBindings.findChildViewById(rootView, id);
      if (searchInSecondaries == null) {
        break missingId;
      }

      id = R.id.searchItems;
      RadioGroup searchItems = ViewBindings.findChildViewById(rootView, id);
      if (searchItems == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // Only reached when no lookup left the block early; a root of any type other than
      // RelativeLayout fails here with ClassCastException.
      return new UiActivityCustomGroupSearchBinding((RelativeLayout) rootView, actionCancel,
          actionSheet, addMember, cancel, excludeMember, filters, includeLOS, pinLevelList,
          resultList, search, searchByMemberID, searchByName, searchByPIN, searchInPrimeries,
          searchInSecondaries, searchItems, searchPanel);
    }
    // Converts the failing int id into its full resource name, such as package:id/searchByPIN, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
