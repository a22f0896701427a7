/*
 * Wraps the end-of-broadcast overlay layout, upstream_end_overlay: its count labels, title field,
 * status switch, finish button, message and tile container. bind finds the nine required children
 * under a RelativeLayout root and fails on the first one that is missing.
 * UiActivityUpstreamBindingImpl calls this bind on the view in its upstream_overlay slot whenever
 * that slot is not null. The inflate overloads create the layout and then go through the same
 * bind.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.suke.widget.SwitchButton;

public final class UpstreamEndOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView overlayCommentsCount;

  @NonNull
  public final TextView overlayReactionsCount;

  @NonNull
  public final TextView overlayViewsCount;

  @NonNull
  public final RelativeLayout rlSwitch;

  @NonNull
  public final SwitchButton statusSwitch;

  @NonNull
  public final Button upstreamButtonFinish;

  @NonNull
  public final TextView upstreamEndMsg;

  @NonNull
  public final LinearLayout upstreamEndTilesContainer;

  @NonNull
  public final EditText upstreamTitle;

  /**
   * Private, so instances come only from bind, after all nine views were found.
   */
  private UpstreamEndOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView overlayCommentsCount, @NonNull TextView overlayReactionsCount,
      @NonNull TextView overlayViewsCount, @NonNull RelativeLayout rlSwitch,
      @NonNull SwitchButton statusSwitch, @NonNull Button upstreamButtonFinish,
      @NonNull TextView upstreamEndMsg, @NonNull LinearLayout upstreamEndTilesContainer,
      @NonNull EditText upstreamTitle) {
    this.rootView = rootView;
    this.overlayCommentsCount = overlayCommentsCount;
    this.overlayReactionsCount = overlayReactionsCount;
    this.overlayViewsCount = overlayViewsCount;
    this.rlSwitch = rlSwitch;
    this.statusSwitch = statusSwitch;
    this.upstreamButtonFinish = upstreamButtonFinish;
    this.upstreamEndMsg = upstreamEndMsg;
    this.upstreamEndTilesContainer = upstreamEndTilesContainer;
    this.upstreamTitle = upstreamTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view bind received, typed as its RelativeLayout root.
    return rootView;
  }

  @NonNull
  public static UpstreamEndOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpstreamEndOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent still supplies layout params. The manual
    // attach below means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.upstream_end_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpstreamEndOverlayBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives all nine lookups one shared failure path. Each step records id
    // first, so after a break id identifies the first missing view; the later lookups are skipped.
    missingId: {
      id = R.id.overlay_comments_count;
      TextView overlayCommentsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overlayCommentsCount == null) {
        break missingId;
      }

      id = R.id.overlay_reactions_count;
      TextView overlayReactionsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overlayReactionsCount == null) {
        break missingId;
      }

      id = R.id.overlay_views_count;
      TextView overlayViewsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overlayViewsCount == null) {
        break missingId;
      }

      id = R.id.rl_switch;
      RelativeLayout rlSwitch = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlSwitch == null) {
        break missingId;
      }

      id = R.id.status_switch;
      // The cast throws ClassCastException if status_switch is declared as another view type in
      // the layout.
      SwitchButton statusSwitch = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (statusSwitch == null) {
        break missingId;
      }

      id = R.id.upstream_button_finish;
      Button upstreamButtonFinish = (Button) ViewBindings.findChildViewById(rootView, id);
      if (upstreamButtonFinish == null) {
        break missingId;
      }

      id = R.id.upstream_end_msg;
      TextView upstreamEndMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (upstreamEndMsg == null) {
        break missingId;
      }

      id = R.id.upstream_end_tiles_container;
      LinearLayout upstreamEndTilesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (upstreamEndTilesContainer == null) {
        break missingId;
      }

      id = R.id.upstream_title;
      EditText upstreamTitle = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (upstreamTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The cast to RelativeLayout fails if the
      // overlay's root is another type.
      return new UpstreamEndOverlayBinding((RelativeLayout) rootView, overlayCommentsCount,
          overlayReactionsCount, overlayViewsCount, rlSwitch, statusSwitch, upstreamButtonFinish,
          upstreamEndMsg, upstreamEndTilesContainer, upstreamTitle);
    }
    // The resource name, not the raw number, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
