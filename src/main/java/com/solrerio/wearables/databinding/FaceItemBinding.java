/*
 * Abstract binding for the face_item layout, exposing its image ImageView and the bound Face. The
 * overloads without a component fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads, which inflate or bind R.layout.face_item through ViewDataBinding.
 * Subclasses implement setFace.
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
import com.solrerio.wearables.datastore.room.model.Face;

public abstract class FaceItemBinding extends ViewDataBinding {
  public final ImageView image;

  /**
   * Holds whatever setFace stores, and getFace returns it; it is null until a face is set.
   */
  @Bindable
  public Face mFace;

  public FaceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setFace(Face face);

  public Face getFace() {
    return mFace;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static FaceItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FaceItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FaceItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FaceItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FaceItemBinding>inflateInternal(inflater, R.layout.face_item, root, attachToRoot, component);
  }

  @Deprecated
  public static FaceItemBinding inflate(LayoutInflater inflater,
      Object component) {
    // The root is inflated without a parent and is not attached, so the caller must place it.
    return ViewDataBinding.<FaceItemBinding>inflateInternal(inflater, R.layout.face_item, null, false, component);
  }

  @Deprecated
  public static FaceItemBinding bind(View view, Object component) {
    // The layout id selects the binding to create, and the cast expects the view to come from
    // face_item.
    return (FaceItemBinding)bind(component, view, R.layout.face_item);
  }
}
