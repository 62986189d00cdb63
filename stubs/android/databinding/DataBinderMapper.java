// Stand-in for com.android.databinding:library 3.1.4 (not served): DataBinderMapper, the members the
// generated DataBinderMapperImpl classes override.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Knows the binding layouts of one module: builds their bindings and maps their tags and BR ids. */
public abstract class DataBinderMapper {
    /** The binding for a layout whose root is view, or null if the layout is not this module's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The same for a layout with several roots (a merge layout), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /** The layout id for a root tag such as "layout/text_item_0", or 0 if unknown. */
    public abstract int getLayoutId(String tag);

    /** The name of a BR id (a bindable property), or null if unknown. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
