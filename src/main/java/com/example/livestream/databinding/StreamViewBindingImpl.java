/*
 * Supplies the concrete binding for stream_view. Its constructor has mapBindings gather the
 * layout's views into a three-slot array guided by sViewsWithIds, then marks the binding dirty.
 * The layout has no variables and no observed fields, so executeBindings only clears the dirty
 * flag and writes nothing to the views.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.livestream.R;

public class StreamViewBindingImpl extends StreamViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, slot 1 is the
        // host video FrameLayout and slot 2 is the co-host list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.host_video_view, 1);
        sViewsWithIds.put(R.id.co_host_list, 2);
    }

    public StreamViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the slot count: the root plus the two ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private StreamViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing in this layout is observed, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (FrameLayout) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Clears the root's layout tag; setRootTag then ties this binding to the root view so
        // later bind calls on that view can find it.
        this.videoHolder.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write and the clear in executeBindings from interleaving when
        // rebinds are requested from different threads.
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        // Accepts any variable id and value, stores nothing, and reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // all bits set until the first invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
