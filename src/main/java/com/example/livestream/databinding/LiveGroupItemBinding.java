/*
 * Declares the data-binding holder for the live_group_item layout, exposing its four child views
 * and one bindable LiveGroup variable. The concrete subclass implements setGroup, while getGroup
 * returns whatever is currently stored in mGroup. Each static inflate or bind overload without a
 * component passes DataBindingUtil's default component to its component-taking counterpart. Those
 * counterparts then call ViewDataBinding's inflateInternal or bind with R.layout.live_group_item.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;
import com.bridalio.model.followings.LiveGroup;

public abstract class LiveGroupItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView groupName;

  @NonNull
  public final Button live;

  @NonNull
  public final CircleImageView thumbnail;

  @NonNull
  public final TextView title;

  /**
   * Written by the subclass's setGroup and null until a group is set; the bindings read it on each
   * rebind.
   */
  @Bindable
  protected LiveGroup mGroup;

  /**
   * The subclass supplies the views already located in the inflated layout, and passes 0 for
   * _localFieldCount.
   */
  protected LiveGroupItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView groupName, Button live, CircleImageView thumbnail, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupName = groupName;
    this.live = live;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  public abstract void setGroup(@Nullable LiveGroup group);

  @Nullable
  public LiveGroup getGroup() {
    return mGroup;
  }

  @NonNull
  public static LiveGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root with attachToRoot false yields an unattached view, as in the parentless overload
    // below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout using the given binding component, passed as an Object.
   */
  @NonNull
  @Deprecated
  public static LiveGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LiveGroupItemBinding>inflateInternal(inflater, R.layout.live_group_item, root, attachToRoot, component);
  }

  @NonNull
  public static LiveGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout without a parent using the given binding component, passed as an Object.
   */
  @NonNull
  @Deprecated
  public static LiveGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LiveGroupItemBinding>inflateInternal(inflater, R.layout.live_group_item, null, false, component);
  }

  @NonNull
  public static LiveGroupItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing view using the given binding component, passed as an Object.
   */
  @NonNull
  @Deprecated
  public static LiveGroupItemBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from live_group_item; the static ViewDataBinding helper is given
    // this layout id to produce the binding.
    return (LiveGroupItemBinding)bind(component, view, R.layout.live_group_item);
  }
}
