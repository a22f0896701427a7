package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.example.livestream.R;
import com.google.android.material.tabs.TabLayout;

/**
 * A view binding for <code>ls_detail_activity.xml</code> that provides direct references to the views in the layout.
 */
public final class LsDetailActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Each field is set once in the private constructor, and instances
   * come only from inflate or bind.
   */
  private final RelativeLayout rootView;

  public final ViewPager lsDetailActivityPager;

  public final TabLayout lsDetailActivityTabLayout;

  public final Toolbar lsDetailActivityToolbar;

  private LsDetailActivityBinding(RelativeLayout rootView, ViewPager lsDetailActivityPager,
      TabLayout lsDetailActivityTabLayout, Toolbar lsDetailActivityToolbar) {
    this.rootView = rootView;
    this.lsDetailActivityPager = lsDetailActivityPager;
    this.lsDetailActivityTabLayout = lsDetailActivityTabLayout;
    this.lsDetailActivityToolbar = lsDetailActivityToolbar;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code>, without a parent.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @return a new instance of the binding
   */
  @NonNull
  public static LsDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code> and adds its root to <code>parent</code>
   * when <code>attachToParent</code> is set.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @param parent the view group used for layout params and, if attaching, as the parent
   * @param attachToParent whether to add the inflated root to <code>parent</code>
   * @return a new instance of the binding
   */
  @NonNull
  public static LsDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root rather than parent.
    // Parent still provides layout params, and attaching happens below if requested.
    View root = inflater.inflate(R.layout.ls_detail_activity, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so attachToParent true with a null parent throws
      // NullPointerException after inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} views in this layout to a new instance of this View Binding.
   *
   * @param rootView the root view of a layout matching this binding
   * @return bound view binding with valid (configured) views indexed
   */
  @NonNull
  public static LsDetailActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the last one tried so a missing view can be named.
    int id;
    // Lookups run pager, tab layout, then toolbar. The first one absent ends the block and is the
    // one named in the exception.
    missingId: {
      id = R.id.ls_detail_activity_pager;
      ViewPager lsDetailActivityPager = ViewBindings.findChildViewById(rootView, id);
      if (lsDetailActivityPager == null) {
        break missingId;
      }

      id = R.id.ls_detail_activity_tab_layout;
      TabLayout lsDetailActivityTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (lsDetailActivityTabLayout == null) {
        break missingId;
      }

      id = R.id.ls_detail_activity_toolbar;
      Toolbar lsDetailActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lsDetailActivityToolbar == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root that is not a
      // RelativeLayout throws ClassCastException here instead.
      return new LsDetailActivityBinding((RelativeLayout) rootView, lsDetailActivityPager,
          lsDetailActivityTabLayout, lsDetailActivityToolbar);
    }
    // id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
