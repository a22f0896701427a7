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
public final class UiDialogCreateGroupBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final RelativeLayout rootView;

  /**
   * The view identified by the {@code cancel} identifier.
   */
  @NonNull
  public final Button cancel;

  /**
   * The view identified by the {@code memberName} identifier.
   */
  @NonNull
  public final EditText memberName;

  /**
   * The view identified by the {@code proceed} identifier.
   */
  @NonNull
  public final Button proceed;

  /**
   * Receives only views that bind has already checked for null. The land variant exposes the same
   * field names over a LinearLayout root.
   */
  private UiDialogCreateGroupBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull EditText memberName, @NonNull Button proceed) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.memberName = memberName;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogCreateGroupBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogCreateGroupBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogCreateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with false applies its LayoutParams without attaching. Attachment happens only
    // in addView, which needs a non-null root whenever attachToRoot is true.
    View view = inflater.inflate(R.layout.ui_dialog_create_group, root, false);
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
  public static UiDialogCreateGroupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null. id then still names that view, so a
    // layout missing both cancel and proceed reports cancel.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.memberName;
      EditText memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.proceed;
      Button proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // The ui_dialog_create_group root must be a RelativeLayout. A view from
      // ui_dialog_create_group_land has a LinearLayout root and fails this cast.
      return new UiDialogCreateGroupBinding((RelativeLayout) rootView, cancel, memberName,
          proceed);
    }
    // The resource name is looked up only on failure, never on the success path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
