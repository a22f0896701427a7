package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiDialogAccountsBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

  /**
   * The view identified by the {@code accounts_layout} identifier.
   */
  @NonNull
  public final LinearLayout accountsLayout;

  /**
   * Holds only views that bind has already checked for null, so the constructor stays private and
   * skips its own checks.
   */
  private UiDialogAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountsLayout) {
    this.rootView = rootView;
    this.accountsLayout = accountsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogAccountsBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams until the caller adds the
    // view to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogAccountsBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies LayoutParams during inflation, and the addView below does the attaching.
    // attachToRoot true with a null root throws NullPointerException at addView.
    View view = inflater.inflate(R.layout.ui_dialog_accounts, root, false);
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
  public static UiDialogAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last identifier looked up, so after a break the exception names the view
    // that was missing.
    missingId: {
      id = R.id.accounts_layout;
      LinearLayout accountsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountsLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound view's root is not a LinearLayout.
      return new UiDialogAccountsBinding((LinearLayout) rootView, accountsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
