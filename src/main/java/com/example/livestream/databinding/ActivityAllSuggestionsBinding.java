/*
 * Gives typed access to the all-suggestions screen, whose only required child is a RecyclerView
 * under a RelativeLayout root. Both inflate overloads end in bind. bind resolves the child by ID
 * and either returns a binding with every field set or throws naming the missing ID.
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

public final class ActivityAllSuggestionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView uiAllSuggestionsListRv;

  private ActivityAllSuggestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView uiAllSuggestionsListRv) {
    this.rootView = rootView;
    this.uiAllSuggestionsListRv = uiAllSuggestionsListRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the explicit addView, not by the inflater. The single-argument
    // overload passes a null parent and false, so the root gets no parent layout params.
    View root = inflater.inflate(R.layout.activity_all_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ui_all_suggestions_list_rv;
      // The search covers rootView's descendants, so the list may be nested at any depth under the
      // root.
      RecyclerView uiAllSuggestionsListRv = ViewBindings.findChildViewById(rootView, id);
      if (uiAllSuggestionsListRv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAllSuggestionsBinding((RelativeLayout) rootView, uiAllSuggestionsListRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
