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
public final class UiDialogCreateGroupLandBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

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
   * Same fields as UiDialogCreateGroupBinding; only the root type, LinearLayout, differs.
   */
  private UiDialogCreateGroupLandBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull EditText memberName, @NonNull Button proceed) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.memberName = memberName;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogCreateGroupLandBinding} from the layout without a
   * parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogCreateGroupLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root's layout_ attributes produce no LayoutParams until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogCreateGroupLandBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogCreateGroupLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only lends LayoutParams at inflation. addView attaches afterwards, so attachToRoot true
    // requires a non-null root or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.ui_dialog_create_group_land, root, false);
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
  public static UiDialogCreateGroupLandBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view ends the block, and id keeps its identifier for the message below.
    // For example, a missing memberName means proceed is never searched.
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

      // Only a ui_dialog_create_group_land view passes this cast. Passing a RelativeLayout-rooted
      // ui_dialog_create_group view throws ClassCastException.
      return new UiDialogCreateGroupLandBinding((LinearLayout) rootView, cancel, memberName,
          proceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
