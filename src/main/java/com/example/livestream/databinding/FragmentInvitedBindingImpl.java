/*
 * Concrete binding for the invited-groups fragment. It maps three views, records a pending adapter
 * change in dirty bits, and during executeBindings sets the adapter on the RecyclerView. No other
 * view is bound. Bit 0x1 marks a new adapter and 0x2 a full refresh, and mask 0x3 tests either.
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

public class FragmentInvitedBindingImpl extends FragmentInvitedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The no_live_groups TextView is found by id into slot 2. Slots 0 and 1 come from binding
        // tags, which is why only base and liveGroupsList have their tags cleared.
        sViewsWithIds.put(R.id.no_live_groups, 2);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentInvitedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentInvitedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.base.setTag(null);
        this.liveGroupsList.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.adapter == variableId) {
            setAdapter((LiveGroupAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable LiveGroupAdapter Adapter) {
        // Stores the adapter, marks 0x1, notifies observers of the adapter property and requests a
        // rebind. The RecyclerView changes on the next binding pass, not immediately.
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swapping the flags under the lock lets a setAdapter made during binding schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bridalio.view.adapter.LiveGroupAdapter adapter = mAdapter;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null adapter is passed through, which clears the list's adapter.
            this.liveGroupsList.setAdapter(adapter);
        }
    }
}
