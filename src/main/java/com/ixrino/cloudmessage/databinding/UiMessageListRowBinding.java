/*
 * Binds the ui_message_list_row layout: a LinearLayout root holding text views, images, a CheckBox
 * and a RichTextView from com.mobile.emojis.view. Both inflate overloads create the view tree and
 * hand its root to bind. bind takes the root itself as itemRow and finds the seven other views by
 * id. If any of those seven is missing, bind throws a NullPointerException naming the first one in
 * its lookup order, so every field of a returned binding is non-null.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.mobile.emojis.view.RichTextView;

@SuppressWarnings("unchecked")
public final class UiMessageListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final TextView from;

  /**
   * Same view as the root: bind does not look it up, it casts rootView.
   */
  @NonNull
  public final LinearLayout itemRow;

  @NonNull
  public final ImageView ivUrgent;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final CheckBox selectMessageCb;

  /**
   * The view with id subject must be a RichTextView, or the generic return of findChildViewById
   * fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final RichTextView subject;

  @NonNull
  public final TextView time;

  private UiMessageListRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLl, @NonNull TextView from, @NonNull LinearLayout itemRow,
      @NonNull ImageView ivUrgent, @NonNull ImageView messageIcon, @NonNull CheckBox selectMessageCb,
      @NonNull RichTextView subject, @NonNull TextView time) {
    this.rootView = rootView;
    this.contentLl = contentLl;
    this.from = from;
    this.itemRow = itemRow;
    this.ivUrgent = ivUrgent;
    this.messageIcon = messageIcon;
    this.selectMessageCb = selectMessageCb;
    this.subject = subject;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMessageListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMessageListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params. Attaching is left to addView, which runs only
    // when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_message_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMessageListRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order: content_ll, from, ivUrgent, message_icon, selectMessage_cb,
      // subject, time. With from and time both missing, the error names from.
      id = R.id.content_ll;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.from;
      TextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      // Taken between the from and ivUrgent lookups without a null check. The cast throws
      // ClassCastException if the root is not a LinearLayout, before ivUrgent is examined.
      LinearLayout itemRow = (LinearLayout) rootView;

      id = R.id.ivUrgent;
      ImageView ivUrgent = ViewBindings.findChildViewById(rootView, id);
      if (ivUrgent == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.selectMessage_cb;
      CheckBox selectMessageCb = ViewBindings.findChildViewById(rootView, id);
      if (selectMessageCb == null) {
        break missingId;
      }

      id = R.id.subject;
      RichTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new UiMessageListRowBinding((LinearLayout) rootView, contentLl, from, itemRow, ivUrgent,
          messageIcon, selectMessageCb, subject, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
