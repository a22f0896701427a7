/*
 * Binds the activity_custom_holder_dialogs layout, whose root is a LinearLayout holding a floating
 * action button, a swipe-refresh container, a RecyclerView and a toolbar. Callers either inflate
 * the layout through one of the two inflate overloads or hand an inflated view to bind. bind finds
 * each child by id in a fixed order and builds the holder only when all four are present.
 * Otherwise it throws a NullPointerException carrying the resource name of the first id it could
 * not find.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallenia.R;

public final class ActivityCustomHolderDialogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final SwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout uiActivityHomeParent;

  /**
   * uiActivityHomeParent and rootView are the same LinearLayout, because bind passes the cast root
   * for both.
   */
  private ActivityCustomHolderDialogsBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull SwipeRefreshLayout layoutSwipeRefresh,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout uiActivityHomeParent) {
    this.rootView = rootView;
    this.fab = fab;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.uiActivityHomeParent = uiActivityHomeParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomHolderDialogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomHolderDialogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand. This lets a null parent work for the
    // single-argument overload, while attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_custom_holder_dialogs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomHolderDialogsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order fab, layout_swipe_refresh, recycler_view, toolbar. If both fab and
    // toolbar are absent, only fab is reported, because the break happens at the first miss.
    missingId: {
      id = R.id.fab;
      // findChildViewById is generic, so a view that has the right id but a different class fails
      // with ClassCastException at this assignment, not with a null.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.layout_swipe_refresh;
      SwipeRefreshLayout layoutSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is the uiActivityHomeParent view; since id still holds toolbar here, a
      // root of the wrong type throws ClassCastException rather than reaching the message below.
      LinearLayout uiActivityHomeParent = (LinearLayout) rootView;

      return new ActivityCustomHolderDialogsBinding((LinearLayout) rootView, fab,
          layoutSwipeRefresh, recyclerView, toolbar, uiActivityHomeParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
