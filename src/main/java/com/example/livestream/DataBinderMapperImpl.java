/*
 * Turns a layout resource id and an inflated root view into the matching binding object for eight
 * layouts of this module. A static table maps each layout resource id to a small internal number.
 * getDataBinder switches on that number and checks the root view's tag against the one exact
 * string for that layout before it builds the binding. Two lazily loaded holders serve the reverse
 * lookups: tag string to layout id, and property id to property name, using the same numbers as
 * BR. The table, the switch cases, the tag strings and the holders must all list the same layouts.
 */
package com.example.livestream;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.livestream.databinding.CommissionedUserItemBindingImpl;
import com.example.livestream.databinding.CustomGroupItemBindingImpl;
import com.example.livestream.databinding.FragmentInvitedBindingImpl;
import com.example.livestream.databinding.LiveGroupItemBindingImpl;
import com.example.livestream.databinding.StreamViewBindingImpl;
import com.example.livestream.databinding.UiActivityDownstreamBindingImpl;
import com.example.livestream.databinding.UiActivityUpstreamBindingImpl;
import com.example.livestream.databinding.VideoViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal layout numbers. The lookup table and the switch in getDataBinder use the same
     * values 1 to 8 as literals, so adding a layout means extending all three in step.
     */
    private static final int LAYOUT_COMMISSIONEDUSERITEM = 1;
    private static final int LAYOUT_CUSTOMGROUPITEM = 2;
    private static final int LAYOUT_FRAGMENTINVITED = 3;
    private static final int LAYOUT_LIVEGROUPITEM = 4;
    private static final int LAYOUT_STREAMVIEW = 5;
    private static final int LAYOUT_UIACTIVITYDOWNSTREAM = 6;
    private static final int LAYOUT_UIACTIVITYUPSTREAM = 7;
    private static final int LAYOUT_VIDEOVIEW = 8;
    /**
     * Keyed by R.layout id. SparseIntArray.get yields 0 for an absent key, so 0 is never used as
     * an internal number and callers test for a value above 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.commissioned_user_item, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_group_item, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invited, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_group_item, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stream_view, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_activity_downstream, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ui_activity_upstream, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.video_view, 8);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id from another module gives 0 here, and the method falls through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root view carries no tag is an error rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // Each case compares the tag with the single string for its layout and throws
                    // IllegalArgumentException with the received tag when it differs, so a root
                    // view paired with the wrong layout id fails instead of getting a mismatched
                    // binding.
                    if ("layout/commissioned_user_item_0".equals(tag)) {
                        return new CommissionedUserItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for commissioned_user_item is invalid. Received: " + tag);
                case 2:
                    if ("layout/custom_group_item_0".equals(tag)) {
                        return new CustomGroupItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_group_item is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_invited_0".equals(tag)) {
                        return new FragmentInvitedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_invited is invalid. Received: " + tag);
                case 4:
                    if ("layout/live_group_item_0".equals(tag)) {
                        return new LiveGroupItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for live_group_item is invalid. Received: " + tag);
                case 5:
                    if ("layout/stream_view_0".equals(tag)) {
                        return new StreamViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for stream_view is invalid. Received: " + tag);
                case 6:
                    if ("layout/ui_activity_downstream_0".equals(tag)) {
                        return new UiActivityDownstreamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_activity_downstream is invalid. Received: " + tag);
                case 7:
                    if ("layout/ui_activity_upstream_0".equals(tag)) {
                        return new UiActivityUpstreamBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ui_activity_upstream is invalid. Received: " + tag);
                case 8:
                    if ("layout/video_view_0".equals(tag)) {
                        return new VideoViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for video_view is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids missing from the table, since every known case either
        // returns or throws.
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-view layout is handled here. It returns null for a null or empty array, an
        // unknown layout or a tagged first view, and throws only when a known layout's first view
        // has no tag.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Returns 0 for a null or unknown tag; for example "layout/video_view_0" resolves to
        // R.layout.video_view. The first call also loads InnerLayoutIdLookup.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // Yields null for an id outside 0 to 7; for example 5 gives "isCoHostStream", matching
        // BR.isCoHostStream.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // A fresh list holding a new base-adapters mapper is built on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder, so the name table is built only when the class is first used. Its keys must
     * mirror the BR constants.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(8);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "commentsEnabled");
            sKeys.put(3, "customGroup");
            sKeys.put(4, "group");
            sKeys.put(5, "isCoHostStream");
            sKeys.put(6, "isMultiBroadcast");
            sKeys.put(7, "user");
        }
    }

    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string. Its keys must equal the strings
     * tested in getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(8);

        static {
            sKeys.put("layout/commissioned_user_item_0", Integer.valueOf((int) R.layout.commissioned_user_item));
            sKeys.put("layout/custom_group_item_0", Integer.valueOf((int) R.layout.custom_group_item));
            sKeys.put("layout/fragment_invited_0", Integer.valueOf((int) R.layout.fragment_invited));
            sKeys.put("layout/live_group_item_0", Integer.valueOf((int) R.layout.live_group_item));
            sKeys.put("layout/stream_view_0", Integer.valueOf((int) R.layout.stream_view));
            sKeys.put("layout/ui_activity_downstream_0", Integer.valueOf((int) R.layout.ui_activity_downstream));
            sKeys.put("layout/ui_activity_upstream_0", Integer.valueOf((int) R.layout.ui_activity_upstream));
            sKeys.put("layout/video_view_0", Integer.valueOf((int) R.layout.video_view));
        }
    }
}
