/*
 * Binds the layout_settings tree: a ScrollView root, seven TextViews and one SwitchCompat, each
 * held in a final public field. inflate creates the tree from R.layout.layout_settings and hands
 * it to bind. bind can also be called directly on a tree inflated elsewhere. It resolves the eight
 * children in a fixed order and either builds the binding with all of them or throws for the first
 * one missing.
 */
package com.tallenia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallenia.R;

public final class LayoutSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView clearChat;

  @NonNull
  public final TextView deleteGroup;

  @NonNull
  public final TextView groupPicture;

  @NonNull
  public final TextView groupRename;

  @NonNull
  public final TextView leaveConversation;

  @NonNull
  public final TextView membersList;

  @NonNull
  public final TextView membersUpdate;

  @NonNull
  public final SwitchCompat notificationSwitch;

  private LayoutSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView clearChat,
      @NonNull TextView deleteGroup, @NonNull TextView groupPicture, @NonNull TextView groupRename,
      @NonNull TextView leaveConversation, @NonNull TextView membersList,
      @NonNull TextView membersUpdate, @NonNull SwitchCompat notificationSwitch) {
    this.rootView = rootView;
    this.clearChat = clearChat;
    this.deleteGroup = deleteGroup;
    this.groupPicture = groupPicture;
    this.groupRename = groupRename;
    this.leaveConversation = leaveConversation;
    this.membersList = membersList;
    this.membersUpdate = membersUpdate;
    this.notificationSwitch = notificationSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the view returned here is the inflated root
    // rather than the parent, and bind needs the root as its starting point.
    View root = inflater.inflate(R.layout.layout_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clear_chat;
      // ViewBindings.findChildViewById searches the descendants of rootView, so the root itself is
      // never matched by these lookups.
      TextView clearChat = ViewBindings.findChildViewById(rootView, id);
      if (clearChat == null) {
        break missingId;
      }

      id = R.id.delete_group;
      TextView deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.group_picture;
      TextView groupPicture = ViewBindings.findChildViewById(rootView, id);
      if (groupPicture == null) {
        break missingId;
      }

      id = R.id.group_rename;
      TextView groupRename = ViewBindings.findChildViewById(rootView, id);
      if (groupRename == null) {
        break missingId;
      }

      id = R.id.leave_conversation;
      TextView leaveConversation = ViewBindings.findChildViewById(rootView, id);
      if (leaveConversation == null) {
        break missingId;
      }

      id = R.id.members_list;
      TextView membersList = ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.members_update;
      TextView membersUpdate = ViewBindings.findChildViewById(rootView, id);
      if (membersUpdate == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      // The lookup is generic over its return type, so a view with this id that is not a
      // SwitchCompat fails with ClassCastException here instead of being reported as missing.
      SwitchCompat notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      return new LayoutSettingsBinding((ScrollView) rootView, clearChat, deleteGroup, groupPicture,
          groupRename, leaveConversation, membersList, membersUpdate, notificationSwitch);
    }
    // Reached only after a break, so id always names a view that was looked for and not found. If
    // members_list were absent, the message would end in ":id/members_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
