/*
 * Turns inflated views into binding objects for two layouts, goal_text_item and text_item. A
 * layout resource id is first mapped to a small internal code, then the root view's tag must equal
 * the expected "layout/<name>_0" string before the matching binding class is built. getLayoutId
 * runs the reverse lookup from tag to layout id, and collectDependencies adds the base adapters
 * mapper alongside this one.
 */
package com.solrerio.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solrerio.common.util.StyleElementFactory;

import com.solrerio.common.databinding.GoalTextItemBindingImpl;
import com.solrerio.common.databinding.TextItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_GOALTEXTITEM = 1;

  public static final int LAYOUT_TEXTITEM = 2;

  /**
   * Keys are layout resource ids, values the internal codes; SparseIntArray.get returns 0 for an
   * absent key, so 0 means the layout is not handled here.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goal_text_item, LAYOUT_GOALTEXTITEM);
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.text_item, LAYOUT_TEXTITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layout id gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with no tag is an error rather than a null result.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_GOALTEXTITEM: {
          // The tag is compared with equals, so a tag of another type or text fails and is
          // reported by the exception below.
          if("layout/goal_text_item_0".equals(tag)) {
            return new GoalTextItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StyleElementFactory.concat("The tag for goal_text_item is invalid. Received: ", tag)
);}
        case LAYOUT_TEXTITEM: {
          if("layout/text_item_0".equals(tag)) {
            return new TextItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StyleElementFactory.concat("The tag for text_item is invalid. Received: ", tag)
);}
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
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout has a multi-view case, so after the tag check every path reaches the null
      // return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // E.g. "layout/text_item_0" gives R.layout.text_item; an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all"; SparseArray.get returns null for any other id, including
    // the named ids in BR.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/goal_text_item_0", R.layout.goal_text_item);
        sKeys.put("layout/text_item_0", R.layout.text_item);
    }
  }

  private static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }
}
