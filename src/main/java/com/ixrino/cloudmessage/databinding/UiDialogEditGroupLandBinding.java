package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiDialogEditGroupLandBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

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
   * Receives only non-null views from bind. The fields match UiDialogEditGroupBinding, but the
   * root is a LinearLayout, so the two bindings cannot bind each other's views.
   */
  private UiDialogEditGroupLandBinding(@NonNull LinearLayout rootView,
      @NonNull EditText memberName, @NonNull Button procedeRename,
      @NonNull Button renameCancel) {
    this.rootView = rootView;
    this.memberName = memberName;
    this.procedeRename = procedeRename;
    this.renameCancel = renameCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogEditGroupLandBinding} from the layout without a
   * parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogEditGroupLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes yield no LayoutParams until the view is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogEditGroupLandBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogEditGroupLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root is used only to build LayoutParams here. attachToRoot decides attachment through
    // addView, which needs root to be non-null.
    View view = inflater.inflate(R.layout.ui_dialog_edit_group_land, root, false);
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
  public static UiDialogEditGroupLandBinding bind(@NonNull View rootView) {
    int id;
    // The block breaks at the first absent view, and id keeps that view's identifier, so the
    // message names it. Later views are not searched.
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

      // Only views from ui_dialog_edit_group_land pass this cast. A RelativeLayout-rooted
      // ui_dialog_edit_group view throws ClassCastException.
      return new UiDialogEditGroupLandBinding((LinearLayout) rootView, memberName, procedeRename,
          renameCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
