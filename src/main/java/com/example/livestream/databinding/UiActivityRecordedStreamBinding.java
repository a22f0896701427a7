/*
 * Gives typed, non-null access to the views of the recorded-stream layout. inflate builds the view
 * tree from R.layout.ui_activity_recorded_stream and passes its root to bind. bind looks up every
 * required ID under that root in a fixed order. The first ID not found stops the search and is
 * reported by resource name in a NullPointerException. The constructor runs only after all
 * seventeen views are found, so no public field is ever null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * A view binding class for the layout ui_activity_recorded_stream.xml.
 *
 * <p>This view binding class has a public final field for each view with an ID in that layout.
 *
 * <p>This class provides an <code>inflate</code> method that creates an instance of the
 * ViewBinding class for this layout.
 */
public final class UiActivityRecordedStreamBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; unlike the other fields, it is not looked up by
   * ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addCommentInput;

  @NonNull
  public final ImageButton addCommentSend;

  @NonNull
  public final RelativeLayout commentsInputContainer;

  @NonNull
  public final RelativeLayout downstreamInteractionContainer;

  @NonNull
  public final ImageButton likeStreamBtn;

  @NonNull
  public final TextView liveUserName;

  @NonNull
  public final CircleImageView liveUserThumb;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recordedStreamCommentsList;

  @NonNull
  public final Button streamCloseBtn;

  @NonNull
  public final RelativeLayout streamIndicators;

  @NonNull
  public final TextView streamLikedCount;

  @NonNull
  public final ImageView streamLikedIndicator;

  @NonNull
  public final TextView streamViewersCount;

  @NonNull
  public final ImageView streamViewersIndicator;

  @NonNull
  public final StyledPlayerView uiActivityRecordedStreamVideoView;

  private UiActivityRecordedStreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addCommentInput, @NonNull ImageButton addCommentSend,
      @NonNull RelativeLayout commentsInputContainer,
      @NonNull RelativeLayout downstreamInteractionContainer, @NonNull ImageButton likeStreamBtn,
      @NonNull TextView liveUserName, @NonNull CircleImageView liveUserThumb,
      @NonNull LinearLayout llProgress, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recordedStreamCommentsList, @NonNull Button streamCloseBtn,
      @NonNull RelativeLayout streamIndicators, @NonNull TextView streamLikedCount,
      @NonNull ImageView streamLikedIndicator, @NonNull TextView streamViewersCount,
      @NonNull ImageView streamViewersIndicator,
      @NonNull StyledPlayerView uiActivityRecordedStreamVideoView) {
    this.rootView = rootView;
    this.addCommentInput = addCommentInput;
    this.addCommentSend = addCommentSend;
    this.commentsInputContainer = commentsInputContainer;
    this.downstreamInteractionContainer = downstreamInteractionContainer;
    this.likeStreamBtn = likeStreamBtn;
    this.liveUserName = liveUserName;
    this.liveUserThumb = liveUserThumb;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.recordedStreamCommentsList = recordedStreamCommentsList;
    this.streamCloseBtn = streamCloseBtn;
    this.streamIndicators = streamIndicators;
    this.streamLikedCount = streamLikedCount;
    this.streamLikedIndicator = streamLikedIndicator;
    this.streamViewersCount = streamViewersCount;
    this.streamViewersIndicator = streamViewersIndicator;
    this.uiActivityRecordedStreamVideoView = uiActivityRecordedStreamVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityRecordedStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityRecordedStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root afterwards, so bind receives the
    // layout's own root rather than the parent. Passing attachToParent as true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.ui_activity_recorded_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityRecordedStreamBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, the code below still knows which
    // lookup failed.
    int id;
    // Each break leaves the block with id holding the ID of the missing view; reaching the return
    // inside means all lookups succeeded.
    missingId: {
      id = R.id.add_comment_input;
      // findChildViewById searches beneath rootView. The result is cast to the variable's type, so
      // a view of another class throws ClassCastException instead of returning null.
      EditText addCommentInput = ViewBindings.findChildViewById(rootView, id);
      if (addCommentInput == null) {
        break missingId;
      }

      id = R.id.add_comment_send;
      ImageButton addCommentSend = ViewBindings.findChildViewById(rootView, id);
      if (addCommentSend == null) {
        break missingId;
      }

      id = R.id.comments_input_container;
      RelativeLayout commentsInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsInputContainer == null) {
        break missingId;
      }

      id = R.id.downstream_interaction_container;
      RelativeLayout downstreamInteractionContainer = ViewBindings.findChildViewById(rootView, id);
      if (downstreamInteractionContainer == null) {
        break missingId;
      }

      id = R.id.like_stream_btn;
      ImageButton likeStreamBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeStreamBtn == null) {
        break missingId;
      }

      id = R.id.live_user_name;
      TextView liveUserName = ViewBindings.findChildViewById(rootView, id);
      if (liveUserName == null) {
        break missingId;
      }

      id = R.id.live_user_thumb;
      CircleImageView liveUserThumb = ViewBindings.findChildViewById(rootView, id);
      if (liveUserThumb == null) {
        break missingId;
      }

      // The order of these lookups decides which ID is reported when several are missing: only the
      // first absent one is named.
      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recorded_stream_comments_list;
      RecyclerView recordedStreamCommentsList = ViewBindings.findChildViewById(rootView, id);
      if (recordedStreamCommentsList == null) {
        break missingId;
      }

      id = R.id.stream_close_btn;
      Button streamCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (streamCloseBtn == null) {
        break missingId;
      }

      id = R.id.stream_indicators;
      RelativeLayout streamIndicators = ViewBindings.findChildViewById(rootView, id);
      if (streamIndicators == null) {
        break missingId;
      }

      id = R.id.stream_liked_count;
      TextView streamLikedCount = ViewBindings.findChildViewById(rootView, id);
      if (streamLikedCount == null) {
        break missingId;
      }

      id = R.id.stream_liked_indicator;
      ImageView streamLikedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (streamLikedIndicator == null) {
        break missingId;
      }

      id = R.id.stream_viewers_count;
      TextView streamViewersCount = ViewBindings.findChildViewById(rootView, id);
      if (streamViewersCount == null) {
        break missingId;
      }

      id = R.id.stream_viewers_indicator;
      ImageView streamViewersIndicator = ViewBindings.findChildViewById(rootView, id);
      if (streamViewersIndicator == null) {
        break missingId;
      }

      id = R.id.ui_activity_recorded_stream_video_view;
      StyledPlayerView uiActivityRecordedStreamVideoView = ViewBindings.findChildViewById(rootView, id);
      if (uiActivityRecordedStreamVideoView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new UiActivityRecordedStreamBinding((ConstraintLayout) rootView, addCommentInput,
          addCommentSend, commentsInputContainer, downstreamInteractionContainer, likeStreamBtn,
          liveUserName, liveUserThumb, llProgress, progressBar, recordedStreamCommentsList,
          streamCloseBtn, streamIndicators, streamLikedCount, streamLikedIndicator,
          streamViewersCount, streamViewersIndicator, uiActivityRecordedStreamVideoView);
    }
    // Example: if live_user_name is absent but the six IDs checked before it exist, id ends as
    // R.id.live_user_name and the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
