/*
 * Binds the user history row layout, a LinearLayout root with a member ID text and a name text, to
 * a typed object. inflate builds the tree and hands the root to bind. bind finds the two text
 * views by ID, then uses the root itself for the row field. It returns the binding or throws
 * naming the first absent ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiUserHistoryListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyUserMemberID;

  @NonNull
  public final TextView historyUserName;

  /**
   * Holds the same object as rootView, because bind assigns the cast root instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout userHistoryListRow;

  private UiUserHistoryListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyUserMemberID, @NonNull TextView historyUserName,
      @NonNull LinearLayout userHistoryListRow) {
    this.rootView = rootView;
    this.historyUserMemberID = historyUserMemberID;
    this.historyUserName = historyUserName;
    this.userHistoryListRow = userHistoryListRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiUserHistoryListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiUserHistoryListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent fails at addView, since the inflater is told not to
    // attach.
    View root = inflater.inflate(R.layout.ui_user_history_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiUserHistoryListRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // The member ID text is checked first, so with both texts absent the message names this ID.
      id = R.id.history_user_MemberID;
      TextView historyUserMemberID = ViewBindings.findChildViewById(rootView, id);
      if (historyUserMemberID == null) {
        break missingId;
      }

      id = R.id.history_user_name;
      TextView historyUserName = ViewBindings.findChildViewById(rootView, id);
      if (historyUserName == null) {
        break missingId;
      }

      // Unlike a row that casts its root before any lookup, this cast comes after both lookups, so
      // a missing child is reported before a wrong root type.
      LinearLayout userHistoryListRow = (LinearLayout) rootView;

      return new UiUserHistoryListRowBinding((LinearLayout) rootView, historyUserMemberID,
          historyUserName, userHistoryListRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
