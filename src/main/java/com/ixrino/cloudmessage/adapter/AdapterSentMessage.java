/*
 * Shows each item as a SavedMessage through ViewHolderSentMessage. It inflates AdapterMessage's
 * layout resource when no recycled view is given and creates the holder once per row view.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.viewholder.ViewHolderSentMessage;

import java.util.List;

public class AdapterSentMessage extends AdapterMessage{

    public AdapterSentMessage(Context context, int resource, List<BaseModel> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null)
            view = getInflater().inflate(getResource(), null);

        // A recycled view already carries its holder in the tag; a null tag means the view is new
        // and gets a holder now.
        ViewHolderSentMessage holder = (ViewHolderSentMessage) view.getTag();
        if(holder == null){
            holder  = new ViewHolderSentMessage(getContext(), view);
            view.setTag(holder);
        }

        // Items are cast to SavedMessage, so the list must hold only that type.
        holder.updateView((SavedMessage) getItem(position));
        return view;
    }
}
