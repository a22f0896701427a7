/*
 * Binds the rename-group dialog layout, exposing its cancel and rename TextViews and the EditText
 * editGroupName alongside the root LinearLayout. The three lookups in bind run in field order:
 * cancel, then editGroupName, then rename. The first one that comes back null sends control to the
 * exception that names it, and the binding is built only when all three are found.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutDialogRenameGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  /**
   * Typed as EditText, so the view under R.id.edit_group_name must be an EditText. ViewBindings
   * returns it through a generic type, so a different view type there fails with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final EditText editGroupName;

  @NonNull
  public final TextView rename;

  private LayoutDialogRenameGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull EditText editGroupName, @NonNull TextView rename) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editGroupName = editGroupName;
    this.rename = rename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRenameGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRenameGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; the layout is joined to the parent
    // solely through the addView that follows.
    View root = inflater.inflate(R.layout.layout_dialog_rename_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRenameGroupBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_group_name;
      // Example: if cancel is present but edit_group_name is not, id holds R.id.edit_group_name
      // when the break fires, and rename is never looked up.
      EditText editGroupName = ViewBindings.findChildViewById(rootView, id);
      if (editGroupName == null) {
        break missingId;
      }

      id = R.id.rename;
      TextView rename = ViewBindings.findChildViewById(rootView, id);
      if (rename == null) {
        break missingId;
      }

      return new LayoutDialogRenameGroupBinding((LinearLayout) rootView, cancel, editGroupName,
          rename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
