package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichTextView;

/**
 * A view binding implementation which constructs the view via inflation.
 */
public final class UiDraftsRowBinding implements ViewBinding {
  /**
   * The root view of this View Binding. Provides access to the view hierarchy.
   */
  private final LinearLayout rootView;

  /**
   * The view identified by the {@code attachments_progress_bar} identifier.
   */
  @NonNull
  public final ProgressBar attachmentsProgressBar;

  /**
   * The view identified by the {@code date} identifier.
   */
  @NonNull
  public final TextView date;

  /**
   * The view identified by the {@code icon} identifier.
   */
  @NonNull
  public final ImageView icon;

  /**
   * The view identified by the {@code ivUrgent} identifier.
   */
  @NonNull
  public final ImageView ivUrgent;

  /**
   * The view identified by the {@code msg_upload_progress} identifier.
   */
  @NonNull
  public final TextView msgUploadProgress;

  /**
   * The view identified by the {@code msg_upload_time} identifier.
   */
  @NonNull
  public final TextView msgUploadTime;

  /**
   * The view identified by the {@code pb_preparing} identifier.
   */
  @NonNull
  public final ProgressBar pbPreparing;

  /**
   * The view identified by the {@code status} identifier.
   */
  @NonNull
  public final TextView status;

  /**
   * The view identified by the {@code subject} identifier.
   */
  @NonNull
  public final RichTextView subject;

  /**
   * Receives only the nine views that bind has confirmed present. subject is a RichTextView from
   * the emojis library, not a plain TextView.
   */
  private UiDraftsRowBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar attachmentsProgressBar, @NonNull TextView date,
      @NonNull ImageView icon, @NonNull ImageView ivUrgent,
      @NonNull TextView msgUploadProgress, @NonNull TextView msgUploadTime,
      @NonNull ProgressBar pbPreparing, @NonNull TextView status,
      @NonNull RichTextView subject) {
    this.rootView = rootView;
    this.attachmentsProgressBar = attachmentsProgressBar;
    this.date = date;
    this.icon = icon;
    this.ivUrgent = ivUrgent;
    this.msgUploadProgress = msgUploadProgress;
    this.msgUploadTime = msgUploadTime;
    this.pbPreparing = pbPreparing;
    this.status = status;
    this.subject = subject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of {@link UiDraftsRowBinding} from the layout without a parent.
   * @param inflater The inflater to use to inflate the layout.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDraftsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's layout_ attributes yield no LayoutParams. Inflating with a
    // parent suits list rows that need their sizing applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of {@link UiDraftsRowBinding} from the layout.
   * @param inflater The inflater to use to inflate the layout.
   * @param root The root of the view hierarchy.
   * @param attachToRoot Whether or not to add this layout to the root of the view hierarchy.
   * @return A fully bound instance of the generated binding class.
   */
  @NonNull
  public static UiDraftsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent lends LayoutParams here without attaching. For list rows, attachToRoot is
    // normally false. If it is true, root must be non-null or addView throws NullPointerException.
    View view = inflater.inflate(R.layout.ui_drafts_row, root, false);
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
  public static UiDraftsRowBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order, and the first null exits with id still set to that view,
    // which the message reports. A layout missing both date and status reports date.
    missingId: {
      id = R.id.attachments_progress_bar;
      ProgressBar attachmentsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsProgressBar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivUrgent;
      ImageView ivUrgent = ViewBindings.findChildViewById(rootView, id);
      if (ivUrgent == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      TextView msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      id = R.id.msg_upload_time;
      TextView msgUploadTime = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadTime == null) {
        break missingId;
      }

      id = R.id.pb_preparing;
      ProgressBar pbPreparing = ViewBindings.findChildViewById(rootView, id);
      if (pbPreparing == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The subject view must be a RichTextView. A plain TextView with this id throws
      // ClassCastException here instead of the missing-view exception.
      id = R.id.subject;
      RichTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      // The ui_drafts_row root must be a LinearLayout, or this cast throws ClassCastException.
      return new UiDraftsRowBinding((LinearLayout) rootView, attachmentsProgressBar, date, icon,
          ivUrgent, msgUploadProgress, msgUploadTime, pbPreparing, status, subject);
    }
    // Converts the failing numeric id to its full resource name only on the error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
