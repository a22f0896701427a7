package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiDialogEditGroupBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final RelativeLayout rootView;

  /**
   * The view identified by the {@code memberName} identifier.
   */
  @NonNull
  public final EditText memberName;

  /**
   * The view identified by the {@code procedeRename} identifier.
   */
  @NonNull
  public final Button procedeRename;

  /**
   * The view identified by the {@code renameCancel} identifier.
   */
  @NonNull
  public final Button renameCancel;

  /**
   * Receives only views that bind has already checked for null. The field names match
   * UiDialogEditGroupLandBinding; the root here is a RelativeLayout.
   */
  private UiDialogEditGroupBinding(@NonNull RelativeLayout rootView, @NonNull EditText memberName,
      @NonNull Button procedeRename, @NonNull Button renameCancel) {
    this.rootView = rootView;
    this.memberName = memberName;
    this.procedeRename = procedeRename;
    this.renameCancel = renameCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogEditGroupBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogEditGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are dropped until the caller attaches
    // the view with its own LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogEditGroupBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogEditGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with false borrows its LayoutParams without adding the view. The explicit
    // addView does the attaching and throws NullPointerException if attachToRoot is true and root
    // is null.
    View view = inflater.inflate(R.layout.ui_dialog_edit_group, root, false);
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
  public static UiDialogEditGroupBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in this order, and the first null exits the block with id still set. If
    // procedeRename and renameCancel are both absent, procedeRename is reported.
    missingId: {
      id = R.id.memberName;
      EditText memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.procedeRename;
      Button procedeRename = ViewBindings.findChildViewById(rootView, id);
      if (procedeRename == null) {
        break missingId;
      }

      id = R.id.renameCancel;
      Button renameCancel = ViewBindings.findChildViewById(rootView, id);
      if (renameCancel == null) {
        break missingId;
      }

      // The ui_dialog_edit_group root must be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new UiDialogEditGroupBinding((RelativeLayout) rootView, memberName, procedeRename,
          renameCancel);
    }
    // Turns the numeric id into its resource name only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
