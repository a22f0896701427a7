package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.viewholder.ViewHolderPendingMessage;

import java.util.List;

/**
 * This Class will be used as custom aapter to show Pending Messages
 *
 */
public class AdapterPendingMessage extends AdapterBase {
	
	/* The Application Context */
    private Context mContext;
    /* The resources Id for the inflated layout*/
    private int resId;

    /**
     * Constructor
     * 
     * @param context
     * @param resourceId The resources Id for the inflated layout
     * @param alPendingMessage The list that holds data of the cells
     */
    public AdapterPendingMessage(Context context, int resourceId, List<BaseModel> alPendingMessage) {
        super(context, resourceId, alPendingMessage);
        // The same context given to the base is kept here, and holders are built with it.
        mContext = context;
        resId = resourceId;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderPendingMessage viewHolder;

        //Create new views.
        if (convertView == null) {
            // With a null parent, the root layout_ attributes of the row layout are not applied.
            convertView = getInflater().inflate(resId, null);
        }
        // The tag is read even for a fresh view; a null tag means a holder is created here.
        viewHolder = (ViewHolderPendingMessage) convertView.getTag();
        if (viewHolder == null) {
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderPendingMessage(mContext, convertView);
            convertView.setTag(viewHolder);
        }

        //Use information from data model object to set view
        PendingMessage pendingMsg = (PendingMessage) getItem(position);
        // getItem reads the list setData installs. Items must be PendingMessage.
        viewHolder.updateView(pendingMsg);
        return convertView;
    }
    
}
