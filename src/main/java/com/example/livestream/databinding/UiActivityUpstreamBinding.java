/*
 * Declares the typed views and three nullable Boolean layout variables of the upstream layout,
 * R.layout.ui_activity_upstream, for a concrete subclass to fill and update. Included layouts
 * appear as nested bindings (downstreamOverlay, upstreamOverlay, upstreamStreamView) rather than
 * as separate view fields. The setters are abstract and the getters return the stored fields. The
 * static inflate and bind methods go through ViewDataBinding with either the default component
 * from DataBindingUtil or a given one.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.livestream.R;
import com.bridalio.customviews.TimerView;

public abstract class UiActivityUpstreamBinding extends ViewDataBinding {
  @NonNull
  public final EditText addCommentInput;

  @NonNull
  public final ImageButton addCommentSend;

  @NonNull
  public final Button broadcastButton;

  @NonNull
  public final ToggleButton commentsEnableDisable;

  @NonNull
  public final RelativeLayout commentsInputContainer;

  /**
   * A nested binding for an included layout; reach its views through this object, not through
   * fields here.
   */
  @NonNull
  public final DownstreamEndOverlayBinding downstreamOverlay;

  @NonNull
  public final ImageView networkStrengthBar;

  @NonNull
  public final TextView notifyingUsersLabel;

  @NonNull
  public final TextView notifyingUsersSecondsLabel;

  @NonNull
  public final RelativeLayout notifyingUsersTimer;

  @NonNull
  public final TimerView streamDuration;

  @NonNull
  public final Button streamEndBtn;

  @NonNull
  public final RelativeLayout streamIndicators;

  @NonNull
  public final TextView streamLikedCount;

  @NonNull
  public final ImageView streamLikedIndicator;

  @NonNull
  public final TextView streamLiveIndicator;

  @NonNull
  public final TextView streamViewersCount;

  @NonNull
  public final ImageView streamViewersIndicator;

  @NonNull
  public final ImageButton switchCamera;

  @NonNull
  public final RecyclerView upstreamCommentsList;

  @NonNull
  public final RelativeLayout upstreamEndOverlay;

  @NonNull
  public final RelativeLayout upstreamInteractionContainer;

  @NonNull
  public final UpstreamEndOverlayBinding upstreamOverlay;

  @NonNull
  public final StreamViewBinding upstreamStreamView;

  @Bindable
  protected Boolean mIsCoHostStream;

  @Bindable
  protected Boolean mIsMultiBroadcast;

  @Bindable
  protected Boolean mCommentsEnabled;

  /**
   * _localFieldCount tells the base class how many observable fields the concrete binding tracks.
   * The view arguments are stored exactly as passed.
   */
  protected UiActivityUpstreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText addCommentInput, ImageButton addCommentSend, Button broadcastButton,
      ToggleButton commentsEnableDisable, RelativeLayout commentsInputContainer,
      DownstreamEndOverlayBinding downstreamOverlay, ImageView networkStrengthBar,
      TextView notifyingUsersLabel, TextView notifyingUsersSecondsLabel,
      RelativeLayout notifyingUsersTimer, TimerView streamDuration, Button streamEndBtn,
      RelativeLayout streamIndicators, TextView streamLikedCount, ImageView streamLikedIndicator,
      TextView streamLiveIndicator, TextView streamViewersCount, ImageView streamViewersIndicator,
      ImageButton switchCamera, RecyclerView upstreamCommentsList,
      RelativeLayout upstreamEndOverlay, RelativeLayout upstreamInteractionContainer,
      UpstreamEndOverlayBinding upstreamOverlay, StreamViewBinding upstreamStreamView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCommentInput = addCommentInput;
    this.addCommentSend = addCommentSend;
    this.broadcastButton = broadcastButton;
    this.commentsEnableDisable = commentsEnableDisable;
    this.commentsInputContainer = commentsInputContainer;
    this.downstreamOverlay = downstreamOverlay;
    this.networkStrengthBar = networkStrengthBar;
    this.notifyingUsersLabel = notifyingUsersLabel;
    this.notifyingUsersSecondsLabel = notifyingUsersSecondsLabel;
    this.notifyingUsersTimer = notifyingUsersTimer;
    this.streamDuration = streamDuration;
    this.streamEndBtn = streamEndBtn;
    this.streamIndicators = streamIndicators;
    this.streamLikedCount = streamLikedCount;
    this.streamLikedIndicator = streamLikedIndicator;
    this.streamLiveIndicator = streamLiveIndicator;
    this.streamViewersCount = streamViewersCount;
    this.streamViewersIndicator = streamViewersIndicator;
    this.switchCamera = switchCamera;
    this.upstreamCommentsList = upstreamCommentsList;
    this.upstreamEndOverlay = upstreamEndOverlay;
    this.upstreamInteractionContainer = upstreamInteractionContainer;
    this.upstreamOverlay = upstreamOverlay;
    this.upstreamStreamView = upstreamStreamView;
  }

  /**
   * Implemented by the concrete binding. getIsCoHostStream only returns the stored field and does
   * no computation.
   */
  public abstract void setIsCoHostStream(@Nullable Boolean isCoHostStream);

  @Nullable
  public Boolean getIsCoHostStream() {
    return mIsCoHostStream;
  }

  public abstract void setIsMultiBroadcast(@Nullable Boolean isMultiBroadcast);

  @Nullable
  public Boolean getIsMultiBroadcast() {
    return mIsMultiBroadcast;
  }

  public abstract void setCommentsEnabled(@Nullable Boolean commentsEnabled);

  @Nullable
  public Boolean getCommentsEnabled() {
    return mCommentsEnabled;
  }

  @NonNull
  public static UiActivityUpstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityUpstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds the result. attachToRoot follows
    // LayoutInflater rules, so passing true needs a non-null root.
    return ViewDataBinding.<UiActivityUpstreamBinding>inflateInternal(inflater, R.layout.ui_activity_upstream, root, attachToRoot, component);
  }

  @NonNull
  public static UiActivityUpstreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root has no layout params from a parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityUpstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UiActivityUpstreamBinding>inflateInternal(inflater, R.layout.ui_activity_upstream, null, false, component);
  }

  @NonNull
  public static UiActivityUpstreamBinding bind(@NonNull View view) {
    // Binds a view that is already inflated; the view must have been inflated from
    // ui_activity_upstream.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityUpstreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind is given the layout ID, and its result is cast to this abstract type.
    return (UiActivityUpstreamBinding)bind(component, view, R.layout.ui_activity_upstream);
  }
}
