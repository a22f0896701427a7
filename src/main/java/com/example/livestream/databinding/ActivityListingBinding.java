/*
 * Binds the listing screen, whose ConstraintLayout root holds five required children: a plain
 * View, a RecyclerView, an error TextView, a ProgressBar and an AppCompat SearchView. inflate
 * builds the view tree and passes it to bind. bind resolves the children one after another and
 * stops at the first one absent. Either all five fields are set or construction fails with an
 * exception naming that ID.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

public final class ActivityListingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View greyLine;

  @NonNull
  public final RecyclerView groupsList;

  @NonNull
  public final TextView listingError;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SearchView search;

  private ActivityListingBinding(@NonNull ConstraintLayout rootView, @NonNull View greyLine,
      @NonNull RecyclerView groupsList, @NonNull TextView listingError,
      @NonNull ProgressBar progressBar, @NonNull SearchView search) {
    this.rootView = rootView;
    this.greyLine = greyLine;
    this.groupsList = groupsList;
    this.listingError = listingError;
    this.progressBar = progressBar;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the root's layout params. The root joins the parent only
    // through the addView call below, when the flag asks for it.
    View root = inflater.inflate(R.layout.activity_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListingBinding bind(@NonNull View rootView) {
    // The labelled block is a single exit point for failure: any of the five break statements
    // skips the constructor and falls through to the exception below.
    int id;
    missingId: {
      // The search order is grey line, list, error text, progress bar, search view. With the list
      // and the search view both absent, the error names the list, because its break comes first.
      id = R.id.grey_line;
      View greyLine = ViewBindings.findChildViewById(rootView, id);
      if (greyLine == null) {
        break missingId;
      }

      id = R.id.groups_list;
      RecyclerView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.listing_error;
      TextView listingError = ViewBindings.findChildViewById(rootView, id);
      if (listingError == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      // The expected type is androidx.appcompat SearchView, not the platform one. A platform
      // SearchView carrying this ID would not match this field type.
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout at the layout root. A root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ActivityListingBinding((ConstraintLayout) rootView, greyLine, groupsList,
          listingError, progressBar, search);
    }
    // The message joins a fixed prefix with the resource name of the ID that failed, for example
    // the full resource name of progress_bar when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
