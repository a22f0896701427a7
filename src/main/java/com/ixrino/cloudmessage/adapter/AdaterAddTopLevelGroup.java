/*
 * Lists StrongGroupListingObject rows through ViewHolderTopLevelGroup and gives each holder the
 * click listener and this adapter. The adapter tracks one slid row index, set from outside through
 * setSlidedPosition, and passes it to every row on each bind, so each holder knows its own index
 * and the adapter-wide slid index.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.viewholder.ViewHolderTopLevelGroup;

import java.util.List;

public class AdaterAddTopLevelGroup extends AdapterBase{
    /**
     * -1 means no row is slid.
     */
    private int slidedPosition = -1;
    private int resId;
    private View.OnClickListener clickListner;

    public AdaterAddTopLevelGroup(Context context, int resource, List<BaseModel> objects, View.OnClickListener clickListener) {
        super(context, resource, objects);
        resId =resource;
        clickListner = clickListener;
    }

    public void setSlidedPosition(int slidedPosition) {
        this.slidedPosition = slidedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        if(view == null) {
            LayoutInflater layoutInflater = getInflater();
            view = layoutInflater.inflate(resId, null);
        }

        ViewHolderTopLevelGroup holderTopLevelGroup = (ViewHolderTopLevelGroup) view.getTag();
        // A view without a holder tag is new; it gets a holder bound to the listener and this
        // adapter once.
        if(holderTopLevelGroup == null) {
            holderTopLevelGroup = new ViewHolderTopLevelGroup(getContext(),view, clickListner,this);//get reference to individual row
            view.setTag(holderTopLevelGroup);
        }


        StrongGroupListingObject groupListingObject = (StrongGroupListingObject) getItem(position);
        // Position and slid index are pushed on every bind, so a recycled row's earlier values are
        // overwritten.
        holderTopLevelGroup.setPosition(position);
        holderTopLevelGroup.updateView(groupListingObject);
        holderTopLevelGroup.setSlidedPosition(slidedPosition);

        return view;
    }
}
