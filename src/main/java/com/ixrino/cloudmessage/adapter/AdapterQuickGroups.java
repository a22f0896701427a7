/*
 * Binds a list of Group rows for a list view and reuses each row's ViewHolderQuickGroups, which is
 * stored under a keyed view tag. On every getView call the holder gets the adapter's current
 * selected-count map and selected-group list before updateView runs. So a caller can use
 * setGroupsSelectedCounts or setSelectedGroups and then refresh the list to show new checked state
 * without building a new adapter. The isFromQuickComposeMsg flag is fixed at construction and
 * passed to each holder when it is created.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.viewholder.ViewHolderQuickGroups;

import java.util.List;
import java.util.Map;

public class AdapterQuickGroups extends AdapterBase {
    /**
     * Layout resource inflated for each new row; getResId also exposes it.
     */
    private int resId;
    private boolean isFromQuickComposeMsg = false;
    private Map<String,Integer> groupsSelectedCounts;
    private List<Group> selectedGroups; //to display groups in checked state

    public AdapterQuickGroups(Context context, int resource, List<BaseModel> objects, boolean isFromQuickComposeMsg, Map<String,Integer> groupsSelectedCounts,List<Group> selectedGroups) {
        super(context, resource, objects);
        resId =resource;
        this.isFromQuickComposeMsg = isFromQuickComposeMsg;
        this.groupsSelectedCounts = groupsSelectedCounts;
        this.selectedGroups = selectedGroups;
    }

    @Override
    public int getCount() {
        // A null backing list counts as zero rows instead of throwing.
        return getAllData()!=null?getAllData().size():0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        ViewHolderQuickGroups holderQuickGroups = null;
        if(view == null) {
            LayoutInflater layoutInflater = getInflater();
            view = layoutInflater.inflate(resId, parent,false);

            holderQuickGroups = new ViewHolderQuickGroups(getContext(),view,isFromQuickComposeMsg);//get reference to individual row
            // The holder is stored under the R.string.holder_key tag, not the default tag, and the
            // recycled branch reads it back with the same key, so both calls must use that key.
            view.setTag(R.string.holder_key, holderQuickGroups);

        } else {
            holderQuickGroups = (ViewHolderQuickGroups) view.getTag(R.string.holder_key);

        }
        // Every item is cast to Group, so the data list may only hold Group instances.
        Group group = (Group)getAllData().get(position);
        // The map and list are handed over on each bind, not only at creation, so a recycled row
        // uses whatever the setters last assigned.
        holderQuickGroups.setGroupsSelectedCounts(groupsSelectedCounts);
        holderQuickGroups.setSelectedGroups(selectedGroups);
        holderQuickGroups.updateView(group);

        return view;
    }

    public void setGroupsSelectedCounts(Map<String, Integer> groupsSelectedCounts) {
        this.groupsSelectedCounts = groupsSelectedCounts;
    }
    public void setSelectedGroups(List<Group> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public int getResId() {
        return resId;
    }
}
