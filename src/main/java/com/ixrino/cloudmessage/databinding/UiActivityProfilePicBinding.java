/*
 * Wraps the profile picture layout in typed fields: three Buttons and an ImageView under a
 * LinearLayout root. inflate builds the view tree from the layout resource and hands it to bind.
 * bind finds each child by id in order and passes them to a private constructor, so every field is
 * non-null once an instance exists. A missing child makes bind throw a NullPointerException naming
 * the first id not found.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityProfilePicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button profileChangeBtn;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final Button profileRemoveBtn;

  @NonNull
  public final Button profileUploadBtn;

  /**
   * Private; three of the four views are Buttons passed by position, so a swapped argument in bind
   * would compile but wire the wrong button.
   */
  private UiActivityProfilePicBinding(@NonNull LinearLayout rootView,
      @NonNull Button profileChangeBtn, @NonNull ImageView profileImage,
      @NonNull Button profileRemoveBtn, @NonNull Button profileUploadBtn) {
    this.rootView = rootView;
    this.profileChangeBtn = profileChangeBtn;
    this.profileImage = profileImage;
    this.profileRemoveBtn = profileRemoveBtn;
    this.profileUploadBtn = profileUploadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityProfilePicBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate; the root stays detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityProfilePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout's root, not the parent; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_activity_profile_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityProfilePicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null lookup breaks to the throw after this block; if profile_remove_btn were absent,
    // the first two lookups pass, id holds R.id.profile_remove_btn and the message names it.
    missingId: {
      id = R.id.profile_change_btn;
      Button profileChangeBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileChangeBtn == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_remove_btn;
      Button profileRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileRemoveBtn == null) {
        break missingId;
      }

      id = R.id.profile_upload_btn;
      Button profileUploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (profileUploadBtn == null) {
        break missingId;
      }

      // Reached only with all four views found; the cast requires a LinearLayout root.
      return new UiActivityProfilePicBinding((LinearLayout) rootView, profileChangeBtn,
          profileImage, profileRemoveBtn, profileUploadBtn);
    }
    // Builds a readable id name, e.g. "com.ixrino.cloudmessage:id/profile_image", for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
