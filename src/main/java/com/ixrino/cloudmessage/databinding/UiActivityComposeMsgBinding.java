/*
 * Binds the message composer screen, a RelativeLayout root, to nine child views: image controls,
 * two RelativeLayout panels, a generic controlbar view, a RichEditText and a
 * ContactsCompletionView. inflate creates the tree and hands it to bind. bind resolves the ids in
 * declaration order and either returns a fully populated instance or throws for the first id it
 * cannot find.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.ContactsCompletionView;
import com.mobile.emojis.view.RichEditText;

public final class UiActivityComposeMsgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final ImageView back;

  @NonNull
  public final View controlbar;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icEmojis;

  @NonNull
  public final RichEditText msg;

  @NonNull
  public final ContactsCompletionView recipientsInfo;

  @NonNull
  public final ImageView send;

  /**
   * Private constructor; bind supplies every argument only after checking each one for null.
   */
  private UiActivityComposeMsgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add,
      @NonNull ImageView back, @NonNull View controlbar, @NonNull RelativeLayout footer,
      @NonNull RelativeLayout header, @NonNull ImageView icEmojis, @NonNull RichEditText msg,
      @NonNull ContactsCompletionView recipientsInfo, @NonNull ImageView send) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.controlbar = controlbar;
    this.footer = footer;
    this.header = header;
    this.icEmojis = icEmojis;
    this.msg = msg;
    this.recipientsInfo = recipientsInfo;
    this.send = send;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must place the returned root.
   */
  @NonNull
  public static UiActivityComposeMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityComposeMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching waits for the explicit addView
    // below.
    View root = inflater.inflate(R.layout.ui_activity_compose_msg, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityComposeMsgBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // id is reassigned before every lookup, so whichever lookup breaks leaves its own id behind.
    // For example, if add, back and controlbar resolve but footer does not, the exception names
    // footer, and header through send are skipped.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.controlbar;
      View controlbar = ViewBindings.findChildViewById(rootView, id);
      if (controlbar == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ic_emojis;
      ImageView icEmojis = ViewBindings.findChildViewById(rootView, id);
      if (icEmojis == null) {
        break missingId;
      }

      id = R.id.msg;
      RichEditText msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.recipients_info;
      ContactsCompletionView recipientsInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientsInfo == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // Runs only when all nine views were found; a root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new UiActivityComposeMsgBinding((RelativeLayout) rootView, add, back, controlbar,
          footer, header, icEmojis, msg, recipientsInfo, send);
    }
    // Only a break reaches this point; the numeric id is turned into its resource name so the
    // message can say which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
