/*
 * Binds the views of the custom groups screen layout to typed fields, so callers reach the divider
 * line, the list, the empty text, the progress bar and the search box without looking them up.
 * Both inflate overloads build the view tree and pass it to bind. bind finds each required child
 * by ID in a fixed order and throws on the first one that is absent. The constructor is private,
 * so instances come only from these factory methods.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.livestream.R;

public final class ActivityCustomGroupsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View greyLine;

  @NonNull
  public final ListView groupsList;

  @NonNull
  public final TextView noGroups;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView search;

  private ActivityCustomGroupsBinding(@NonNull ConstraintLayout rootView, @NonNull View greyLine,
      @NonNull ListView groupsList, @NonNull TextView noGroups,
      @NonNull ProgressBar progressBar, @NonNull SearchView search) {
    this.rootView = rootView;
    this.greyLine = greyLine;
    this.groupsList = groupsList;
    this.noGroups = noGroups;
    this.progressBar = progressBar;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container layout params are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand afterwards; passing
    // the parent still lets it build matching layout params. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_custom_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomGroupsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view breaks out with id still holding the ID that failed, so the
    // exception after the block can name that view.
    missingId: {
      id = R.id.grey_line;
      View greyLine = rootView.findViewById(id);
      if (greyLine == null) {
        break missingId;
      }

      id = R.id.groups_list;
      ListView groupsList = rootView.findViewById(id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.no_groups;
      TextView noGroups = rootView.findViewById(id);
      if (noGroups == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      SearchView search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCustomGroupsBinding((ConstraintLayout) rootView, greyLine, groupsList,
          noGroups, progressBar, search);
    }
    // Reached only through a break; getResourceName turns the int ID into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
