/*
 * Binds ui_activity_audio_recorder: a RelativeLayout root holding a LinearLayout, two Buttons and
 * a Chronometer, all kept in final public fields. inflate creates the tree and passes it to bind.
 * bind looks up the four children in order and builds the binding only if each one is present.
 */
package com.tallenia.databinding;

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

import com.tallenia.R;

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
    // Detached inflation, so the caller must place the root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityAudioRecorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root, which bind requires.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.ui_activity_audio_recorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityAudioRecorderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button_holder_ll;
      // The Buttons and Chronometer are found from the root, not through buttonHolderLl, so they
      // may sit anywhere below the root.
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
      // A view with this id that is not a Chronometer fails with ClassCastException at this
      // assignment instead of being reported missing.
      Chronometer timerCm = ViewBindings.findChildViewById(rootView, id);
      if (timerCm == null) {
        break missingId;
      }

      return new UiActivityAudioRecorderBinding((RelativeLayout) rootView, buttonHolderLl,
          recorderStart, recorderStop, timerCm);
    }
    // Without recorder_stop the message ends in ":id/recorder_stop", and the later timer_cm lookup
    // is never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
