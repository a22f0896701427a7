/*
 * Lists groups for selection. Each row shows its group, whether that group is in the caller's
 * selected set, and a count. The selected set and the map of picked users belong to the caller,
 * and the adapter reads both again on every bind, so changes appear as rows are rebound.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.viewholder.GroupViewHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupAdapter extends BaseAdapter {
    /**
     * Membership is tested with contains, so it depends on how BaseGroup defines equality and
     * hashing.
     */
    private Set<BaseGroup> selectedGroups;
    private Map<Integer, String> sections;
    /**
     * Holds the users picked from each item; an item with no entry counts as zero.
     */
    private Map<BaseObject, List<DownlineUser>> map;

    public GroupAdapter(Context context, List<BaseObject> collection, Set<BaseGroup> selectedGroups, Map<BaseObject, List<DownlineUser>> map, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
        this.map = map;
        this.selectedGroups = selectedGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        return new GroupViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener());
    }

    /**
     * Stays null until this is called, and the new map reaches rows only as they are rebound.
     */
    public void setSections(Map<Integer, String> sections) {
        this.sections = sections;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        GroupViewHolder thisHolder = (GroupViewHolder) holder;
        thisHolder.setSections(sections);
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);

        // Selection state, background and count are written on every bind, in both states, because
        // a recycled row would otherwise keep the previous group's look.
        boolean isSelected = selectedGroups.contains(model);
        thisHolder.getAction().setSelected(isSelected);
        thisHolder.getView().setBackgroundColor(getContext().getResources().getColor(isSelected ? R.color.gray_light : android.R.color.white));
        thisHolder.getView().setSelected(isSelected);
        // Selected groups show their full size, others the number of picked users
        if (isSelected) {
            thisHolder.getSelected().setText(((BaseGroup) model).getGroupSize() + "");
        }else {
            // For example, an unselected group with three picked users shows "3", and one with no
            // map entry shows "0".
            thisHolder.getSelected().setText(map.containsKey(model) ? (map.get(model).size() + "") : "0");
        }
    }

    @Override
    public int getItemCount() {
        return getCollection() == null ? 0 : getCollection().size();
    }


}
