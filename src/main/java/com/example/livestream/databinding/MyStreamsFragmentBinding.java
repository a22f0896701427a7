/*
 * Holds typed references to the twelve child views of the my_streams_fragment layout, together
 * with its ConstraintLayout root. Callers either inflate, which builds
 * R.layout.my_streams_fragment and passes its root to bind, or call bind directly on a root they
 * already have. bind looks up each view by id under the root in a fixed order and builds the
 * holder only when every lookup succeeds; otherwise it throws an exception naming the first id
 * that was not found. All fields are final, so a holder never changes which views it points to.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

public final class MyStreamsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customGroupsTitle;

  @NonNull
  public final View customRvBottomLine;

  @NonNull
  public final View followingRvBottomLine;

  @NonNull
  public final TextView followingTitle;

  @NonNull
  public final FrameLayout goLiveCustomHolder;

  @NonNull
  public final FrameLayout goLiveFollowersHolder;

  @NonNull
  public final ImageButton goLiveWithCustomButton;

  @NonNull
  public final ImageButton goLiveWithFollowersButton;

  /**
   * A ConstraintLayout child found by R.id.relativeLayout; it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final RecyclerView rvStreamsCustom;

  @NonNull
  public final RecyclerView rvStreamsFollowing;

  @NonNull
  public final TextView tvNoStreams;

  /**
   * Private, so instances come only from bind, and only after every argument has been checked to
   * be non-null.
   */
  private MyStreamsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customGroupsTitle, @NonNull View customRvBottomLine,
      @NonNull View followingRvBottomLine, @NonNull TextView followingTitle,
      @NonNull FrameLayout goLiveCustomHolder, @NonNull FrameLayout goLiveFollowersHolder,
      @NonNull ImageButton goLiveWithCustomButton, @NonNull ImageButton goLiveWithFollowersButton,
      @NonNull ConstraintLayout relativeLayout, @NonNull RecyclerView rvStreamsCustom,
      @NonNull RecyclerView rvStreamsFollowing, @NonNull TextView tvNoStreams) {
    this.rootView = rootView;
    this.customGroupsTitle = customGroupsTitle;
    this.customRvBottomLine = customRvBottomLine;
    this.followingRvBottomLine = followingRvBottomLine;
    this.followingTitle = followingTitle;
    this.goLiveCustomHolder = goLiveCustomHolder;
    this.goLiveFollowersHolder = goLiveFollowersHolder;
    this.goLiveWithCustomButton = goLiveWithCustomButton;
    this.goLiveWithFollowersButton = goLiveWithFollowersButton;
    this.relativeLayout = relativeLayout;
    this.rvStreamsCustom = rvStreamsCustom;
    this.rvStreamsFollowing = rvStreamsFollowing;
    this.tvNoStreams = tvNoStreams;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes from the XML are not applied, and the view is
   * left detached.
   */
  @NonNull
  public static MyStreamsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyStreamsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, so bind receives
    // the view it expects. A non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.my_streams_fragment, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyStreamsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id. For
    // example, if go_live_custom_holder is absent, the four earlier lookups succeed, id is left at
    // R.id.go_live_custom_holder, and later lookups are never tried.
    missingId: {
      id = R.id.custom_groups_title;
      TextView customGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (customGroupsTitle == null) {
        break missingId;
      }

      id = R.id.custom_rv_bottom_line;
      View customRvBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (customRvBottomLine == null) {
        break missingId;
      }

      id = R.id.following_rv_bottom_line;
      View followingRvBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (followingRvBottomLine == null) {
        break missingId;
      }

      id = R.id.following_title;
      TextView followingTitle = ViewBindings.findChildViewById(rootView, id);
      if (followingTitle == null) {
        break missingId;
      }

      id = R.id.go_live_custom_holder;
      FrameLayout goLiveCustomHolder = ViewBindings.findChildViewById(rootView, id);
      if (goLiveCustomHolder == null) {
        break missingId;
      }

      id = R.id.go_live_followers_holder;
      FrameLayout goLiveFollowersHolder = ViewBindings.findChildViewById(rootView, id);
      if (goLiveFollowersHolder == null) {
        break missingId;
      }

      id = R.id.go_live_with_custom_button;
      ImageButton goLiveWithCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (goLiveWithCustomButton == null) {
        break missingId;
      }

      id = R.id.go_live_with_followers_button;
      ImageButton goLiveWithFollowersButton = ViewBindings.findChildViewById(rootView, id);
      if (goLiveWithFollowersButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_streams_custom;
      RecyclerView rvStreamsCustom = ViewBindings.findChildViewById(rootView, id);
      if (rvStreamsCustom == null) {
        break missingId;
      }

      id = R.id.rv_streams_following;
      RecyclerView rvStreamsFollowing = ViewBindings.findChildViewById(rootView, id);
      if (rvStreamsFollowing == null) {
        break missingId;
      }

      id = R.id.tv_no_streams;
      TextView tvNoStreams = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStreams == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new MyStreamsFragmentBinding((ConstraintLayout) rootView, customGroupsTitle,
          customRvBottomLine, followingRvBottomLine, followingTitle, goLiveCustomHolder,
          goLiveFollowersHolder, goLiveWithCustomButton, goLiveWithFollowersButton, relativeLayout,
          rvStreamsCustom, rvStreamsFollowing, tvNoStreams);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
