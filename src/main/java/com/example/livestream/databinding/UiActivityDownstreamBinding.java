/*
 * Declares the data-binding holder for the ui_activity_downstream layout. Its views include a
 * StyledPlayerView for the stream video, a comment list with its input and send button, like and
 * close buttons, live, like and viewer indicators, a progress overlay and an end overlay. Besides
 * the views it carries two nullable Boolean layout variables, isMultiBroadcast and
 * commentsEnabled; their setters are left to a subclass, while the getters return the stored
 * values. Every static inflate and bind overload reaches ViewDataBinding with
 * R.layout.ui_activity_downstream, and those without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public abstract class UiActivityDownstreamBinding extends ViewDataBinding {
  @NonNull
  public final EditText addCommentInput;

  @NonNull
  public final ImageButton addCommentSend;

  @NonNull
  public final RelativeLayout commentsInputContainer;

  @NonNull
  public final RelativeLayout downstreamCommentsContainer;

  @NonNull
  public final RecyclerView downstreamCommentsList;

  @NonNull
  public final RelativeLayout downstreamEndOverlay;

  @NonNull
  public final RelativeLayout downstreamInteractionContainer;

  @NonNull
  public final LinearLayout downstreamProgressDialog;

  @NonNull
  public final ImageButton likeStreamBtn;

  @NonNull
  public final TextView liveUserName;

  @NonNull
  public final CircleImageView liveUserThumb;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressDialogMessage;

  @NonNull
  public final Button streamCloseBtn;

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
  public final StyledPlayerView uiActivityHlsStreamVideoView;

  @NonNull
  public final RelativeLayout upperIndicatorPortion;

  /**
   * A boxed Boolean that holds null until something is set. Code reading it through
   * getIsMultiBroadcast must handle null before unboxing.
   */
  @Bindable
  protected Boolean mIsMultiBroadcast;

  /**
   * Also null until set. getCommentsEnabled returns it as is, so a null check or
   * Boolean.TRUE.equals is needed before it is used as a condition.
   */
  @Bindable
  protected Boolean mCommentsEnabled;

  /**
   * Protected: the subclass passes in views it has already looked up, and they are stored in the
   * public final fields.
   */
  protected UiActivityDownstreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText addCommentInput, ImageButton addCommentSend, RelativeLayout commentsInputContainer,
      RelativeLayout downstreamCommentsContainer, RecyclerView downstreamCommentsList,
      RelativeLayout downstreamEndOverlay, RelativeLayout downstreamInteractionContainer,
      LinearLayout downstreamProgressDialog, ImageButton likeStreamBtn, TextView liveUserName,
      CircleImageView liveUserThumb, ProgressBar progressBar, TextView progressDialogMessage,
      Button streamCloseBtn, RelativeLayout streamIndicators, TextView streamLikedCount,
      ImageView streamLikedIndicator, TextView streamLiveIndicator, TextView streamViewersCount,
      ImageView streamViewersIndicator, StyledPlayerView uiActivityHlsStreamVideoView,
      RelativeLayout upperIndicatorPortion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addCommentInput = addCommentInput;
    this.addCommentSend = addCommentSend;
    this.commentsInputContainer = commentsInputContainer;
    this.downstreamCommentsContainer = downstreamCommentsContainer;
    this.downstreamCommentsList = downstreamCommentsList;
    this.downstreamEndOverlay = downstreamEndOverlay;
    this.downstreamInteractionContainer = downstreamInteractionContainer;
    this.downstreamProgressDialog = downstreamProgressDialog;
    this.likeStreamBtn = likeStreamBtn;
    this.liveUserName = liveUserName;
    this.liveUserThumb = liveUserThumb;
    this.progressBar = progressBar;
    this.progressDialogMessage = progressDialogMessage;
    this.streamCloseBtn = streamCloseBtn;
    this.streamIndicators = streamIndicators;
    this.streamLikedCount = streamLikedCount;
    this.streamLikedIndicator = streamLikedIndicator;
    this.streamLiveIndicator = streamLiveIndicator;
    this.streamViewersCount = streamViewersCount;
    this.streamViewersIndicator = streamViewersIndicator;
    this.uiActivityHlsStreamVideoView = uiActivityHlsStreamVideoView;
    this.upperIndicatorPortion = upperIndicatorPortion;
  }

  /**
   * Implemented by the subclass; getIsMultiBroadcast returns whatever ends up in
   * mIsMultiBroadcast.
   */
  public abstract void setIsMultiBroadcast(@Nullable Boolean isMultiBroadcast);

  @Nullable
  public Boolean getIsMultiBroadcast() {
    return mIsMultiBroadcast;
  }

  /**
   * Implemented by the subclass; getCommentsEnabled reads back mCommentsEnabled.
   */
  public abstract void setCommentsEnabled(@Nullable Boolean commentsEnabled);

  @Nullable
  public Boolean getCommentsEnabled() {
    return mCommentsEnabled;
  }

  @NonNull
  public static UiActivityDownstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityDownstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through unchanged. When it is true the layout is added to root; when
    // it is false a non-null root only supplies layout params.
    return ViewDataBinding.<UiActivityDownstreamBinding>inflateInternal(inflater, R.layout.ui_activity_downstream, root, attachToRoot, component);
  }

  @NonNull
  public static UiActivityDownstreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityDownstreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the layout is inflated detached and its root's layout_* attributes are not
    // applied.
    return ViewDataBinding.<UiActivityDownstreamBinding>inflateInternal(inflater, R.layout.ui_activity_downstream, null, false, component);
  }

  @NonNull
  public static UiActivityDownstreamBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UiActivityDownstreamBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from ui_activity_downstream, because bind resolves
    // the holder by that layout id.
    return (UiActivityDownstreamBinding)bind(component, view, R.layout.ui_activity_downstream);
  }
}
