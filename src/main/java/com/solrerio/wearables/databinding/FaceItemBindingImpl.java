/*
 * Concrete binding for face_item that maps the root FrameLayout and the image view but binds no
 * expression to either. setFace only stores the Face, and invalidateAll sets a dirty bit and
 * schedules a rebind. executeBindings takes and clears the flags without updating any view, and
 * setVariable accepts only the face variable id.
 */
package com.solrerio.wearables.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.solrerio.wearables.BR;
import com.solrerio.wearables.R;

public class FaceItemBindingImpl extends FaceItemBinding  {

    public static final IncludedLayouts sIncludes = null;
    /**
     * The image id maps to slot 1 of the bindings array, and slot 0 holds the root FrameLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 1);
    }
    // views
    public final FrameLayout mboundView0;

    public FaceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots are allocated, one for the root and one for the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FaceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x2 and schedules the first bind.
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
        // Any other id returns false, so the caller knows the value was ignored.
        if (BR.face == variableId) {
            setFace((com.solrerio.wearables.datastore.room.model.Face) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFace(com.solrerio.wearables.datastore.room.model.Face Face) {
        // Only the field changes; no dirty bit is raised and no rebind is requested.
        this.mFace = Face;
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
            // Clearing the flags under the lock makes hasPendingBindings report false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): face
        flag 1 (0x2L): null
    flag mapping end*/
}
