/*
 * Holds typed references to the all-followings screen's views: a RelativeLayout root and a single
 * RecyclerView. An instance comes either from inflate, which inflates the layout and passes its
 * root to bind, or from bind on a root that is already inflated. bind looks up the child by ID and
 * throws at once if it is absent, so a returned binding never holds a null view.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

public final class ActivityAllFollowingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView uiAllFollowingsListRv;

  private ActivityAllFollowingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView uiAllFollowingsListRv) {
    this.rootView = rootView;
    this.uiAllFollowingsListRv = uiAllFollowingsListRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllFollowingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllFollowingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that parent only supplies layout params;
    // attaching happens in the addView below. Passing attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_all_followings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllFollowingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the ID
    // whose lookup failed, and the exception can name it.
    int id;
    missingId: {
      id = R.id.ui_all_followings_list_rv;
      RecyclerView uiAllFollowingsListRv = ViewBindings.findChildViewById(rootView, id);
      if (uiAllFollowingsListRv == null) {
        break missingId;
      }

      return new ActivityAllFollowingsBinding((RelativeLayout) rootView, uiAllFollowingsListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
