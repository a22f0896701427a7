/*
 * Acts as the abstract data-binding base for a user-group row: a group-name TextView, a selection
 * RadioButton, an icnBroken ImageView and a bindable UserGroup kept in mCustomGroup. The concrete
 * subclass supplies setCustomGroup, and with it any mapping from the group's values to these
 * views. The static inflate and bind overloads all delegate to ViewDataBinding for the
 * custom_group_item layout. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.R;
import com.bridalio.model.upstream.UserGroup;

public abstract class CustomGroupItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView groupName;

  @NonNull
  public final RadioButton groupSelectionRadio;

  @NonNull
  public final ImageView icnBroken;

  /**
   * mCustomGroup is null until a group is set, and getCustomGroup returns it unchanged.
   */
  @Bindable
  protected UserGroup mCustomGroup;

  /**
   * The subclass supplies the three view references and its observable-field count, and the
   * superclass stores the root and the component.
   */
  protected CustomGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView groupName, RadioButton groupSelectionRadio, ImageView icnBroken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupName = groupName;
    this.groupSelectionRadio = groupSelectionRadio;
    this.icnBroken = icnBroken;
  }

  /**
   * The contract is to store the group in mCustomGroup and schedule a rebind. Views update on the
   * next binding pass.
   */
  public abstract void setCustomGroup(@Nullable UserGroup customGroup);

  @Nullable
  public UserGroup getCustomGroup() {
    return mCustomGroup;
  }

  @NonNull
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates custom_group_item under root, attaching only when attachToRoot is
    // true, and returns the binding associated with that layout.
    return ViewDataBinding.<CustomGroupItemBinding>inflateInternal(inflater, R.layout.custom_group_item, root, attachToRoot, component);
  }

  @NonNull
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the row has no layout params from a container.
    return ViewDataBinding.<CustomGroupItemBinding>inflateInternal(inflater, R.layout.custom_group_item, null, false, component);
  }

  public static CustomGroupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomGroupItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The general bind result for the custom_group_item layout ID is cast to this type.
    return (CustomGroupItemBinding)bind(component, view, R.layout.custom_group_item);
  }
}
