/*
 * Shows FolderInfo entries as rows that display only the folder name, with a FolderViewHolder kept
 * in each row's tag. getView inflates R.layout.ui_list_item itself, and the constructor's resource
 * id goes only to ArrayAdapter.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.viewholder.FolderViewHolder;

import java.util.List;

public class FolderAdapter extends ArrayAdapter<FolderInfo> implements Filterable {

    private List<FolderInfo> folders;
    private Context context;

    public FolderAdapter(Context context, int resource, List<FolderInfo> folders) {
        super(context, resource, folders);
        this.folders = folders;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows.
        return folders != null ? folders.size() : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.ui_list_item, null);

        FolderViewHolder holder = (FolderViewHolder) view.getTag();
        if (holder == null) {
            holder = new FolderViewHolder(view);
            view.setTag(holder);
        }
        FolderInfo folder = folders.get(i);
        // Null entries are skipped without setting any text.
        if (folder != null)
            holder.getFolderCheckedTv().setText(folder.getFolderName());

        return view;
    }
}
