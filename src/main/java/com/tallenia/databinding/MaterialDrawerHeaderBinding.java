/*
 * Binds material_drawer_header: a FrameLayout root and ten views below it, among them four
 * BezelImageViews, two ImageViews, two TextViews, a RelativeLayout and a LinearLayout. inflate
 * builds the tree from R.layout.material_drawer_header and passes the new root to bind. bind can
 * also wrap a tree that is already on screen. It searches the root's descendants for each id in
 * declaration order and throws at the first absent one, so a constructed binding always holds all
 * ten views. The fields are final, so the binding keeps pointing at these exact view objects for
 * its whole life.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikepenz.materialdrawer.view.BezelImageView;
import com.tallenia.R;

public final class MaterialDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout materialDrawerAccountHeader;

  @NonNull
  public final ImageView materialDrawerAccountHeaderBackground;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderCurrent;

  @NonNull
  public final TextView materialDrawerAccountHeaderEmail;

  @NonNull
  public final TextView materialDrawerAccountHeaderName;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallFirst;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallSecond;

  @NonNull
  public final BezelImageView materialDrawerAccountHeaderSmallThird;

  @NonNull
  public final LinearLayout materialDrawerAccountHeaderTextSection;

  @NonNull
  public final ImageView materialDrawerAccountHeaderTextSwitcher;

  /**
   * Arguments are positional and four of them share the BezelImageView type, so their order here
   * must match the field assignments below. Otherwise the fields would be swapped without any
   * compile error.
   */
  private MaterialDrawerHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout materialDrawerAccountHeader,
      @NonNull ImageView materialDrawerAccountHeaderBackground,
      @NonNull BezelImageView materialDrawerAccountHeaderCurrent,
      @NonNull TextView materialDrawerAccountHeaderEmail,
      @NonNull TextView materialDrawerAccountHeaderName,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallFirst,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallSecond,
      @NonNull BezelImageView materialDrawerAccountHeaderSmallThird,
      @NonNull LinearLayout materialDrawerAccountHeaderTextSection,
      @NonNull ImageView materialDrawerAccountHeaderTextSwitcher) {
    this.rootView = rootView;
    this.materialDrawerAccountHeader = materialDrawerAccountHeader;
    this.materialDrawerAccountHeaderBackground = materialDrawerAccountHeaderBackground;
    this.materialDrawerAccountHeaderCurrent = materialDrawerAccountHeaderCurrent;
    this.materialDrawerAccountHeaderEmail = materialDrawerAccountHeaderEmail;
    this.materialDrawerAccountHeaderName = materialDrawerAccountHeaderName;
    this.materialDrawerAccountHeaderSmallFirst = materialDrawerAccountHeaderSmallFirst;
    this.materialDrawerAccountHeaderSmallSecond = materialDrawerAccountHeaderSmallSecond;
    this.materialDrawerAccountHeaderSmallThird = materialDrawerAccountHeaderSmallThird;
    this.materialDrawerAccountHeaderTextSection = materialDrawerAccountHeaderTextSection;
    this.materialDrawerAccountHeaderTextSwitcher = materialDrawerAccountHeaderTextSwitcher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached FrameLayout root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // adding it. Any add happens below, and bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.material_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialDrawerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.material_drawer_account_header;
      // This RelativeLayout is one descendant among others, and the nine later views are still
      // searched from rootView, so they need not sit inside it.
      RelativeLayout materialDrawerAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeader == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_background;
      ImageView materialDrawerAccountHeaderBackground = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderBackground == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_current;
      // A view found under this id that is not a BezelImageView triggers ClassCastException at
      // this assignment rather than the missing-view exception.
      BezelImageView materialDrawerAccountHeaderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderCurrent == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_email;
      TextView materialDrawerAccountHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderEmail == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_name;
      TextView materialDrawerAccountHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderName == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_first;
      BezelImageView materialDrawerAccountHeaderSmallFirst = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallFirst == null) {
        break missingId;
      }

      // Take a tree that lacks small_second and small_third: the lookups pass small_first and
      // break here, so id holds R.id.material_drawer_account_header_small_second and small_third
      // is never searched.
      id = R.id.material_drawer_account_header_small_second;
      BezelImageView materialDrawerAccountHeaderSmallSecond = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallSecond == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_small_third;
      BezelImageView materialDrawerAccountHeaderSmallThird = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderSmallThird == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_text_section;
      LinearLayout materialDrawerAccountHeaderTextSection = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderTextSection == null) {
        break missingId;
      }

      id = R.id.material_drawer_account_header_text_switcher;
      ImageView materialDrawerAccountHeaderTextSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (materialDrawerAccountHeaderTextSwitcher == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a FrameLayout, even after
      // all ten lookups succeeded.
      return new MaterialDrawerHeaderBinding((FrameLayout) rootView, materialDrawerAccountHeader,
          materialDrawerAccountHeaderBackground, materialDrawerAccountHeaderCurrent,
          materialDrawerAccountHeaderEmail, materialDrawerAccountHeaderName,
          materialDrawerAccountHeaderSmallFirst, materialDrawerAccountHeaderSmallSecond,
          materialDrawerAccountHeaderSmallThird, materialDrawerAccountHeaderTextSection,
          materialDrawerAccountHeaderTextSwitcher);
    }
    // getResourceName returns the package:type/entry form, so the message carries the full id
    // name, for example ending in ":id/material_drawer_account_header_small_second".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
