/*
 * Binding for the goal_text_item layout that exposes its text TextView. The overloads without a
 * component fill in DataBindingUtil's default component and delegate to the Object-typed
 * overloads. Those inflate or bind R.layout.goal_text_item and cast the result to this type.
 */
package com.solrerio.common.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.R;

public abstract class GoalTextItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView text;

  /**
   * GoalTextItemBindingImpl passes 0 local fields and the TextView found at slot 1 of its
   * bindings.
   */
  public GoalTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  @NonNull
  public static GoalTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so the Object-typed overload below does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GoalTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static GoalTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; the binding is returned either
    // way.
    return (GoalTextItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.goal_text_item, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static GoalTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is returned unattached.
    return (GoalTextItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.goal_text_item, null, false, component);
  }

  @NonNull
  public static GoalTextItemBinding bind(@NonNull View view) {
    // The view must be the root of an inflated goal_text_item layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static GoalTextItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (GoalTextItemBinding)bind(component, view, R.layout.goal_text_item);
  }


}
