/*
 * Ties the views of the ui_activity_custom_group_conection_search layout to typed fields, so
 * callers can reach them without doing their own lookups. Callers get an instance from inflate,
 * which builds the view tree and passes it to bind, or by handing an already-inflated tree to bind
 * directly. bind looks up the nine child views by id in a fixed order. The private constructor
 * runs only once every one of them has been found, so no public field is ever null. The root must
 * be a RelativeLayout, because bind casts it to that type.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityCustomGroupConectionSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button actionCancel;

  @NonNull
  public final LinearLayout actionSheet;

  @NonNull
  public final TextView addConnectionText;

  @NonNull
  public final Button addMember;

  @NonNull
  public final Button editConnection;

  @NonNull
  public final ListView resultList;

  @NonNull
  public final EditText search;

  @NonNull
  public final Button searchConnection;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private UiActivityCustomGroupConectionSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull Button actionCancel, @NonNull LinearLayout actionSheet,
      @NonNull TextView addConnectionText, @NonNull Button addMember,
      @NonNull Button editConnection, @NonNull ListView resultList, @NonNull EditText search,
      @NonNull Button searchConnection, @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionSheet = actionSheet;
    this.addConnectionText = addConnectionText;
    this.addMember = addMember;
    this.editConnection = editConnection;
    this.resultList = resultList;
    this.search = search;
    this.searchConnection = searchConnection;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the root gets no
   * layout params from any container.
   */
  @NonNull
  public static UiActivityCustomGroupConectionSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityCustomGroupConectionSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without adding it to parent; attaching is done in a separate step below.
    View root = inflater.inflate(R.layout.ui_activity_custom_group_conection_search, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout and that holds all nine ids below it;
   * otherwise it throws rather than return a partly filled binding.
   */
  @NonNull
  public static UiActivityCustomGroupConectionSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are absent only the first one is reported;
      // for example, with both search and searchPanel missing, the message names search.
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

      id = R.id.addConnectionText;
      TextView addConnectionText = ViewBindings.findChildViewById(rootView, id);
      if (addConnectionText == null) {
        break missingId;
      }

      id = R.id.addMember;
      Button addMember = ViewBindings.findChildViewById(rootView, id);
      if (addMember == null) {
        break missingId;
      }

      id = R.id.editConnection;
      Button editConnection = ViewBindings.findChildViewById(rootView, id);
      if (editConnection == null) {
        break missingId;
      }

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

      id = R.id.searchConnection;
      Button searchConnection = ViewBindings.findChildViewById(rootView, id);
      if (searchConnection == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new UiActivityCustomGroupConectionSearchBinding((RelativeLayout) rootView, actionCancel,
          actionSheet, addConnectionText, addMember, editConnection, resultList, search,
          searchConnection, searchPanel);
    }
    // getResourceName turns the int id back into its full name, of the form package:id/resultList,
    // so the message names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
