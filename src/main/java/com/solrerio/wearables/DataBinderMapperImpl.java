/*
 * Maps layout resource ids and view tags to generated binding classes for three item layouts. A
 * layout id is first translated to a small local constant, and the single-view getDataBinder then
 * checks the root view's tag against the expected string before constructing the matching binding.
 * getLayoutId does the reverse lookup, from a tag string to its layout resource.
 * convertBrIdToString turns a property id into its name using the same numbers as BR.
 * collectDependencies returns two further mapper instances, one from the binding library and one
 * from a common package.
 */
package com.solrerio.wearables;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solrerio.wearables.databinding.CategoryItemBindingImpl;
import com.solrerio.wearables.databinding.FaceItemBindingImpl;
import com.solrerio.wearables.databinding.PhotoItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_CATEGORYITEM = 1;

  public static final int LAYOUT_FACEITEM = 2;

  public static final int LAYOUT_PHOTOITEM = 3;

  /**
   * SparseIntArray.get returns 0 for a key it does not hold, and the local constants start at 1. A
   * 0 result therefore means the layout is not handled here, which is what the > 0 checks below
   * test.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solrerio.wearables.R.layout.category_item, LAYOUT_CATEGORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solrerio.wearables.R.layout.face_item, LAYOUT_FACEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.solrerio.wearables.R.layout.photo_item, LAYOUT_PHOTOITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts not in the table skip everything and return null rather than throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag is rejected before any case is tried.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CATEGORYITEM: {
          // The tag must match exactly. For example, a view tagged layout/face_item_0 passed with
          // the category_item layout id reaches this case and throws the exception below.
          if("layout/category_item_0".equals(tag)) {
            return new CategoryItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for category_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FACEITEM: {
          if("layout/face_item_0".equals(tag)) {
            return new FaceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for face_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PHOTOITEM: {
          if("layout/photo_item_0".equals(tag)) {
            return new PhotoItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for photo_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for presence. No binding is constructed in
      // this overload, so every path that does not throw returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the same value returned for an unknown tag.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed Integer is unboxed here, and a missing entry becomes 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, for example 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.solrerio.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Entries mirror the constants in BR. A change on one side needs the same change on the other.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "face");
      sKeys.put(2, "data");
      sKeys.put(3, "category");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys must equal the tag strings tested in getDataBinder, or lookups in the two
     * directions will disagree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/category_item_0", com.solrerio.wearables.R.layout.category_item);
      sKeys.put("layout/face_item_0", com.solrerio.wearables.R.layout.face_item);
      sKeys.put("layout/photo_item_0", com.solrerio.wearables.R.layout.photo_item);
    }
  }
}
