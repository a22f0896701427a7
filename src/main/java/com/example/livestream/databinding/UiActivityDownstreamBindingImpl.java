/*
 * Binds the downstream viewing screen. The constructor sorts the inflated layout's views into
 * numbered slots, hands them to the base binding, and ends with invalidateAll so the first pass
 * applies every binding. Each setter stores its Boolean, sets its bit in mDirtyFlags under the
 * object lock and requests a rebind. executeBindings later takes and clears those flags in one
 * step and touches only the views tied to the set bits. commentsEnabled drives the visibility of
 * the comment input and list, and isMultiBroadcast is passed to bindCommentsHeight for the
 * comments container.
 */
package com.example.livestream.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.BR;
import com.example.livestream.R;

public class UiActivityDownstreamBindingImpl extends UiActivityDownstreamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 23 are looked up by view ID. Slots 0 to 5 are read in the constructor as the
        // root, four containers and the included overlay, so mapBindings is asked for 24 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ui_activity_hls_stream_video_view, 6);
        sViewsWithIds.put(R.id.stream_indicators, 7);
        sViewsWithIds.put(R.id.upper_indicator_portion, 8);
        sViewsWithIds.put(R.id.live_user_thumb, 9);
        sViewsWithIds.put(R.id.live_user_name, 10);
        sViewsWithIds.put(R.id.stream_live_indicator, 11);
        sViewsWithIds.put(R.id.stream_viewers_indicator, 12);
        sViewsWithIds.put(R.id.stream_viewers_count, 13);
        sViewsWithIds.put(R.id.stream_liked_indicator, 14);
        sViewsWithIds.put(R.id.stream_liked_count, 15);
        sViewsWithIds.put(R.id.stream_close_btn, 16);
        sViewsWithIds.put(R.id.downstream_interaction_container, 17);
        sViewsWithIds.put(R.id.add_comment_input, 18);
        sViewsWithIds.put(R.id.add_comment_send, 19);
        sViewsWithIds.put(R.id.like_stream_btn, 20);
        sViewsWithIds.put(R.id.downstream_progress_dialog, 21);
        sViewsWithIds.put(R.id.progressBar, 22);
        sViewsWithIds.put(R.id.progress_dialog_message, 23);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final com.example.livestream.databinding.DownstreamEndOverlayBinding mboundView4;

    public UiActivityDownstreamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the view tree once and fills a 24-entry array indexed by the slot numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private UiActivityDownstreamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed local fields, so onFieldChange has nothing to report. Each cast fixes
        // its slot's view type, and a layout whose view type does not match fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.TextView) bindings[10]
            , (com.github.abdularis.civ.CircleImageView) bindings[9]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.Button) bindings[16]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (com.google.android.exoplayer2.ui.StyledPlayerView) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // Clears the tags mapBindings used to find these views, leaving each with a null tag.
        this.commentsInputContainer.setTag(null);
        this.downstreamCommentsContainer.setTag(null);
        this.downstreamCommentsList.setTag(null);
        this.downstreamEndOverlay.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The included overlay is optional: when slot 5 is empty, mboundView4 is null rather than
        // the constructor failing.
        this.mboundView4 = (bindings[5] != null) ? com.example.livestream.databinding.DownstreamEndOverlayBinding.bind((android.view.View) bindings[5]) : null;
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x4, so the first pass runs both bindings
        // even if no setter was called. A null variable then unboxes to false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 lies in both masks that executeBindings tests,
                // so every binding reruns.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including branch bits with no matching view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable ID this layout does not declare, so the caller can tell the
        // value was not applied. A value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (BR.commentsEnabled == variableId) {
            setCommentsEnabled((java.lang.Boolean) variable);
        }
        else if (BR.isMultiBroadcast == variableId) {
            setIsMultiBroadcast((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentsEnabled(@Nullable java.lang.Boolean CommentsEnabled) {
        // Marks bit 0x1, notifies property observers and schedules a rebind. The views change on
        // the later executeBindings, not during this call.
        this.mCommentsEnabled = CommentsEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentsEnabled);
        super.requestRebind();
    }
    public void setIsMultiBroadcast(@Nullable java.lang.Boolean IsMultiBroadcast) {
        // Same pattern as setCommentsEnabled, using bit 0x2.
        this.mIsMultiBroadcast = IsMultiBroadcast;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isMultiBroadcast);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so every field-change notification is reported as
        // unhandled.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags together under the lock. A setter running during this pass
        // sets a fresh bit that triggers the next rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean commentsEnabled = mCommentsEnabled;
        java.lang.Boolean isMultiBroadcast = mIsMultiBroadcast;
        int commentsEnabledContainerViewVISIBLEViewGONE = 0;
        boolean isMultiBroadcastJavaLangObjectNull = false;

        // Mask 0x5 means commentsEnabled changed or all bindings were invalidated. Example: after
        // invalidateAll the flags are 0x4, and 0x4 & 0x5 = 0x4, so this block runs; a null
        // commentsEnabled unboxes to false and the views get GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            // read commentsEnabled
            boolean commentsEnabledJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(commentsEnabled);
            if((dirtyFlags & 0x5L) != 0) {
                if(commentsEnabledJavaLangBooleanFalse) {
                        // Bits 0x10 and 0x8 record which branch was taken; nothing later in this
                        // method reads them.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            commentsEnabledContainerViewVISIBLEViewGONE = ((commentsEnabledJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 means isMultiBroadcast changed or all bindings were invalidated; a null value
        // unboxes to false.
        if ((dirtyFlags & 0x6L) != 0) {
            // read isMultiBroadcast
            isMultiBroadcastJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(isMultiBroadcast);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both views share one computed value, so the comment input and the list always show
            // or hide together.
            this.commentsInputContainer.setVisibility(commentsEnabledContainerViewVISIBLEViewGONE);
            this.downstreamCommentsList.setVisibility(commentsEnabledContainerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Runs only when bit 0x2 or 0x4 is set, so a change to commentsEnabled alone does not
            // reapply the height.
            com.bridalio.utilities.BindingUtilityKt.bindCommentsHeight(this.downstreamCommentsContainer, isMultiBroadcastJavaLangObjectNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commentsEnabled
        flag 1 (0x2L): isMultiBroadcast
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): commentsEnabled false, View.GONE
        flag 4 (0x10L): commentsEnabled true, View.VISIBLE
    flag mapping end*/
}
