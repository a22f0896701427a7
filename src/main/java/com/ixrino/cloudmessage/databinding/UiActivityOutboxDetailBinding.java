/*
 * Wraps the outbox detail layout in typed fields. inflate builds the view tree from the layout
 * resource and hands it to bind. bind looks up eight required children by id under the root and
 * passes them to the private constructor. Instances come only from these static factories, so
 * every field is non-null once one exists. If a child is absent, bind stops with a
 * NullPointerException naming the first missing id in lookup order.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityOutboxDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as the LinearLayout that getRoot returns; the same object the
   * inflate methods add to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView outAttachmentLabel;

  @NonNull
  public final TextView outBodyText;

  @NonNull
  public final TextView outNoAttachmentLabel;

  @NonNull
  public final TextView outSubjectLabel;

  @NonNull
  public final TextView outSubjectText;

  @NonNull
  public final TextView outToLabel;

  @NonNull
  public final TextView outToText;

  @NonNull
  public final ScrollView scrollView1;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * view; arguments are positional and mostly TextViews, so a swapped pair would still compile but
   * wire the wrong view.
   */
  private UiActivityOutboxDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView outAttachmentLabel, @NonNull TextView outBodyText,
      @NonNull TextView outNoAttachmentLabel, @NonNull TextView outSubjectLabel,
      @NonNull TextView outSubjectText, @NonNull TextView outToLabel, @NonNull TextView outToText,
      @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.outAttachmentLabel = outAttachmentLabel;
    this.outBodyText = outBodyText;
    this.outNoAttachmentLabel = outNoAttachmentLabel;
    this.outSubjectLabel = outSubjectLabel;
    this.outSubjectText = outSubjectText;
    this.outToLabel = outToLabel;
    this.outToText = outToText;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityOutboxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no layout params from a container and stays detached for the
    // caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityOutboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so the parent only
    // supplies layout params and root stays the layout's own root rather than the parent;
    // attaching is done below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ui_activity_outbox_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityOutboxDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and success returns from
    // inside it, so the code after the block runs only for a missing view; if out_subject_text
    // were absent, the first four lookups pass, id holds R.id.out_subject_text and the message
    // names it.
    missingId: {
      id = R.id.out_attachment_label;
      TextView outAttachmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (outAttachmentLabel == null) {
        break missingId;
      }

      id = R.id.out_body_text;
      TextView outBodyText = ViewBindings.findChildViewById(rootView, id);
      if (outBodyText == null) {
        break missingId;
      }

      id = R.id.out_no_attachment_label;
      TextView outNoAttachmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (outNoAttachmentLabel == null) {
        break missingId;
      }

      id = R.id.out_subject_label;
      TextView outSubjectLabel = ViewBindings.findChildViewById(rootView, id);
      if (outSubjectLabel == null) {
        break missingId;
      }

      id = R.id.out_subject_text;
      TextView outSubjectText = ViewBindings.findChildViewById(rootView, id);
      if (outSubjectText == null) {
        break missingId;
      }

      id = R.id.out_to_label;
      TextView outToLabel = ViewBindings.findChildViewById(rootView, id);
      if (outToLabel == null) {
        break missingId;
      }

      id = R.id.out_to_text;
      TextView outToText = ViewBindings.findChildViewById(rootView, id);
      if (outToText == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type ends here with
      // ClassCastException.
      return new UiActivityOutboxDetailBinding((LinearLayout) rootView, outAttachmentLabel,
          outBodyText, outNoAttachmentLabel, outSubjectLabel, outSubjectText, outToLabel, outToText,
          scrollView1);
    }
    // Turns the numeric id into a readable name such as "com.ixrino.cloudmessage:id/out_body_text"
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never see a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
