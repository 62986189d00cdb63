/*
 * Abstract binding for the category_item layout, holding its name TextView, its thumbnail
 * ImageView and the bound CategorySizeTuple. The inflate and bind overloads without a component
 * pass DataBindingUtil's default component on to the deprecated overloads. Those overloads inflate
 * R.layout.category_item, or bind an existing view, through ViewDataBinding. Subclasses supply
 * setCategory, which decides how a new category reaches the views.
 */
package com.solrerio.wearables.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

public abstract class CategoryItemBinding extends ViewDataBinding {
  public final TextView name;

  public final ImageView thumbnail;

  /**
   * Stored by the subclass's setCategory and returned by getCategory, and it stays null until a
   * category is set.
   */
  @Bindable
  public CategorySizeTuple mCategory;

  public CategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView name, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.name = name;
    this.thumbnail = thumbnail;
  }

  public abstract void setCategory(CategorySizeTuple category);

  public CategorySizeTuple getCategory() {
    return mCategory;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static CategoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CategoryItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static CategoryItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CategoryItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<CategoryItemBinding>inflateInternal(inflater, R.layout.category_item, root, attachToRoot, component);
  }

  @Deprecated
  public static CategoryItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent and no attaching, the caller must add the returned root view to a hierarchy
    // itself.
    return ViewDataBinding.<CategoryItemBinding>inflateInternal(inflater, R.layout.category_item, null, false, component);
  }

  @Deprecated
  public static CategoryItemBinding bind(View view, Object component) {
    // The layout id tells bind which binding to produce, and the cast expects the view to come
    // from category_item.
    return (CategoryItemBinding)bind(component, view, R.layout.category_item);
  }
}
