/*
 * Inflates or wraps the home layout and gives typed access to ten child views found by ID plus the
 * LinearLayout root. The root is exposed twice, as getRoot() and as uiActivityHomeParent. bind
 * checks the children in a fixed order, throws naming the first missing ID, and then hands
 * everything to the private constructor. ContactsCompletionView and RichTextView are not standard
 * Android widgets, so the layout must declare those exact classes under their IDs for the typed
 * lookups to succeed.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.ContactsCompletionView;
import com.mobile.emojis.view.RichTextView;

public final class UiActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddContacts;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ListView homeListView;

  @NonNull
  public final ProgressBar loadLos;

  @NonNull
  public final LinearLayout loadingAndAdd;

  @NonNull
  public final ContactsCompletionView quickMessageRecipients;

  @NonNull
  public final RichTextView quickMsgEt;

  @NonNull
  public final RelativeLayout quickMsgRl;

  @NonNull
  public final AutoCompleteTextView text;

  @NonNull
  public final RelativeLayout topLayer;

  /**
   * Same object as rootView. bind fills it by casting the root rather than by an ID lookup, so it
   * can never take the missing-view path.
   */
  @NonNull
  public final LinearLayout uiActivityHomeParent;

  /**
   * Private; only bind calls it, passing the root for both the first and the last parameter.
   */
  private UiActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddContacts, @NonNull TextView btnSend, @NonNull ListView homeListView,
      @NonNull ProgressBar loadLos, @NonNull LinearLayout loadingAndAdd,
      @NonNull ContactsCompletionView quickMessageRecipients, @NonNull RichTextView quickMsgEt,
      @NonNull RelativeLayout quickMsgRl, @NonNull AutoCompleteTextView text,
      @NonNull RelativeLayout topLayer, @NonNull LinearLayout uiActivityHomeParent) {
    this.rootView = rootView;
    this.btnAddContacts = btnAddContacts;
    this.btnSend = btnSend;
    this.homeListView = homeListView;
    this.loadLos = loadLos;
    this.loadingAndAdd = loadingAndAdd;
    this.quickMessageRecipients = quickMessageRecipients;
    this.quickMsgEt = quickMsgEt;
    this.quickMsgRl = quickMsgRl;
    this.text = text;
    this.topLayer = topLayer;
    this.uiActivityHomeParent = uiActivityHomeParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching separately keeps root as the
    // inflated view. When attachToParent is true the parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.ui_activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiActivityHomeBinding bind(@NonNull View rootView) {
    // Any lookup that fails breaks out to report the ID of the missing view.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it at the first missing view. For
      // example, with btn_add_contacts and btn_send present but home_list_view absent, the
      // exception names home_list_view.
      id = R.id.btn_add_contacts;
      ImageButton btnAddContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContacts == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.home_list_view;
      ListView homeListView = ViewBindings.findChildViewById(rootView, id);
      if (homeListView == null) {
        break missingId;
      }

      id = R.id.load_los;
      ProgressBar loadLos = ViewBindings.findChildViewById(rootView, id);
      if (loadLos == null) {
        break missingId;
      }

      id = R.id.loading_and_add;
      LinearLayout loadingAndAdd = ViewBindings.findChildViewById(rootView, id);
      if (loadingAndAdd == null) {
        break missingId;
      }

      id = R.id.quick_message_recipients;
      // The generic lookup is typed by this variable, so a view under this ID of a different class
      // fails with a ClassCastException here instead of a break.
      ContactsCompletionView quickMessageRecipients = ViewBindings.findChildViewById(rootView, id);
      if (quickMessageRecipients == null) {
        break missingId;
      }

      id = R.id.quick_msg_et;
      RichTextView quickMsgEt = ViewBindings.findChildViewById(rootView, id);
      if (quickMsgEt == null) {
        break missingId;
      }

      id = R.id.quick_msg_rl;
      RelativeLayout quickMsgRl = ViewBindings.findChildViewById(rootView, id);
      if (quickMsgRl == null) {
        break missingId;
      }

      id = R.id.text;
      AutoCompleteTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.top_layer;
      RelativeLayout topLayer = ViewBindings.findChildViewById(rootView, id);
      if (topLayer == null) {
        break missingId;
      }

      // The root is reused by cast rather than looked up, so a non-LinearLayout root fails here
      // with a ClassCastException.
      LinearLayout uiActivityHomeParent = (LinearLayout) rootView;

      return new UiActivityHomeBinding((LinearLayout) rootView, btnAddContacts, btnSend,
          homeListView, loadLos, loadingAndAdd, quickMessageRecipients, quickMsgEt, quickMsgRl,
          text, topLayer, uiActivityHomeParent);
    }
    // Only reached by a break; the numeric ID is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
