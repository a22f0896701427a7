/*
 * Binds the ui_home_list_row layout, which has a LinearLayout root, to typed fields for its two
 * text views, its icon and the row itself. inflate builds the view tree and forwards it to bind.
 * bind resolves the children by id and throws if one is absent, so a returned binding always holds
 * non-null fields.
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
public final class UiHomeListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomtext;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as the root view: bind assigns the root to this field rather than searching for
   * it.
   */
  @NonNull
  public final LinearLayout itemRow;

  @NonNull
  public final TextView toptext;

  private UiHomeListRowBinding(@NonNull LinearLayout rootView, @NonNull TextView bottomtext,
      @NonNull ImageView icon, @NonNull LinearLayout itemRow, @NonNull TextView toptext) {
    this.rootView = rootView;
    this.bottomtext = bottomtext;
    this.icon = icon;
    this.itemRow = itemRow;
    this.toptext = toptext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from the parent. Passing
    // false leaves attaching to the addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_home_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomtext;
      TextView bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (bottomtext == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The row is the root itself, so it needs no lookup or null check. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout itemRow = (LinearLayout) rootView;

      id = R.id.toptext;
      TextView toptext = ViewBindings.findChildViewById(rootView, id);
      if (toptext == null) {
        break missingId;
      }

      return new UiHomeListRowBinding((LinearLayout) rootView, bottomtext, icon, itemRow, toptext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
