/*
 * Binds the group-resolution layout. Its root is a SwipeRefreshLayout holding add and remove
 * sections, each with a LinearLayout, a RecyclerView and a TextView. bind looks up six children by
 * ID and takes the root itself as layoutSwipeRefresh, so getRoot() and layoutSwipeRefresh return
 * the same object. Any missing child stops the binding with a NullPointerException naming that ID.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutGroupResolutionBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView addAll;

  @NonNull
  public final RecyclerView addList;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final LinearLayout layoutRemove;

  /**
   * Same object as rootView; bind sets it from the root instead of finding it among the children.
   */
  @NonNull
  public final SwipeRefreshLayout layoutSwipeRefresh;

  @NonNull
  public final TextView removeAll;

  @NonNull
  public final RecyclerView removeList;

  private LayoutGroupResolutionBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView addAll, @NonNull RecyclerView addList, @NonNull LinearLayout layoutAdd,
      @NonNull LinearLayout layoutRemove, @NonNull SwipeRefreshLayout layoutSwipeRefresh,
      @NonNull TextView removeAll, @NonNull RecyclerView removeList) {
    this.rootView = rootView;
    this.addAll = addAll;
    this.addList = addList;
    this.layoutAdd = layoutAdd;
    this.layoutRemove = layoutRemove;
    this.layoutSwipeRefresh = layoutSwipeRefresh;
    this.removeAll = removeAll;
    this.removeList = removeList;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take the parent's layout params while
    // the addView below decides attachment.
    View root = inflater.inflate(R.layout.layout_group_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupResolutionBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical field order, add_all first and remove_list last; that order
      // decides which ID the error names when several are missing.
      id = R.id.add_all;
      TextView addAll = ViewBindings.findChildViewById(rootView, id);
      if (addAll == null) {
        break missingId;
      }

      id = R.id.add_list;
      RecyclerView addList = ViewBindings.findChildViewById(rootView, id);
      if (addList == null) {
        break missingId;
      }

      id = R.id.layout_add;
      LinearLayout layoutAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdd == null) {
        break missingId;
      }

      id = R.id.layout_remove;
      LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is cast directly, so this step cannot trigger
      // the break. A root of any other type throws ClassCastException instead.
      SwipeRefreshLayout layoutSwipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.remove_all;
      TextView removeAll = ViewBindings.findChildViewById(rootView, id);
      if (removeAll == null) {
        break missingId;
      }

      // remove_list is the last lookup; when it succeeds, every required child has been found.
      id = R.id.remove_list;
      RecyclerView removeList = ViewBindings.findChildViewById(rootView, id);
      if (removeList == null) {
        break missingId;
      }

      return new LayoutGroupResolutionBinding((SwipeRefreshLayout) rootView, addAll, addList,
          layoutAdd, layoutRemove, layoutSwipeRefresh, removeAll, removeList);
    }
    // Example: a layout lacking layout_remove reaches here with id equal to R.id.layout_remove,
    // and remove_all and remove_list are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
