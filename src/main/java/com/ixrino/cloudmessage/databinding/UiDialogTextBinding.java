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
public final class UiDialogTextBinding implements ViewBinding {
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
   * The view identified by the {@code folder_name_et} identifier.
   */
  @NonNull
  public final EditText folderNameEt;

  /**
   * The view identified by the {@code proceed} identifier.
   */
  @NonNull
  public final Button proceed;

  /**
   * Receives only views that bind has already confirmed present.
   */
  private UiDialogTextBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull EditText folderNameEt, @NonNull Button proceed) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.folderNameEt = folderNameEt;
    this.proceed = proceed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDialogTextBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied until the caller adds the view
    // with its own LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDialogTextBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides LayoutParams during inflation but is attached only by the addView below.
    // attachToRoot true with a null root throws NullPointerException.
    View view = inflater.inflate(R.layout.ui_dialog_text, root, false);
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
  public static UiDialogTextBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, leaving id on that view. For example, a missing
    // folder_name_et reports folder_name_et, and proceed is never checked.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.folder_name_et;
      // A view with this id but not an EditText fails with ClassCastException here, not with the
      // missing-view exception.
      EditText folderNameEt = ViewBindings.findChildViewById(rootView, id);
      if (folderNameEt == null) {
        break missingId;
      }

      id = R.id.proceed;
      Button proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a RelativeLayout.
      return new UiDialogTextBinding((RelativeLayout) rootView, cancel, folderNameEt, proceed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
