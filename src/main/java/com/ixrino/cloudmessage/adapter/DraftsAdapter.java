/*
 * Shows SavedMessage drafts in a list, inflating the layout kept in resourceId when no recycled
 * view is given and reusing the DraftsViewHolder stored as the row's tag.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.viewholder.DraftsViewHolder;

import java.util.List;

public class DraftsAdapter extends AdapterBase{
    private int resourceId;
    public DraftsAdapter(Context context, int resource, List<BaseModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null)
            view = getInflater().inflate(resourceId, null);

        DraftsViewHolder holder = (DraftsViewHolder) view.getTag();
        // A view without a tag is new and gets its holder once; later binds only call updateView.
        if(holder == null){
            holder = new DraftsViewHolder(getContext(), view);
            view.setTag(holder);
        }
        // Items are cast to SavedMessage, so the list must hold only that type.
        holder.updateView((SavedMessage) getItem(position));
        return view;
    }
}
