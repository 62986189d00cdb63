/*
 * Concrete binding for category_item that writes the bound category's name into the name TextView.
 * Setting a category or invalidating raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those flags under the object lock and, when either bit is
 * set, copies category.getName() into the view. The thumbnail view is mapped but gets no value
 * here.
 */
package com.solrerio.wearables.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solrerio.wearables.BR;
import com.solrerio.wearables.R;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

public class CategoryItemBindingImpl extends CategoryItemBinding  {

    public static final IncludedLayouts sIncludes = null;
    /**
     * Maps the thumbnail id to slot 2 of the bindings array, while slot 0 holds the root
     * LinearLayout and slot 1 the name view.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.thumbnail, 2);
    }
    // views
    public final LinearLayout mboundView0;

    public CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the bindings array for the root, name and thumbnail views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags on the root and name views are reset to null once they have been mapped into
        // bindings.
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than category returns false, telling the caller the value was not taken.
        if (BR.category == variableId) {
            setCategory((CategorySizeTuple) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(CategorySizeTuple Category) {
        this.mCategory = Category;
        synchronized(this) {
            // Bit 0x1 marks that the category changed, and OR keeps any bit already pending from
            // invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and then zeroing under the lock means a setCategory arriving during the
            // update raises a fresh bit for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String categoryName = null;
        com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple category = mCategory;

        // Mask 0x3 covers both bits: flags are 0x2 after invalidateAll and 0x1 after setCategory,
        // and either gives a nonzero result, so the text is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null category leaves categoryName null, so the text view is set to null.
                if (category != null) {
                    // read category.name
                    categoryName = category.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.name, categoryName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): null
    flag mapping end*/
}
