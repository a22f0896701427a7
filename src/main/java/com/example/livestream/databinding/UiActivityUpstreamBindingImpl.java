/*
 * Binds the upstream broadcast screen to three nullable Boolean variables (commentsEnabled,
 * isCoHostStream and isMultiBroadcast) and to an included stream_view layout. Each setter stores
 * its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later snapshots
 * and clears those bits under the object lock, then updates only the views whose inputs changed.
 * mapBindings locates the views once, filling a 26-slot array whose indices the static tables fix,
 * and the constructor passes those slots to the superclass. The included stream view binding is
 * invalidated, checked, given the lifecycle owner and executed together with this one.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.example.livestream.BR;
import com.example.livestream.R;

@SuppressWarnings("unchecked")
public class UiActivityUpstreamBindingImpl extends UiActivityUpstreamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 26 is the total number of binding slots, matching the count passed to mapBindings; every
        // index used below must stay under it.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        // Declares that the root at slot 0 contains one included stream_view layout, whose binding
        // is placed in slot 11.
        sIncludes.setIncludes(0, 
            new String[] {"stream_view"},
            new int[] {11},
            new int[] {R.layout.stream_view});
        // Maps view ids to slots for views that have ids but no binding expressions. Slots 1 to 8
        // are not listed; those expression-bound views are found through their binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upstream_overlay, 9);
        sViewsWithIds.put(R.id.downstream_overlay, 10);
        sViewsWithIds.put(R.id.stream_indicators, 12);
        sViewsWithIds.put(R.id.stream_viewers_indicator, 13);
        sViewsWithIds.put(R.id.stream_viewers_count, 14);
        sViewsWithIds.put(R.id.stream_liked_indicator, 15);
        sViewsWithIds.put(R.id.stream_liked_count, 16);
        sViewsWithIds.put(R.id.stream_end_btn, 17);
        sViewsWithIds.put(R.id.networkStrengthBar, 18);
        sViewsWithIds.put(R.id.notifying_users_timer, 19);
        sViewsWithIds.put(R.id.notifying_users_label, 20);
        sViewsWithIds.put(R.id.notifying_users_seconds_label, 21);
        sViewsWithIds.put(R.id.upstream_interaction_container, 22);
        sViewsWithIds.put(R.id.add_comment_input, 23);
        sViewsWithIds.put(R.id.add_comment_send, 24);
        sViewsWithIds.put(R.id.switch_camera, 25);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;

    public UiActivityUpstreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills the array that the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private UiActivityUpstreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, reserving field id 0 for the included stream view
        // handled in onFieldChange. Argument order must match the superclass constructor, and each
        // cast throws ClassCastException if the layout puts another view type in that slot. When
        // slot 9 or 10 is null, that overlay binding is null; otherwise the overlay's bind throws
        // if one of its required children is missing.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[23]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.Button) bindings[6]
            , (android.widget.ToggleButton) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (bindings[10] != null) ? com.example.livestream.databinding.DownstreamEndOverlayBinding.bind((android.view.View) bindings[10]) : null
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[19]
            , (com.bridalio.customviews.TimerView) bindings[2]
            , (android.widget.Button) bindings[17]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageButton) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[22]
            , (bindings[9] != null) ? com.example.livestream.databinding.UpstreamEndOverlayBinding.bind((android.view.View) bindings[9]) : null
            , (com.example.livestream.databinding.StreamViewBinding) bindings[11]
            );
        // The views in slots 1 to 8 were located by their binding tags; each tag is reset to null
        // now that a field holds the view.
        this.broadcastButton.setTag(null);
        this.commentsEnableDisable.setTag(null);
        this.commentsInputContainer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.streamDuration.setTag(null);
        this.streamLiveIndicator.setTag(null);
        this.upstreamCommentsList.setTag(null);
        this.upstreamEndOverlay.setTag(null);
        // Registers the included stream view as a child binding of this one.
        setContainedBinding(this.upstreamStreamView);
        setRootTag(root);
        // Runs last, after every field is assigned, because it touches upstreamStreamView and
        // requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all bit: every mask tested in executeBindings (0x12, 0x1c and
                // 0x14) contains it, so one call recomputes every view. Assigning rather than
                // OR-ing also replaces the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        // The included layout keeps its own dirty state, so it must be invalidated separately.
        upstreamStreamView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts too, since executeBindings runs that layout
        // through executeBindingsOn.
        if (upstreamStreamView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a generic variable id to its typed setter. A non-Boolean value for a known id
        // throws ClassCastException; an unknown id changes nothing and returns false.
        boolean variableSet = true;
        if (BR.commentsEnabled == variableId) {
            setCommentsEnabled((Boolean) variable);
        }
        else if (BR.isCoHostStream == variableId) {
            setIsCoHostStream((Boolean) variable);
        }
        else if (BR.isMultiBroadcast == variableId) {
            setIsMultiBroadcast((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCommentsEnabled(@Nullable Boolean CommentsEnabled) {
        // Stores the value before marking bit 0x2, so the rebind that follows reads it. Null is
        // allowed and is later unboxed to false, which hides the comment input and list.
        this.mCommentsEnabled = CommentsEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.commentsEnabled);
        // Only schedules the rebind; the views change when executeBindings runs, not during this
        // call.
        super.requestRebind();
    }
    @Override
    public void setIsCoHostStream(@Nullable Boolean IsCoHostStream) {
        // Marks bit 0x4. Null unboxes to false, which selects the half-background indicator and
        // shows the host controls.
        this.mIsCoHostStream = IsCoHostStream;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isCoHostStream);
        super.requestRebind();
    }
    @Override
    public void setIsMultiBroadcast(@Nullable Boolean IsMultiBroadcast) {
        // Marks bit 0x8. The value feeds only the comments-height adapter, together with
        // isCoHostStream.
        this.mIsMultiBroadcast = IsMultiBroadcast;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isMultiBroadcast);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout keeps its own lifecycle owner, so the same owner is passed on to it.
        this.upstreamStreamView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included stream view, reserved by the count of 1 in the
                // super call.
                return onChangeUpstreamStreamView((com.example.livestream.databinding.StreamViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUpstreamStreamView(com.example.livestream.databinding.StreamViewBinding UpstreamStreamView, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1. Any other field id returns false,
        // which reports no change.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setter that runs during this pass then sets
            // fresh bits for the next pass, and those bits are not wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read outside the lock. A value set after the snapshot is picked up by the
        // rebind that its setter requests.
        java.lang.Boolean commentsEnabled = mCommentsEnabled;
        java.lang.Boolean isCoHostStream = mIsCoHostStream;
        java.lang.Boolean isMultiBroadcast = mIsMultiBroadcast;
        int androidxDatabindingViewDataBindingSafeUnboxCommentsEnabledViewVISIBLEViewGONE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxIsCoHostStreamViewGONEViewVISIBLE = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxCommentsEnabled = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsMultiBroadcast = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream = false;
        android.graphics.drawable.Drawable safeUnboxIsCoHostStreamLiveStreamIndicatorFullBkgLiveStreamIndicatorHalfBkg = null;
        boolean isMultiBroadcastIsCoHostStream = false;

        // 0x12 means commentsEnabled changed or invalidateAll ran. Example: true gives VISIBLE;
        // false or null gives GONE.
        if ((dirtyFlags & 0x12L) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(commentsEnabled)
                    androidxDatabindingViewDataBindingSafeUnboxCommentsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(commentsEnabled);
                if((dirtyFlags & 0x12L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxCommentsEnabled) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(commentsEnabled) ? VISIBLE : GONE
                    androidxDatabindingViewDataBindingSafeUnboxCommentsEnabledViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxCommentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x1c covers isCoHostStream, isMultiBroadcast or invalidateAll, which are all the inputs
        // of the comments-height OR. Bit 0x80 records that isMultiBroadcast unboxed to false,
        // meaning the OR also needs isCoHostStream.
        if ((dirtyFlags & 0x1cL) != 0) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isMultiBroadcast)
                    androidxDatabindingViewDataBindingSafeUnboxIsMultiBroadcast = androidx.databinding.ViewDataBinding.safeUnbox(isMultiBroadcast);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsMultiBroadcast) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
        }

        // isCoHostStream is unboxed when it changed (0x14) or when the OR needs it (0x80).
        // Example: only setIsMultiBroadcast(false) ran, so the dirty bits are 0x8, and the block
        // above adds 0x80. isCoHostStream is then read here, but the inner 0x14 test fails, so the
        // drawable and visibility are not rebuilt; the OR below still gets its real value.
        if (((dirtyFlags & 0x14L) != 0) || ((dirtyFlags & 0x80L) != 0)) {



                    // read androidx.databinding.ViewDataBinding.safeUnbox(isCoHostStream)
                    androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream = androidx.databinding.ViewDataBinding.safeUnbox(isCoHostStream);
                // Rebuilt only when isCoHostStream itself changed or after invalidateAll. True
                // gives the full-background indicator and GONE for the three host controls; false
                // gives the half background and VISIBLE.
                if((dirtyFlags & 0x14L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(isCoHostStream) ? @drawable/live_stream_indicator_full_bkg : @drawable/live_stream_indicator_half_bkg
                    safeUnboxIsCoHostStreamLiveStreamIndicatorFullBkgLiveStreamIndicatorHalfBkg = ((androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(streamLiveIndicator.getContext(), R.drawable.live_stream_indicator_full_bkg)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(streamLiveIndicator.getContext(), R.drawable.live_stream_indicator_half_bkg)));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(isCoHostStream) ? GONE : VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxIsCoHostStreamViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // When isMultiBroadcast is true, isCoHostStream was never unboxed and still holds false,
        // but the OR short-circuits to true. Examples: multi true gives true; multi false with
        // co-host true gives true; both false gives false.
        if ((dirtyFlags & 0x1cL) != 0) {

                    // read (isMultiBroadcast) || (isCoHostStream)
                    isMultiBroadcastIsCoHostStream = ((androidxDatabindingViewDataBindingSafeUnboxIsMultiBroadcast) || (androidxDatabindingViewDataBindingSafeUnboxIsCoHostStream));
        }
        // Applied under the same 0x14 condition that computed the values, so the placeholder 0 and
        // null never reach the views.
        if ((0x14L & dirtyFlags) != 0) {

            this.broadcastButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsCoHostStreamViewGONEViewVISIBLE);
            this.commentsEnableDisable.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsCoHostStreamViewGONEViewVISIBLE);
            this.streamDuration.setVisibility(androidxDatabindingViewDataBindingSafeUnboxIsCoHostStreamViewGONEViewVISIBLE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.streamLiveIndicator, safeUnboxIsCoHostStreamLiveStreamIndicatorFullBkgLiveStreamIndicatorHalfBkg);
        }
        // Both comment views share one visibility value, so the list and the input always show or
        // hide together.
        if ((0x12L & dirtyFlags) != 0) {

            this.commentsInputContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCommentsEnabledViewVISIBLEViewGONE);
            this.upstreamCommentsList.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCommentsEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Receives true when either flag is true; the height chosen is decided inside the
            // adapter.
            com.bridalio.utilities.BindingUtilityKt.bindCommentsHeight(this.mboundView4, isMultiBroadcastIsCoHostStream);
        }
        // Runs the included layout's pending bindings in every pass, even when none of this
        // binding's own bits were set.
        executeBindingsOn(upstreamStreamView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): upstreamStreamView
        flag 1 (0x2L): commentsEnabled
        flag 2 (0x4L): isCoHostStream
        flag 3 (0x8L): isMultiBroadcast
        flag 4 (0x10L): null
        flag 5 (0x20L): safeUnbox(isCoHostStream) false
        flag 6 (0x40L): safeUnbox(isCoHostStream) true
        flag 7 (0x80L): safeUnbox(isMultiBroadcast) false
        flag 8 (0x100L): safeUnbox(isMultiBroadcast) true
        flag 9 (0x200L): safeUnbox(isCoHostStream) false
        flag 10 (0x400L): safeUnbox(isCoHostStream) true
        flag 11 (0x800L): safeUnbox(commentsEnabled) false
        flag 12 (0x1000L): safeUnbox(commentsEnabled) true
    flag mapping end*/
}
