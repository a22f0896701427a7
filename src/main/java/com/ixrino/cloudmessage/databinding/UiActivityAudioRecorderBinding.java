/*
 * Binds the audio recorder screen layout: a RelativeLayout root holding a LinearLayout, start and
 * stop buttons and a Chronometer. inflate builds the view tree and passes it to bind. bind looks
 * up the four children by id in a fixed order and throws on the first one missing, so callers get
 * either a full binding or an exception.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityAudioRecorderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonHolderLl;

  @NonNull
  public final Button recorderStart;

  @NonNull
  public final Button recorderStop;

  @NonNull
  public final Chronometer timerCm;

  /**
   * Private, so bind, after its null checks, is the only path to an instance.
   */
  private UiActivityAudioRecorderBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonHolderLl, @NonNull Button recorderStart,
      @NonNull Button recorderStop, @NonNull Chronometer timerCm) {
    this.rootView = rootView;
    this.buttonHolderLl = buttonHolderLl;
    this.recorderStart = recorderStart;
    this.recorderStop = recorderStop;
    this.timerCm = timerCm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; the returned view is the inflated root.
    View root = inflater.inflate(R.layout.ui_activity_audio_recorder, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // and its resource name is reported.
    int id;
    missingId: {
      // button_holder_ll is checked first, so if both it and timer_cm are absent, only
      // button_holder_ll is named in the exception.
      id = R.id.button_holder_ll;
      LinearLayout buttonHolderLl = ViewBindings.findChildViewById(rootView, id);
      if (buttonHolderLl == null) {
        break missingId;
      }

      id = R.id.recorder_start;
      Button recorderStart = ViewBindings.findChildViewById(rootView, id);
      if (recorderStart == null) {
        break missingId;
      }

      id = R.id.recorder_stop;
      Button recorderStop = ViewBindings.findChildViewById(rootView, id);
      if (recorderStop == null) {
        break missingId;
      }

      id = R.id.timer_cm;
      // The Chronometer is the last lookup; if it alone is missing, the three earlier views are
      // found but no binding is returned.
      Chronometer timerCm = ViewBindings.findChildViewById(rootView, id);
      if (timerCm == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, matching getRoot; another root type throws
      // ClassCastException.
      return new UiActivityAudioRecorderBinding((RelativeLayout) rootView, buttonHolderLl,
          recorderStart, recorderStop, timerCm);
    }
    // id holds the failed lookup's id, so the message names exactly the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
