/*
 * Data binding implementation that pushes a single variable, the list adapter, into the live
 * groups RecyclerView. Setting the adapter sets a dirty bit and requests a rebind. executeBindings
 * later reads and clears the flags under the instance lock, and applies the adapter when either
 * the adapter bit or the full-rebind bit is set. No observable fields are tracked, so
 * onFieldChange never schedules work.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.BR;
import com.example.livestream.R;
import com.bridalio.view.adapter.LiveGroupAdapter;

public class FragmentLiveGroupsBindingImpl extends FragmentLiveGroupsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The empty-state TextView has no binding expression but still needs a field, so its ID is
        // mapped to slot 2 of the bindings array; slots 0 and 1 are the root and the list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_live_groups, 2);
    }

    /**
     * Bit 0x1 means the adapter changed and 0x2 means rebind everything. The field starts as all
     * ones only until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentLiveGroupsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root and fills a 3-slot array that the private constructor casts into
        // the base class fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLiveGroupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags from the root and the list once they have been mapped.
        this.base.setTag(null);
        this.liveGroupsList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the first pass after construction sees only 0x2;
                // that still matches the 0x3 mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, for example after setAdapter sets 0x1 and before
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.adapter == variableId) {
            setAdapter((LiveGroupAdapter) variable);
        }
        else {
            // An unknown variable ID is reported with false so the caller can tell this binding
            // does not own that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable LiveGroupAdapter Adapter) {
        // The field is written outside the lock; executeBindings copies it to a local before using
        // it.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen together under the lock, so a setAdapter call made
            // during this pass leaves its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.bridalio.view.adapter.LiveGroupAdapter adapter = mAdapter;
        // Example: after setAdapter the flags are 0x1, 0x1 & 0x3 is non-zero, and the adapter is
        // applied; a null adapter is passed through as well.
        if ((dirtyFlags & 0x3L) != 0) {
            this.liveGroupsList.setAdapter(adapter);
        }
    }
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): null
    flag mapping end*/
}
