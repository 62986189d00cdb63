/*
 * Data binding mapper for a module that registers no layouts. Because tagRequiredIds and the
 * layout map are both empty, both getDataBinder overloads return null and getLayoutId returns 0
 * for every tag. Binding variable ids 0 to 3 map to names, and collectDependencies hands other
 * lookups to three further mappers.
 */
package com.ea.wearables.watchfaces;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This array is empty, so get returns the default 0 for every layout id and the tag check below
   * never fires.
   */
  public static final SparseIntArray tagRequiredIds;

  static {
    tagRequiredIds = new SparseIntArray(0);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for absent keys, so only a layout stored with a positive value
    // requires a tagged root view.
    if(tagRequiredIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
        return null;
    }
    if(tagRequiredIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag yields 0, the value that means no layout.
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    // A missing tag gives a null Integer, which is mapped to 0 instead of being unboxed; with the
    // empty map, every tag ends up here.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 3 return null, because SparseArray.get gives null for absent keys.
    String tmpVal = BrIds.brIdMap.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.solrerio.common.DataBinderMapperImpl());
    result.add(new com.solrerio.wearables.DataBinderMapperImpl());
    return result;
  }

  private static class BrIds {
    public static final SparseArray<String> brIdMap = new SparseArray<String>(5);
    static {
      brIdMap.put(0, "_all");
      brIdMap.put(1, "face");
      brIdMap.put(2, "data");
      brIdMap.put(3, "category");
    }
  }

  private static class LayoutIds {
    /**
     * The map is empty, so no tag resolves to a layout id.
     */
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }
}
