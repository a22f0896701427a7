package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiFolderListBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

  /**
   * The view identified by the {@code folder_lv} identifier.
   */
  @NonNull
  public final ListView folderLv;

  /**
   * Receives only a folderLv that bind has checked for null.
   */
  private UiFolderListBinding(@NonNull LinearLayout rootView, @NonNull ListView folderLv) {
    this.rootView = rootView;
    this.folderLv = folderLv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiFolderListBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes without LayoutParams until the view is
    // attached somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiFolderListBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies only LayoutParams during inflation. The addView below attaches it and requires
    // a non-null root when attachToRoot is true.
    View view = inflater.inflate(R.layout.ui_folder_list, root, false);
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
  public static UiFolderListBinding bind(@NonNull View rootView) {
    int id;
    // A missing folder_lv breaks here with id still set, so the message names folder_lv. A view
    // with that id that is not a ListView throws ClassCastException instead.
    missingId: {
      id = R.id.folder_lv;
      ListView folderLv = ViewBindings.findChildViewById(rootView, id);
      if (folderLv == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new UiFolderListBinding((LinearLayout) rootView, folderLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
