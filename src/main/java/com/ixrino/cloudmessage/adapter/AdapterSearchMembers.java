/*
 * Renders StrongGroupMember rows through ViewHolderSearchMembers, inflating a row only when no
 * recycled view is offered and otherwise reusing the holder kept in the view's default tag.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.viewholder.ViewHolderSearchMembers;

import java.util.List;

public class AdapterSearchMembers extends AdapterBase{
    private int resId;
    public AdapterSearchMembers(Context context, int resource, List<BaseModel> objects) {
        super(context, resource, objects);
        resId =resource;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView ;
        ViewHolderSearchMembers holderSearchMembers = null;
        if(view == null) {
            LayoutInflater layoutInflater = getInflater();
            view = layoutInflater.inflate(resId, parent,false);

            // One holder is made per inflated row and stored as its tag, so the recycled branch
            // can cast the tag straight back.
            holderSearchMembers = new ViewHolderSearchMembers(getContext(),view);//get reference to individual row
            view.setTag(holderSearchMembers);
        } else
            holderSearchMembers = (ViewHolderSearchMembers) view.getTag();


        // Reads AdapterBase's data list by position; each item must be a StrongGroupMember.
        StrongGroupMember followers = (StrongGroupMember) getAllData().get(position);
        holderSearchMembers.updateView(followers);

        return view;
    }

}
