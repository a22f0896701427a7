package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiGroupListRowBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final RelativeLayout rootView;

  /**
   * The view identified by the {@code grouprow_delete_btn} identifier.
   */
  @NonNull
  public final Button grouprowDeleteBtn;

  /**
   * The view identified by the {@code grouprow_name_tv} identifier.
   */
  @NonNull
  public final TextView grouprowNameTv;

  /**
   * Receives only views that bind has already checked for null.
   */
  private UiGroupListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull Button grouprowDeleteBtn, @NonNull TextView grouprowNameTv) {
    this.rootView = rootView;
    this.grouprowDeleteBtn = grouprowDeleteBtn;
    this.grouprowNameTv = grouprowNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiGroupListRowBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiGroupListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row root's layout_ attributes get no LayoutParams until it is added to
    // a list or container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiGroupListRowBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiGroupListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent gives LayoutParams without attaching. For list rows, attachToRoot is normally
    // false. If it is true, root must be non-null or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.ui_group_list_row, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the given root view to the layout.
   * @param rootView The root view of the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiGroupListRowBinding bind(@NonNull View rootView) {
    int id;
    // The delete button is checked before the name text, and the first null ends the block with id
    // still naming it. If both are missing, grouprow_delete_btn is reported.
    missingId: {
      id = R.id.grouprow_delete_btn;
      Button grouprowDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (grouprowDeleteBtn == null) {
        break missingId;
      }

      id = R.id.grouprow_name_tv;
      TextView grouprowNameTv = ViewBindings.findChildViewById(rootView, id);
      if (grouprowNameTv == null) {
        break missingId;
      }

      // The ui_group_list_row root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new UiGroupListRowBinding((RelativeLayout) rootView, grouprowDeleteBtn,
          grouprowNameTv);
    }
    // The resource name is resolved only after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
