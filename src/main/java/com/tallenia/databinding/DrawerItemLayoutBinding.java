/*
 * Binds the drawer_item_layout layout into typed fields for a badge TextView, its LinearLayout
 * container, a description TextView, an icon ImageView and a name TextView, all under a
 * LinearLayout root. Inflating goes through either inflate overload and always ends in bind. bind
 * finds each view by id and constructs the holder only when none is missing. A missing view ends
 * in a NullPointerException that carries the resource name of the first absent id.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class DrawerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView materialDrawerBadge;

  @NonNull
  public final LinearLayout materialDrawerBadgeContainer;

  @NonNull
  public final TextView materialDrawerDescription;

  @NonNull
  public final ImageView materialDrawerIcon;

  @NonNull
  public final TextView materialDrawerName;

  /**
   * Private, so holders come only from bind after every lookup has returned a view.
   */
  private DrawerItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView materialDrawerBadge, @NonNull LinearLayout materialDrawerBadgeContainer,
      @NonNull TextView materialDrawerDescription, @NonNull ImageView materialDrawerIcon,
      @NonNull TextView materialDrawerName) {
    this.rootView = rootView;
    this.materialDrawerBadge = materialDrawerBadge;
    this.materialDrawerBadgeContainer = materialDrawerBadgeContainer;
    this.materialDrawerDescription = materialDrawerDescription;
    this.materialDrawerIcon = materialDrawerIcon;
    this.materialDrawerName = materialDrawerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the one-argument overload, parent is null and the root's layout_ attributes are not
    // turned into LayoutParams; passing a parent fixes that while still leaving attachment to
    // attachToParent.
    View root = inflater.inflate(R.layout.drawer_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups in order: badge, badge container, description, icon, name. For a layout lacking
    // only material_drawer_description, the loop breaks at the third and the message names
    // material_drawer_description.
    missingId: {
      id = R.id.material_drawer_badge;
      // The result is cast to the declared type, so an id that is present on a view of another
      // class raises ClassCastException, not the missing-view exception.
      TextView materialDrawerBadge = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerBadge == null) {
        break missingId;
      }

      id = R.id.material_drawer_badge_container;
      LinearLayout materialDrawerBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerBadgeContainer == null) {
        break missingId;
      }

      id = R.id.material_drawer_description;
      TextView materialDrawerDescription = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerDescription == null) {
        break missingId;
      }

      id = R.id.material_drawer_icon;
      ImageView materialDrawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerIcon == null) {
        break missingId;
      }

      id = R.id.material_drawer_name;
      TextView materialDrawerName = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails with ClassCastException at this cast, after all
      // five views have been found.
      return new DrawerItemLayoutBinding((LinearLayout) rootView, materialDrawerBadge,
          materialDrawerBadgeContainer, materialDrawerDescription, materialDrawerIcon,
          materialDrawerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
