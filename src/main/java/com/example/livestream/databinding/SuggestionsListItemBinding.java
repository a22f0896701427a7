/*
 * Holds typed references to the four child views of a suggestions_list_item row (id text, name
 * text, round thumbnail and follow button) under a RelativeLayout root. inflate builds the row
 * from R.layout.suggestions_list_item and passes its root to bind. bind finds each child by id in
 * a fixed order and returns a holder only if all four exist. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;

public final class SuggestionsListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the passed view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView suggestionListItemIdTv;

  @NonNull
  public final TextView suggestionListItemNameTv;

  @NonNull
  public final CircleImageView suggestionListItemThumb;

  @NonNull
  public final Button suggestionsFollowBtn;

  /**
   * Reached only from bind, after each of the four lookups has returned a view.
   */
  private SuggestionsListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView suggestionListItemIdTv, @NonNull TextView suggestionListItemNameTv,
      @NonNull CircleImageView suggestionListItemThumb, @NonNull Button suggestionsFollowBtn) {
    this.rootView = rootView;
    this.suggestionListItemIdTv = suggestionListItemIdTv;
    this.suggestionListItemNameTv = suggestionListItemNameTv;
    this.suggestionListItemThumb = suggestionListItemThumb;
    this.suggestionsFollowBtn = suggestionsFollowBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes from the XML are not applied, and the row is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row root instead of the parent, so bind is given the
    // right view.
    View root = inflater.inflate(R.layout.suggestions_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionsListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Lookups run in the order id text, name text, thumbnail, button. For example, if only the
    // button is missing, the first three succeed and the message names suggestions_follow_btn.
    missingId: {
      id = R.id.suggestion_list_item_id_tv;
      TextView suggestionListItemIdTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestionListItemIdTv == null) {
        break missingId;
      }

      id = R.id.suggestion_list_item_name_tv;
      TextView suggestionListItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestionListItemNameTv == null) {
        break missingId;
      }

      id = R.id.suggestion_list_item_thumb;
      CircleImageView suggestionListItemThumb = ViewBindings.findChildViewById(rootView, id);
      if (suggestionListItemThumb == null) {
        break missingId;
      }

      id = R.id.suggestions_follow_btn;
      Button suggestionsFollowBtn = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsFollowBtn == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new SuggestionsListItemBinding((RelativeLayout) rootView, suggestionListItemIdTv,
          suggestionListItemNameTv, suggestionListItemThumb, suggestionsFollowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
