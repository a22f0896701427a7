/*
 * Binds the ui_activity_message_list layout to typed fields. These are a Toolbar, a ListView, an
 * EditText with an ImageButton and a Button, a ProgressBar, a FloatingActionButton, an ImageView,
 * three RelativeLayout containers and several TextView controls, all under a LinearLayout root.
 * inflate builds the tree, and bind collects each view by id in declared order before the private
 * constructor stores them. A single absent id aborts the whole binding with an exception that
 * names it. Instances keep only these final references and share nothing with each other.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Each public field points into the live view tree, so listeners or text set through it act on
 * what is displayed.
 */
public final class UiActivityMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final Button clearableButtonClear;

  @NonNull
  public final TextView deleteMessageBtn;

  @NonNull
  public final RelativeLayout editHeaderRl;

  @NonNull
  public final TextView editModeBtn;

  /**
   * fab comes from the Material components library. bind succeeds only if the view at R.id.fab is
   * that class or a subclass; otherwise the assignment throws ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView folderLabelBtn;

  @NonNull
  public final ImageButton goBtn;

  @NonNull
  public final TextView markMessageBtn;

  @NonNull
  public final TextView moveMessageBtn;

  @NonNull
  public final ListView myMessagesListView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView searchBtn;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchRl;

  @NonNull
  public final RelativeLayout secondHeaderRl;

  @NonNull
  public final TextView selectAllMessages;

  @NonNull
  public final TextView sortMessages;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, so the layout's view at
   * R.id.toolbar must be the AppCompat class for the typed assignment in bind to pass.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only through bind, which has confirmed every argument is non-null before calling it.
   */
  private UiActivityMessageListBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelBtn,
      @NonNull Button clearableButtonClear, @NonNull TextView deleteMessageBtn,
      @NonNull RelativeLayout editHeaderRl, @NonNull TextView editModeBtn,
      @NonNull FloatingActionButton fab, @NonNull ImageView folderLabelBtn,
      @NonNull ImageButton goBtn, @NonNull TextView markMessageBtn, @NonNull TextView moveMessageBtn,
      @NonNull ListView myMessagesListView, @NonNull ProgressBar progressBar,
      @NonNull TextView searchBtn, @NonNull EditText searchEt, @NonNull RelativeLayout searchRl,
      @NonNull RelativeLayout secondHeaderRl, @NonNull TextView selectAllMessages,
      @NonNull TextView sortMessages, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.clearableButtonClear = clearableButtonClear;
    this.deleteMessageBtn = deleteMessageBtn;
    this.editHeaderRl = editHeaderRl;
    this.editModeBtn = editModeBtn;
    this.fab = fab;
    this.folderLabelBtn = folderLabelBtn;
    this.goBtn = goBtn;
    this.markMessageBtn = markMessageBtn;
    this.moveMessageBtn = moveMessageBtn;
    this.myMessagesListView = myMessagesListView;
    this.progressBar = progressBar;
    this.searchBtn = searchBtn;
    this.searchEt = searchEt;
    this.searchRl = searchRl;
    this.secondHeaderRl = secondHeaderRl;
    this.selectAllMessages = selectAllMessages;
    this.sortMessages = sortMessages;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from a container. The
    // root's layout_ size attributes therefore take no effect until it is placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. Attaching by hand keeps the returned root as the inflated
    // LinearLayout rather than parent, which matters because bind then casts it.
    View root = inflater.inflate(R.layout.ui_activity_message_list, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the single-argument overload always passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityMessageListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Control reaches the throw below only through a break; a complete set of lookups returns from
    // inside the block.
    missingId: {
      // Checks run in this sequence, so the first absent id is the one reported. For example, a
      // layout lacking both edit_mode_btn and toolbar reports edit_mode_btn, and toolbar is never
      // looked up.
      id = R.id.cancel_btn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.clearable_button_clear;
      Button clearableButtonClear = ViewBindings.findChildViewById(rootView, id);
      if (clearableButtonClear == null) {
        break missingId;
      }

      id = R.id.delete_message_btn;
      TextView deleteMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessageBtn == null) {
        break missingId;
      }

      id = R.id.edit_header_rl;
      RelativeLayout editHeaderRl = ViewBindings.findChildViewById(rootView, id);
      if (editHeaderRl == null) {
        break missingId;
      }

      id = R.id.edit_mode_btn;
      TextView editModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (editModeBtn == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.folder_label_btn;
      ImageView folderLabelBtn = ViewBindings.findChildViewById(rootView, id);
      if (folderLabelBtn == null) {
        break missingId;
      }

      id = R.id.go_btn;
      ImageButton goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.mark_message_btn;
      TextView markMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (markMessageBtn == null) {
        break missingId;
      }

      id = R.id.move_message_btn;
      TextView moveMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (moveMessageBtn == null) {
        break missingId;
      }

      id = R.id.my_messages_list_view;
      ListView myMessagesListView = ViewBindings.findChildViewById(rootView, id);
      if (myMessagesListView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_btn;
      TextView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_et;
      // The view at search_et must be an EditText or a subclass of it. A plain TextView there
      // passes the null check but fails the implicit cast on assignment.
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchRl = ViewBindings.findChildViewById(rootView, id);
      if (searchRl == null) {
        break missingId;
      }

      id = R.id.second_header_rl;
      RelativeLayout secondHeaderRl = ViewBindings.findChildViewById(rootView, id);
      if (secondHeaderRl == null) {
        break missingId;
      }

      id = R.id.select_all_messages;
      TextView selectAllMessages = ViewBindings.findChildViewById(rootView, id);
      if (selectAllMessages == null) {
        break missingId;
      }

      id = R.id.sort_messages;
      TextView sortMessages = ViewBindings.findChildViewById(rootView, id);
      if (sortMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout at the top of the bound tree. Any other root type
      // throws ClassCastException after all the child lookups have succeeded.
      return new UiActivityMessageListBinding((LinearLayout) rootView, cancelBtn,
          clearableButtonClear, deleteMessageBtn, editHeaderRl, editModeBtn, fab, folderLabelBtn,
          goBtn, markMessageBtn, moveMessageBtn, myMessagesListView, progressBar, searchBtn,
          searchEt, searchRl, secondHeaderRl, selectAllMessages, sortMessages, toolbar);
    }
    // getResourceName yields "package:id/name", e.g. "com.ixrino.cloudmessage:id/cancel_btn",
    // which the message below carries.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding is all or nothing: no instance exists when any single required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
