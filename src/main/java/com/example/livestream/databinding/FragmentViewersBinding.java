package com.example.livestream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.livestream.R;

/**
 * A view binding for <code>fragment_viewers.xml</code> that provides direct references to the views in the layout.
 */
public final class FragmentViewersBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Each field is set once in the private constructor, and instances
   * come only from inflate or bind.
   */
  private final RelativeLayout rootView;

  public final RecyclerView rvViewers;

  public final TextView tvNoViewers;

  private FragmentViewersBinding(RelativeLayout rootView, RecyclerView rvViewers,
      TextView tvNoViewers) {
    this.rootView = rootView;
    this.rvViewers = rvViewers;
    this.tvNoViewers = tvNoViewers;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code>, without a parent.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @return a new instance of the binding
   */
  @NonNull
  public static FragmentViewersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of this view binding from the given
   * <code>LayoutInflater</code> and adds its root to <code>parent</code>
   * when <code>attachToParent</code> is set.
   *
   * @param inflater the <code>LayoutInflater</code> to use for setup
   * @param parent the view group used for layout params and, if attaching, as the parent
   * @param attachToParent whether to add the inflated root to <code>parent</code>
   * @return a new instance of the binding
   */
  @NonNull
  public static FragmentViewersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so this returns the layout's own root rather than parent.
    // Parent still supplies layout params; attaching is done below.
    View root = inflater.inflate(R.layout.fragment_viewers, parent, false);
    if (attachToParent) {
      // Only place parent is dereferenced: attachToParent true with a null parent throws
      // NullPointerException once inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code rootView} views in this layout to a new instance of this View Binding.
   *
   * @param rootView the root view of a layout matching this binding
   * @return bound view binding with valid (configured) views indexed
   */
  @NonNull
  public static FragmentViewersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the last one tried so a missing view can be named.
    int id;
    missingId: {
      id = R.id.rv_viewers;
      RecyclerView rvViewers = ViewBindings.findChildViewById(rootView, id);
      if (rvViewers == null) {
        break missingId;
      }

      id = R.id.tv_no_viewers;
      TextView tvNoViewers = ViewBindings.findChildViewById(rootView, id);
      if (tvNoViewers == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root of any other type than
      // RelativeLayout fails here with ClassCastException.
      return new FragmentViewersBinding((RelativeLayout) rootView, rvViewers, tvNoViewers);
    }
    // Only reachable through a break. id is the first missing child, and any later children were
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
