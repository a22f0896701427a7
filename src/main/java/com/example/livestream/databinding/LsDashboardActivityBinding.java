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
 * A view binding for <code>ls_dashboard_activity.xml</code> that provides direct references to the views in the layout.
 */
public final class LsDashboardActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Each field is set once in the private constructor, and instances
   * come only from inflate or bind.
   */
  private final RelativeLayout rootView;

  public final ViewPager lsDashboardActivityPager;

  public final Toolbar lsDashboardActivityToolbar;

  public final TabLayout lsDashboardTabLayout;

  private LsDashboardActivityBinding(RelativeLayout rootView, ViewPager lsDashboardActivityPager,
      Toolbar lsDashboardActivityToolbar, TabLayout lsDashboardTabLayout) {
    this.rootView = rootView;
    this.lsDashboardActivityPager = lsDashboardActivityPager;
    this.lsDashboardActivityToolbar = lsDashboardActivityToolbar;
    this.lsDashboardTabLayout = lsDashboardTabLayout;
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
  public static LsDashboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static LsDashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root and not
    // parent. Parent still provides layout params; attaching is done below if asked.
    View root = inflater.inflate(R.layout.ls_dashboard_activity, parent, false);
    if (attachToParent) {
      // parent is used only here, so attachToParent true with a null parent throws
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
  public static LsDashboardActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the last one tried so a missing view can be named.
    int id;
    // Lookups run pager, toolbar, then tab layout. The first one absent ends the block and is the
    // one reported.
    missingId: {
      id = R.id.ls_dashboard_activity_pager;
      ViewPager lsDashboardActivityPager = ViewBindings.findChildViewById(rootView, id);
      if (lsDashboardActivityPager == null) {
        break missingId;
      }

      id = R.id.ls_dashboard_activity_toolbar;
      Toolbar lsDashboardActivityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lsDashboardActivityToolbar == null) {
        break missingId;
      }

      id = R.id.ls_dashboard_tab_layout;
      TabLayout lsDashboardTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (lsDashboardTabLayout == null) {
        break missingId;
      }

      // The root is cast only once all three children exist. A root that is not a RelativeLayout
      // throws ClassCastException here, not the missing-view error.
      return new LsDashboardActivityBinding((RelativeLayout) rootView, lsDashboardActivityPager,
          lsDashboardActivityToolbar, lsDashboardTabLayout);
    }
    // id still holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
