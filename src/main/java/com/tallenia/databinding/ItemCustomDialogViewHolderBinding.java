/*
 * Binds the item_custom_dialog_view_holder layout: a RelativeLayout root holding a SwipeLayout,
 * three ImageView actions, an avatar, date, name, last-message and unread-count text, and a
 * divider inside a FrameLayout. Both inflate overloads inflate the layout and pass its root to
 * bind, which finds every child by id in a fixed order. bind builds the holder only once all
 * thirteen lookups succeed, and it throws a NullPointerException naming the first id it could not
 * find. threadRootLayout and the private rootView both refer to the root itself.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daimajia.swipe.SwipeLayout;
import com.mobile.emojis.view.RichTextView;
import com.tallenia.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCustomDialogViewHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clearChat;

  /**
   * Holds the view whose id is R.id.layout; the field name differs from the id's usual camel-case
   * form.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ImageView leaveChat;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final CircleImageView threadAvatar;

  @NonNull
  public final RelativeLayout threadContainer;

  @NonNull
  public final TextView threadDate;

  /**
   * Declared as plain View, so any view class with the threadDivider id is accepted.
   */
  @NonNull
  public final View threadDivider;

  @NonNull
  public final FrameLayout threadDividerContainer;

  @NonNull
  public final RichTextView threadLastMessage;

  @NonNull
  public final TextView threadName;

  @NonNull
  public final RelativeLayout threadRootLayout;

  @NonNull
  public final TextView threadUnreadBubble;

  /**
   * Private; only bind constructs it, and it passes the same RelativeLayout as both rootView and
   * threadRootLayout.
   */
  private ItemCustomDialogViewHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clearChat, @NonNull LinearLayout layout_2, @NonNull ImageView leaveChat,
      @NonNull ImageView mute, @NonNull SwipeLayout swipe, @NonNull CircleImageView threadAvatar,
      @NonNull RelativeLayout threadContainer, @NonNull TextView threadDate,
      @NonNull View threadDivider, @NonNull FrameLayout threadDividerContainer,
      @NonNull RichTextView threadLastMessage, @NonNull TextView threadName,
      @NonNull RelativeLayout threadRootLayout, @NonNull TextView threadUnreadBubble) {
    this.rootView = rootView;
    this.clearChat = clearChat;
    this.layout_2 = layout_2;
    this.leaveChat = leaveChat;
    this.mute = mute;
    this.swipe = swipe;
    this.threadAvatar = threadAvatar;
    this.threadContainer = threadContainer;
    this.threadDate = threadDate;
    this.threadDivider = threadDivider;
    this.threadDividerContainer = threadDividerContainer;
    this.threadLastMessage = threadLastMessage;
    this.threadName = threadName;
    this.threadRootLayout = threadRootLayout;
    this.threadUnreadBubble = threadUnreadBubble;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomDialogViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomDialogViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true; a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_custom_dialog_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomDialogViewHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each of the thirteen lookups, so a break always leaves it on the
    // failing id. For example, if only threadDate is missing, the lookups for clear_chat through
    // threadContainer pass, the break comes at threadDate, and the message names it.
    missingId: {
      id = R.id.clear_chat;
      // A view found under this id but not an ImageView raises ClassCastException at the
      // assignment instead of breaking out of the block.
      ImageView clearChat = ViewBindings.findChildViewById(rootView, id);
      if (clearChat == null) {
        break missingId;
      }

      // The id is layout while the field is layout_2, so a search for the field name in the layout
      // file will not find it.
      id = R.id.layout;
      LinearLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.leave_chat;
      ImageView leaveChat = ViewBindings.findChildViewById(rootView, id);
      if (leaveChat == null) {
        break missingId;
      }

      id = R.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.swipe;
      SwipeLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.threadAvatar;
      CircleImageView threadAvatar = ViewBindings.findChildViewById(rootView, id);
      if (threadAvatar == null) {
        break missingId;
      }

      id = R.id.threadContainer;
      RelativeLayout threadContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadContainer == null) {
        break missingId;
      }

      id = R.id.threadDate;
      TextView threadDate = ViewBindings.findChildViewById(rootView, id);
      if (threadDate == null) {
        break missingId;
      }

      id = R.id.threadDivider;
      View threadDivider = ViewBindings.findChildViewById(rootView, id);
      if (threadDivider == null) {
        break missingId;
      }

      id = R.id.threadDividerContainer;
      FrameLayout threadDividerContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadDividerContainer == null) {
        break missingId;
      }

      id = R.id.threadLastMessage;
      RichTextView threadLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (threadLastMessage == null) {
        break missingId;
      }

      id = R.id.threadName;
      TextView threadName = ViewBindings.findChildViewById(rootView, id);
      if (threadName == null) {
        break missingId;
      }

      // This cast sits between the threadName and threadUnreadBubble lookups. A root that is not a
      // RelativeLayout therefore throws ClassCastException before threadUnreadBubble is checked,
      // with id still equal to R.id.threadName.
      RelativeLayout threadRootLayout = (RelativeLayout) rootView;

      id = R.id.threadUnreadBubble;
      // Last lookup; a missing threadUnreadBubble is only reported when the root cast above has
      // succeeded.
      TextView threadUnreadBubble = ViewBindings.findChildViewById(rootView, id);
      if (threadUnreadBubble == null) {
        break missingId;
      }

      // rootView is cast again here; the cast above has already checked its type.
      return new ItemCustomDialogViewHolderBinding((RelativeLayout) rootView, clearChat, layout_2,
          leaveChat, mute, swipe, threadAvatar, threadContainer, threadDate, threadDivider,
          threadDividerContainer, threadLastMessage, threadName, threadRootLayout,
          threadUnreadBubble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
