/*
 * Serves as the abstract data-binding base for the commissioned-user row: four view fields plus a
 * bindable CommissionedUser in mUser. A concrete subclass supplies setUser and the code that
 * copies the user's values into the views. Every static factory routes to ViewDataBinding: the
 * inflate overloads through inflateInternal with this row's layout, and the bind overloads through
 * ViewDataBinding.bind. The overloads without a component use DataBindingUtil's default component.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;
import com.bridalio.model.upstream.CommissionedUser;

public abstract class CommissionedUserItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox userChecked;

  @NonNull
  public final TextView userId;

  @NonNull
  public final CircleImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * mUser is written by the subclass's setUser and read back through getUser. It may be null, and
   * the subclass then clears the bound text.
   */
  @Bindable
  protected CommissionedUser mUser;

  /**
   * The view references are passed in by the subclass, which pulls them from its mapped bindings
   * array. _localFieldCount is the number of observable fields the superclass tracks, and the
   * subclass passes 0.
   */
  protected CommissionedUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox userChecked, TextView userId, CircleImageView userImage, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userChecked = userChecked;
    this.userId = userId;
    this.userImage = userImage;
    this.userName = userName;
  }

  /**
   * Implementations store the user, mark the binding dirty and request a rebind, so the views
   * update on the next binding pass rather than during this call.
   */
  public abstract void setUser(@Nullable CommissionedUser user);

  @Nullable
  public CommissionedUser getUser() {
    return mUser;
  }

  @NonNull
  public static CommissionedUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommissionedUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates commissioned_user_item and returns the binding type chosen by
    // ViewDataBinding. The explicit type argument lets the result be returned without a cast.
    return ViewDataBinding.<CommissionedUserItemBinding>inflateInternal(inflater, R.layout.commissioned_user_item, root, attachToRoot, component);
  }

  @NonNull
  public static CommissionedUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommissionedUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CommissionedUserItemBinding>inflateInternal(inflater, R.layout.commissioned_user_item, null, false, component);
  }

  /**
   * Wraps an already inflated commissioned_user_item view; it goes through the default component,
   * the same as the inflate overloads.
   */
  public static CommissionedUserItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommissionedUserItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding for the given layout ID, so the result
    // is cast down to this type.
    return (CommissionedUserItemBinding)bind(component, view, R.layout.commissioned_user_item);
  }
}
