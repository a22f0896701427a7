/*
 * Fills the live_group_item views from a LiveGroup. Assigning the group through setGroup or
 * setVariable, or calling invalidateAll, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits, reads the group's fields, and pushes text,
 * visibility and the thumbnail id to the views. After construction, mDirtyFlags is only read or
 * changed inside synchronized(this) blocks.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.BR;
import com.example.livestream.R;
import com.github.abdularis.civ.CircleImageView;
import com.bridalio.model.followings.LiveGroup;

public class LiveGroupItemBindingImpl extends LiveGroupItemBinding {

    /**
     * Both tables are null because the layout declares no included layouts and no id-only views,
     * so mapBindings fills its array from the views' tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public LiveGroupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots map as 0 root ConstraintLayout, 1 thumbnail, 2 title, 3 groupName, 4
        // live, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LiveGroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (Button) bindings[4]
            , (CircleImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find each view, once the views are held in
        // fields.
        this.groupName.setTag(null);
        this.live.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        // Records this binding on the root view, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the invalidate-all bit 0x2. executeBindings tests mask
                // 0x3, so either this bit or the group bit 0x1 refreshes every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so callers can tell the variable is not part of this layout; a
        // non-LiveGroup value for BR.group fails at the cast.
        if (BR.group == variableId) {
            setGroup((LiveGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable LiveGroup Group) {
        // The field is assigned before bit 0x1 is set and the rebind is requested, so
        // executeBindings reads the new group.
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives mid-bind sets fresh bits
        // for another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String groupGroupName = null;
        java.lang.String groupIboID = null;
        java.lang.String groupIboName = null;
        boolean groupLive = false;
        boolean groupAmCoHost = false;
        int groupLiveViewVISIBLEViewGONE = 0;
        java.lang.String groupAmCoHostLiveGroupItemLiveAndroidStringsJoinLiveGroupItemLiveAndroidStringsLsLiveBtnTxt = null;
        com.bridalio.model.followings.LiveGroup group = mGroup;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null group every local keeps its default: null texts, live false and
                // amCoHost false, so both views are hidden and the button gets ls_live_btn_txt.
                if (group != null) {
                    // read group.groupName
                    groupGroupName = group.getGroupName();
                    // read group.iboID
                    groupIboID = group.getIboID();
                    // read group.iboName
                    groupIboName = group.getIboName();
                    // read group.live
                    groupLive = group.isLive();
                    // read group.amCoHost
                    groupAmCoHost = group.getAmCoHost();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    // Example: live true gives View.VISIBLE for both groupName and the live
                    // button; false gives View.GONE. amCoHost true picks the join string,
                    // otherwise ls_live_btn_txt, both read through the live button's Resources.
                    if(groupLive) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if(groupAmCoHost) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read group.live ? View.VISIBLE : View.GONE
                groupLiveViewVISIBLEViewGONE = ((groupLive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read group.amCoHost ? @string/join : @string/ls_live_btn_txt
                groupAmCoHostLiveGroupItemLiveAndroidStringsJoinLiveGroupItemLiveAndroidStringsLsLiveBtnTxt = ((groupAmCoHost) ? (live.getResources().getString(R.string.join)) : (live.getResources().getString(R.string.ls_live_btn_txt)));
        }
        // groupName and the live button share one visibility value, while title and thumbnail are
        // updated regardless. loadIBOImage is given the thumbnail view and iboID, which is null
        // when no group is set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupName, groupGroupName);
            this.groupName.setVisibility(groupLiveViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.live, groupAmCoHostLiveGroupItemLiveAndroidStringsJoinLiveGroupItemLiveAndroidStringsLsLiveBtnTxt);
            this.live.setVisibility(groupLiveViewVISIBLEViewGONE);
            com.bridalio.utilities.BindingUtilityKt.loadIBOImage(this.thumbnail, groupIboID);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, groupIboName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): null (invalidate all)
        flag 2 (0x4L): group.amCoHost is false
        flag 3 (0x8L): group.amCoHost is true
        flag 4 (0x10L): group.live is false
        flag 5 (0x20L): group.live is true
    flag mapping end*/
}
