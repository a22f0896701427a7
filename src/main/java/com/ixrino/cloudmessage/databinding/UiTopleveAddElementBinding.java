/*
 * Binds the top-level add element layout, a RelativeLayout root holding a button, three text
 * views, an image and an inner RelativeLayout, to a typed object. inflate builds the tree and
 * delegates to bind. bind looks up the six children by ID in declaration order and returns them
 * with the root. The first absent child ends the lookups and causes a NullPointerException naming
 * its ID.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiTopleveAddElementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as Button, so bind's lookup casts the view with this ID to Button. Any other view type
   * there throws ClassCastException.
   */
  @NonNull
  public final Button addRemoveAll;

  @NonNull
  public final TextView allIncluded;

  @NonNull
  public final ImageView forwardArro;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupSize;

  @NonNull
  public final RelativeLayout topLevelInfoLayer;

  /**
   * Private, so callers obtain instances only via inflate or bind, which supply only non-null
   * views.
   */
  private UiTopleveAddElementBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addRemoveAll, @NonNull TextView allIncluded,
      @NonNull ImageView forwardArro, @NonNull TextView groupName,
      @NonNull TextView groupSize, @NonNull RelativeLayout topLevelInfoLayer) {
    this.rootView = rootView;
    this.addRemoveAll = addRemoveAll;
    this.allIncluded = allIncluded;
    this.forwardArro = forwardArro;
    this.groupName = groupName;
    this.groupSize = groupSize;
    this.topLevelInfoLayer = topLevelInfoLayer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiTopleveAddElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiTopleveAddElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation by addView, so passing true with a null parent
    // fails there.
    View root = inflater.inflate(R.layout.ui_topleve_add_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiTopleveAddElementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      // The lookup order sets which ID is reported. With addRemoveAll present and allIncluded
      // absent, the block exits with allIncluded's ID.
      id = R.id.addRemoveAll;
      Button addRemoveAll = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveAll == null) {
        break missingId;
      }

      id = R.id.allIncluded;
      TextView allIncluded = ViewBindings.findChildViewById(rootView, id);
      if (allIncluded == null) {
        break missingId;
      }

      id = R.id.forwardArro;
      ImageView forwardArro = ViewBindings.findChildViewById(rootView, id);
      if (forwardArro == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groupSize;
      TextView groupSize = ViewBindings.findChildViewById(rootView, id);
      if (groupSize == null) {
        break missingId;
      }

      id = R.id.topLevelInfoLayer;
      RelativeLayout topLevelInfoLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLevelInfoLayer == null) {
        break missingId;
      }

      // The root is cast only after all six children are found, so missing views are reported
      // ahead of a wrong root type.
      return new UiTopleveAddElementBinding((RelativeLayout) rootView, addRemoveAll, allIncluded,
          forwardArro, groupName, groupSize, topLevelInfoLayer);
    }
    // getResourceName yields package:id/name, e.g. "com.ixrino.cloudmessage:id/groupSize" when
    // groupSize is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
