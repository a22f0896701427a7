/*
 * Ties five views of the ui_activity_group_contacts layout to typed fields: a ListView, a
 * LinearLayout footer, two ImageViews and a TextView, all under a RelativeLayout root. inflate
 * builds the tree from the layout and passes it to bind. bind looks up each view by id in the
 * order the fields are declared and constructs the binding only when all five are present. A
 * missing view makes it throw with the first absent id's name, and a root of the wrong type fails
 * at the cast.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

public final class UiActivityGroupContactsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the five public fields are all looked up beneath this view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView contactsListView;

  /**
   * The footer and the three views after it are each required on their own; bind does not check
   * that they sit inside the footer.
   */
  @NonNull
  public final LinearLayout llCustomGrpsFooter;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final TextView pagesInfo;

  @NonNull
  public final ImageView prevBtn;

  /**
   * Private, so instances come only from bind once all five views are found.
   */
  private UiActivityGroupContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView contactsListView, @NonNull LinearLayout llCustomGrpsFooter,
      @NonNull ImageView nextBtn, @NonNull TextView pagesInfo, @NonNull ImageView prevBtn) {
    this.rootView = rootView;
    this.contactsListView = contactsListView;
    this.llCustomGrpsFooter = llCustomGrpsFooter;
    this.nextBtn = nextBtn;
    this.pagesInfo = pagesInfo;
    this.prevBtn = prevBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiActivityGroupContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiActivityGroupContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false lets the inflater build the root's layout params from parent
    // while leaving the root unattached.
    View root = inflater.inflate(R.layout.ui_activity_group_contacts, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any RelativeLayout-rooted tree that contains all five ids; ids are matched below the
   * root, so their nesting inside the footer does not matter.
   */
  @NonNull
  public static UiActivityGroupContactsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids in the layout use underscores, such as contacts_list_view and ll_custom_grps_footer,
      // and map to camel-case fields.
      id = R.id.contacts_list_view;
      ListView contactsListView = ViewBindings.findChildViewById(rootView, id);
      if (contactsListView == null) {
        break missingId;
      }

      id = R.id.ll_custom_grps_footer;
      LinearLayout llCustomGrpsFooter = ViewBindings.findChildViewById(rootView, id);
      if (llCustomGrpsFooter == null) {
        break missingId;
      }

      // nextBtn is looked up before pagesInfo and prevBtn, so with all three missing, only
      // next_btn is reported.
      id = R.id.next_btn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pages_info;
      TextView pagesInfo = ViewBindings.findChildViewById(rootView, id);
      if (pagesInfo == null) {
        break missingId;
      }

      id = R.id.prev_btn;
      ImageView prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      // All five lookups succeeded; the root is cast to RelativeLayout and throws
      // ClassCastException if it is another type.
      return new UiActivityGroupContactsBinding((RelativeLayout) rootView, contactsListView,
          llCustomGrpsFooter, nextBtn, pagesInfo, prevBtn);
    }
    // Converts the failing id into a name such as package:id/pages_info, so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
