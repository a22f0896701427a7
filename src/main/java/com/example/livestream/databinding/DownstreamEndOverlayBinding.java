/*
 * View binding for the end overlay: a RelativeLayout root holding a finish button and a message
 * text. inflate creates the layout. bind looks up both children by id and fails fast, naming the
 * resource of the first child it cannot find.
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

public final class DownstreamEndOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button downstreamButtonFinish;

  @NonNull
  public final TextView downstreamEndMsg;

  private DownstreamEndOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull Button downstreamButtonFinish, @NonNull TextView downstreamEndMsg) {
    this.rootView = rootView;
    this.downstreamButtonFinish = downstreamButtonFinish;
    this.downstreamEndMsg = downstreamEndMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownstreamEndOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownstreamEndOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view itself, so the binding's root is the inflated
    // view even when attaching. attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.downstream_end_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownstreamEndOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before testing, so after a break, id names the view that was missing.
    missingId: {
      id = R.id.downstream_button_finish;
      Button downstreamButtonFinish = (Button) ViewBindings.findChildViewById(rootView, id);
      if (downstreamButtonFinish == null) {
        break missingId;
      }

      id = R.id.downstream_end_msg;
      TextView downstreamEndMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downstreamEndMsg == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a RelativeLayout.
      return new DownstreamEndOverlayBinding((RelativeLayout) rootView, downstreamButtonFinish,
          downstreamEndMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
