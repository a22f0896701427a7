package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiDownloadProgressbarBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

  /**
   * The view identified by the {@code download_ok_btn} identifier.
   */
  @NonNull
  public final Button downloadOkBtn;

  /**
   * The root view of the layout, identified by the {@code download_parent_ll} identifier.
   */
  @NonNull
  public final LinearLayout downloadParentLl;

  /**
   * The view identified by the {@code download_restart_btn} identifier.
   */
  @NonNull
  public final Button downloadRestartBtn;

  /**
   * The view identified by the {@code download_rl} identifier.
   */
  @NonNull
  public final RelativeLayout downloadRl;

  /**
   * The view identified by the {@code download_stop_btn} identifier.
   */
  @NonNull
  public final Button downloadStopBtn;

  /**
   * The view identified by the {@code downloading_progress_bar} identifier.
   */
  @NonNull
  public final ProgressBar downloadingProgressBar;

  /**
   * The view identified by the {@code downloading_progress_txt_det_down} identifier.
   */
  @NonNull
  public final TextView downloadingProgressTxtDetDown;

  /**
   * The view identified by the {@code downloading_progress_txt_det_up} identifier.
   */
  @NonNull
  public final TextView downloadingProgressTxtDetUp;

  /**
   * downloadParentLl and rootView are the same LinearLayout. The other fields receive only views
   * that bind has checked for null.
   */
  private UiDownloadProgressbarBinding(@NonNull LinearLayout rootView,
      @NonNull Button downloadOkBtn, @NonNull LinearLayout downloadParentLl,
      @NonNull Button downloadRestartBtn, @NonNull RelativeLayout downloadRl,
      @NonNull Button downloadStopBtn, @NonNull ProgressBar downloadingProgressBar,
      @NonNull TextView downloadingProgressTxtDetDown,
      @NonNull TextView downloadingProgressTxtDetUp) {
    this.rootView = rootView;
    this.downloadOkBtn = downloadOkBtn;
    this.downloadParentLl = downloadParentLl;
    this.downloadRestartBtn = downloadRestartBtn;
    this.downloadRl = downloadRl;
    this.downloadStopBtn = downloadStopBtn;
    this.downloadingProgressBar = downloadingProgressBar;
    this.downloadingProgressTxtDetDown = downloadingProgressTxtDetDown;
    this.downloadingProgressTxtDetUp = downloadingProgressTxtDetUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDownloadProgressbarBinding} from the layout without a
   * parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDownloadProgressbarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDownloadProgressbarBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDownloadProgressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only lends LayoutParams at inflation. Attaching happens in addView, so attachToRoot
    // true needs a non-null root or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.ui_download_progressbar, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds the given root view to the layout.
   * @param rootView The root view of the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDownloadProgressbarBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in this order, and the first null ends the block with id still naming it.
    // For example, a missing download_rl means the progress bar and texts are never searched.
    missingId: {
      id = R.id.download_ok_btn;
      Button downloadOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadOkBtn == null) {
        break missingId;
      }

      // The root view itself is the parent layout.
      LinearLayout downloadParentLl = (LinearLayout) rootView;

      // download_parent_ll is the root's own id. findChildViewById searches only the root's
      // children, so looking it up would return null, which is why the root is cast instead. That
      // step has no missing-id check and can only fail the cast.
      id = R.id.download_restart_btn;
      Button downloadRestartBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadRestartBtn == null) {
        break missingId;
      }

      id = R.id.download_rl;
      RelativeLayout downloadRl = ViewBindings.findChildViewById(rootView, id);
      if (downloadRl == null) {
        break missingId;
      }

      id = R.id.download_stop_btn;
      Button downloadStopBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadStopBtn == null) {
        break missingId;
      }

      id = R.id.downloading_progress_bar;
      // A view with this id that is not a ProgressBar throws ClassCastException at this
      // assignment, not the missing-view exception.
      ProgressBar downloadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressBar == null) {
        break missingId;
      }

      id = R.id.downloading_progress_txt_det_down;
      TextView downloadingProgressTxtDetDown = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressTxtDetDown == null) {
        break missingId;
      }

      id = R.id.downloading_progress_txt_det_up;
      TextView downloadingProgressTxtDetUp = ViewBindings.findChildViewById(rootView, id);
      if (downloadingProgressTxtDetUp == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as downloadParentLl. Changing the
      // layout's root type breaks both casts.
      return new UiDownloadProgressbarBinding((LinearLayout) rootView, downloadOkBtn,
          downloadParentLl, downloadRestartBtn, downloadRl, downloadStopBtn,
          downloadingProgressBar, downloadingProgressTxtDetDown, downloadingProgressTxtDetUp);
    }
    // The resource name is resolved only when a lookup failed, so the success path never touches
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
