/*
 * Shows StrongGroupMember rows that can be narrowed by a prefix search on member id, with one
 * highlighted position and an edit-mode switch. The adapter keeps two lists: the full data held by
 * AdapterBase, and resultantList, the visible subset read by getCount, getItem and getView.
 * ConnectionFilter builds the subset when a filter call runs, and publishResults swaps it in and
 * refreshes the list. remove drops the object from both lists.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.viewholder.ViewHolderConnections;

import java.util.ArrayList;
import java.util.List;

public class AdapterSearchConnections extends AdapterBase{
    /**
     * Index of the row drawn as selected; -1 matches no row, so nothing is highlighted until
     * setSelectedItemPosition is called.
     */
    private  int selectedItemPosition = -1;
    /**
     * Starts as the full data list, so every row shows before any filter runs.
     */
    private List<BaseModel> resultantList = getAllData();
    private Filter filter;
    private int resId;
    private boolean isEditMode;
    private View.OnClickListener onClickListner;

    public AdapterSearchConnections(Context context, int resource, List<BaseModel> objects, View.OnClickListener onClickListner, boolean isEditMode) {
        super(context, resource, objects);
        this.resId = resource;
        this.filter = new ConnectionFilter();
        this.isEditMode = isEditMode;
        this.onClickListner = onClickListner;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public void remove(BaseModel object) {
        resultantList.remove(object);
        super.remove(object);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return resultantList.size();
    }

    @Override
    public BaseModel getItem(int i) {
        return resultantList.get(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null)
            view = (getInflater()).inflate(resId, null);

        // The holder is created only for a view without one and then kept in its tag; position,
        // edit mode and selection are still reset on every bind.
        ViewHolderConnections holder = (ViewHolderConnections) view.getTag();
        if(holder == null){
            holder = new ViewHolderConnections(getContext(), view, isEditMode,onClickListner);
            view.setTag(holder);
        }

        StrongGroupMember follower = (StrongGroupMember) getItem(position);
        holder.setPosition(position);
        holder.setEditMode(isEditMode);
        // Only the row whose index equals selectedItemPosition is marked, and the index counts
        // within resultantList, not the full data.
        holder.setSelected(position == selectedItemPosition);
        holder.updateView(follower);
        return view;
    }

    private class ConnectionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query restores the full list; otherwise a member is kept when its id
            // starts with the query, case-sensitively: for example, "ab" keeps "abc" but not "Abc"
            // or "xab".
            if(constraint != null && constraint.length() != 0){
                List<BaseModel> alteredlist = new ArrayList<>();
                for(BaseModel item: getAllData()){
                    // Every item in the full data must be a StrongGroupMember for this cast.
                    StrongGroupMember follow = (StrongGroupMember) item;
                    if(follow.getMemberId().startsWith(constraint.toString())){
                        alteredlist.add(follow);
                    }
                }

                  results.values = alteredlist;
                results.count = alteredlist.size();
            }else {
                results.values = getAllData();
                results.count = getAllData().size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Filter delivers results here on the UI thread; replacing resultantList and notifying
            // is the point where the visible rows change.
            resultantList = (List<BaseModel>) filterResults.values;
            notifyDataSetChanged();
        }
    }

}
