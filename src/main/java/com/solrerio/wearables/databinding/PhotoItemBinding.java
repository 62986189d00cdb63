/*
 * Abstract binding for the photo_item layout, exposing its thumbnail ImageView and a PhotoUrls
 * value held as data. The overloads without a component pass DataBindingUtil's default component
 * to the deprecated overloads. Those overloads inflate R.layout.photo_item, or bind an existing
 * view, through ViewDataBinding. Subclasses implement setData.
 */
package com.solrerio.wearables.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.api.model.PhotoUrls;

public abstract class PhotoItemBinding extends ViewDataBinding {
  public final ImageView thumbnail;

  /**
   * Set through the subclass's setData and read back by getData, and it stays null until data is
   * set.
   */
  @Bindable
  public PhotoUrls mData;

  public PhotoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = thumbnail;
  }

  public abstract void setData(PhotoUrls data);

  public PhotoUrls getData() {
    return mData;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static PhotoItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PhotoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static PhotoItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhotoItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<PhotoItemBinding>inflateInternal(inflater, R.layout.photo_item, root, attachToRoot, component);
  }

  @Deprecated
  public static PhotoItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given and nothing is attached, so the caller must add the returned root itself.
    return ViewDataBinding.<PhotoItemBinding>inflateInternal(inflater, R.layout.photo_item, null, false, component);
  }

  @Deprecated
  public static PhotoItemBinding bind(View view, Object component) {
    // The layout id selects which binding bind produces, and the cast expects a view from
    // photo_item.
    return (PhotoItemBinding)bind(component, view, R.layout.photo_item);
  }
}
