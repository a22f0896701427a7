/*
 * Binds a Group into a row of a group-picker list. A Group with a non-null header is shown as a
 * section header; otherwise the row shows the group name, a member info line, a navigation arrow,
 * a selected tick and a broken-group marker. Selection state comes from the list and the map that
 * the adapter passes through setSelectedGroups and setGroupsSelectedCounts, and both must be set
 * before updateView. Visibility is decided in order, with later checks winning: selection, then
 * the broken flag, then quick-compose mode, which always hides the arrow.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Group;

import java.util.List;
import java.util.Map;

public class ViewHolderQuickGroups extends ViewHolder {
    private boolean isFromQuickComposeMsg;
    private LinearLayout llHeaderName;
    private TextView tvHeaderName;
    private View rowView;
    private TextView groupName;
    private TextView groupSize;
    private ImageView navArrow;
    private ImageView tick;
    private ImageView groupBroken;
    private LinearLayout groupInfo;

    /**
     * The number of members selected in each group, keyed by group name. Groups missing from the
     * map count as 0.
     */
    private Map<String, Integer> groupsSelectedCounts;
    /**
     * Membership is tested with contains, so it depends on Group's equality.
     */
    private List<Group> selectedGroups;

    public ViewHolderQuickGroups(Context context, View view, boolean isFromQuickComposeMsg) {
        super(context, view);
        this.isFromQuickComposeMsg = isFromQuickComposeMsg;
    }

    public void setGroupsSelectedCounts(Map<String, Integer> groupsSelectedCounts) {
        this.groupsSelectedCounts = groupsSelectedCounts;
    }

    public void setSelectedGroups(List<Group> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    @Override
    protected void initComponents(View view) {
        super.initComponents(view);
        rowView = view;
        llHeaderName = (LinearLayout) rowView.findViewById(R.id.ll_cgroup_header);
        tvHeaderName = (TextView) rowView.findViewById(R.id.tv_cgroup_header);
        groupName = (TextView) rowView.findViewById(R.id.group_name);
        groupSize = (TextView) rowView.findViewById(R.id.group_info);
        navArrow = (ImageView) rowView.findViewById(R.id.group_nav_arrow);
        tick = (ImageView) rowView.findViewById(R.id.group_tick);
        groupBroken = (ImageView) rowView.findViewById(R.id.icn_broken);
        groupInfo = (LinearLayout) rowView.findViewById(R.id.ll_groupinfo);
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateView(final BaseModel data) {
        Group group = (Group) data;

        if (group != null) {
            if (group.getHeader() != null) {
                llHeaderName.setVisibility(View.VISIBLE);
                tvHeaderName.setText(group.getHeader());
                // Header rows hide the info block but still fill the name and count widgets below.
                groupInfo.setVisibility(View.GONE);
            } else {
                llHeaderName.setVisibility(View.GONE);
                groupInfo.setVisibility(View.VISIBLE);
            }
            tick.setVisibility(View.GONE);
            groupName.setText(group.getName());
            groupName.setTypeface(Typeface.DEFAULT_BOLD);

            if (group.getSize() == 0) {
                navArrow.setVisibility(View.GONE);
            } else {
                navArrow.setVisibility(View.VISIBLE);
            }

            tick.setVisibility(View.GONE);
            // Overrides the visibility set just above: the arrow is hidden only for a non-dynamic
            // group with no members. An empty dynamic group still shows it.
            navArrow.setVisibility(group.getSize() == 0 && !group.isDynamicGroup() ? View.GONE : View.VISIBLE);
            groupBroken.setVisibility(View.GONE);

            if (selectedGroups.contains(group)) {
                rowView.setBackgroundColor(0x50F2F2F2);
                // The tag records selection on the row view: 1 means selected, 0 means not.
                rowView.setTag(1);
                navArrow.setVisibility(View.GONE);
                tick.setVisibility(View.VISIBLE);
                // A selected group reports its full size as the selected count.
                groupSize.setText(setGroupInfo(group.isDynamicGroup(), group.getSize(), group.getSize()));
            } else {
                rowView.setBackgroundColor(0x50FFFFFF);
                rowView.setTag(0);
                groupSize.setText(setGroupInfo(group.isDynamicGroup(), group.getSize(),
                        (groupsSelectedCounts.get(group.getName()) == null ? 0 : groupsSelectedCounts.get(group.getName()))));
            }

            // A broken group shows only the broken icon, whatever the selection branch set.
            if (group.isBroken()) {
                tick.setVisibility(View.GONE);
                navArrow.setVisibility(View.GONE);
                groupBroken.setVisibility(View.VISIBLE);
            }

            if (isFromQuickComposeMsg) {
                navArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the info line. For a static group of 12 with 5 selected, it gives label_members_size
     * + "12, " + label_select_members + ": 5". Dynamic groups omit the size part. Math.abs shows a
     * count of -3 as 3.
     */
    private String setGroupInfo(boolean isDynamicGroup, int groupSize, int sizeSelected) {
        StringBuilder sbInfo = new StringBuilder();
        if (!isDynamicGroup) {
            sbInfo.append(getContext().getString(R.string.label_members_size)).append(groupSize)
                    .append(", ");
        }
        sbInfo.append(getContext().getString(R.string.label_select_members)).append(": ")
                .append(Math.abs(sizeSelected));
        return sbInfo.toString();
    }
}
