/*
 * Abstract data binding for the fragment_invited layout. It exposes the root ConstraintLayout, the
 * group RecyclerView and the no_live_groups TextView, and holds a bindable LiveGroupAdapter that
 * subclasses set. The static inflate and bind overloads fill in DataBindingUtil's default
 * component and delegate to ViewDataBinding, which returns the concrete binding for this layout.
 */
package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.livestream.R;
import com.bridalio.view.adapter.LiveGroupAdapter;

public abstract class FragmentInvitedBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout base;

  @NonNull
  public final RecyclerView liveGroupsList;

  @NonNull
  public final TextView noLiveGroups;

  @Bindable
  protected LiveGroupAdapter mAdapter;

  protected FragmentInvitedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout base, RecyclerView liveGroupsList, TextView noLiveGroups) {
    super(_bindingComponent, _root, _localFieldCount);
    this.base = base;
    this.liveGroupsList = liveGroupsList;
    this.noLiveGroups = noLiveGroups;
  }

  public abstract void setAdapter(@Nullable LiveGroupAdapter adapter);

  @Nullable
  public LiveGroupAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads supply the default component, and the deprecated ones take an
    // explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvitedBinding>inflateInternal(inflater, R.layout.fragment_invited, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and no parent layout params are
    // applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvitedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvitedBinding>inflateInternal(inflater, R.layout.fragment_invited, null, false, component);
  }

  public static FragmentInvitedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInvitedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentInvitedBinding)bind(component, view, R.layout.fragment_invited);
  }
}
