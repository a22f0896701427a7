/*
 * Binds a UserGroup to a list row. The group name goes to a TextView, and the broken flag switches
 * between showing the selection radio button and showing a broken icon. Setting the group or
 * invalidating marks dirty bits and requests a rebind. executeBindings then takes and clears those
 * bits under the lock and updates the views. Bit 0x1 marks a new group and 0x2 a full refresh.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.BR;

public class CustomGroupItemBindingImpl extends CustomGroupItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null, so mapBindings gets neither included layouts nor views mapped only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CustomGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots: index 0 is the root ConstraintLayout, and 1 to 3 are the name, the
        // radio and the icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tags after mapping frees each view's tag for app use.
        this.mboundView0.setTag(null);
        this.groupName.setTag(null);
        this.groupSelectionRadio.setTag(null);
        this.icnBroken.setTag(null);
        setRootTag(root);
        // Makes the first executeBindings fill every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, because 0x2 alone already passes the 0x3 check.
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
        if (BR.customGroup == variableId) {
            setCustomGroup((com.bridalio.model.upstream.UserGroup) variable);
        }
        else {
            // Any other variable id returns false, so the caller can tell the variable does not
            // belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setCustomGroup(@Nullable com.bridalio.model.upstream.UserGroup CustomGroup) {
        this.mCustomGroup = CustomGroup;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.customGroup);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so field changes never cause a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a setCustomGroup that arrives
            // during binding sets fresh bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bridalio.model.upstream.UserGroup customGroup = mCustomGroup;
        java.lang.String customGroupGroupName = null;
        boolean customGroupIsBroken = false;
        int customGroupIsBrokenViewVISIBLEViewGONE = 0;
        int customGroupIsBrokenViewGONEViewVISIBLE = 0;

        // Mask 0x3 matches either bit. A null group leaves the name null and broken false, which
        // shows the radio and hides the icon. A broken group hides the radio and shows the icon.
        if ((dirtyFlags & 0x3L) != 0) {
                if (customGroup != null) {
                    customGroupGroupName = customGroup.getGroupName();
                    customGroupIsBroken = customGroup.isBroken();
                }
                customGroupIsBrokenViewVISIBLEViewGONE = ((customGroupIsBroken) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                customGroupIsBrokenViewGONEViewVISIBLE = ((customGroupIsBroken) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupName, customGroupGroupName);
            this.groupSelectionRadio.setVisibility(customGroupIsBrokenViewGONEViewVISIBLE);
            this.icnBroken.setVisibility(customGroupIsBrokenViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
