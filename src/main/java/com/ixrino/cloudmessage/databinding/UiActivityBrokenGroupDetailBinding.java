/*
 * Binds the broken-group detail screen, whose root is a RelativeLayout, to typed references for
 * nine of its child views, so callers do no lookups of their own. Both inflate overloads build the
 * view tree and pass it to bind. bind resolves every id in a fixed order and constructs the
 * instance only once all nine are found. A failed lookup ends in a NullPointerException that names
 * the first absent id, so no caller ever holds an instance with a null field.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityBrokenGroupDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView brokenGroupText;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RelativeLayout editActionsPanel;

  @NonNull
  public final ListView groupsList;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView search;

  @NonNull
  public final RelativeLayout searchPanel;

  /**
   * Private, so bind is the only way to get an instance; the references are stored as given, with
   * no further checks.
   */
  private UiActivityBrokenGroupDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull TextView brokenGroupText, @NonNull Button cancel,
      @NonNull RelativeLayout editActionsPanel, @NonNull ListView groupsList,
      @NonNull RelativeLayout header, @NonNull Button save, @NonNull TextView search,
      @NonNull RelativeLayout searchPanel) {
    this.rootView = rootView;
    this.add = add;
    this.brokenGroupText = brokenGroupText;
    this.cancel = cancel;
    this.editActionsPanel = editActionsPanel;
    this.groupsList = groupsList;
    this.header = header;
    this.save = save;
    this.search = search;
    this.searchPanel = searchPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the returned
   * root has no parent until the caller adds it somewhere.
   */
  @NonNull
  public static UiActivityBrokenGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityBrokenGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that suit it, but attaching is always
    // left to the step below by passing false here.
    View root = inflater.inflate(R.layout.ui_activity_broken_group_detail, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityBrokenGroupDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the one that failed. For
    // example, if add and brokenGroupText are found but cancel is not, id is R.id.cancel and the
    // six later ids are never checked.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.brokenGroupText;
      TextView brokenGroupText = ViewBindings.findChildViewById(rootView, id);
      if (brokenGroupText == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.editActionsPanel;
      RelativeLayout editActionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (editActionsPanel == null) {
        break missingId;
      }

      id = R.id.groupsList;
      ListView groupsList = ViewBindings.findChildViewById(rootView, id);
      if (groupsList == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      RelativeLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // view passed in is not a RelativeLayout.
      return new UiActivityBrokenGroupDetailBinding((RelativeLayout) rootView, add, brokenGroupText,
          cancel, editActionsPanel, groupsList, header, save, search, searchPanel);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
