/*
 * RecyclerView holder for one attachment thumbnail row. The constructor looks up the thumbnail
 * image, name, duration, tick marker and label views once. The getters hand those views to
 * whatever binds the data, so binding code never repeats the findViewById lookups. Recycling is
 * switched off, so each holder stays tied to the row it was created for.
 */
package com.ixrino.cloudmessage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrino.cloudmessage.R;

public class AttachmentThumbViewHolder extends RecyclerView.ViewHolder{
    private ImageView attachmentThumb;
    private TextView attachmentName;
    private ImageView tickMarker;
    private View view;
    private TextView attachmentDuration;
    private ImageView attachmentLabel;

    public AttachmentThumbViewHolder(View itemView) {
        super(itemView);
        // Marking the holder non-recyclable stops RecyclerView from reusing it for another
        // position. State set on these views through the getters therefore does not carry over to
        // other rows.
        this.setIsRecyclable(false);
        view = itemView;
        attachmentThumb = (ImageView) itemView.findViewById(R.id.thumb);
        attachmentName = (TextView) itemView.findViewById(R.id.att_name_tv);
        tickMarker = (ImageView) itemView.findViewById(R.id.att_tick_iv);
        attachmentDuration = (TextView) itemView.findViewById(R.id.att_duration);
        attachmentLabel = (ImageView)itemView.findViewById(R.id.attach_label);
    }
    public View getBaseView(){
        return view;
    }
    public ImageView getTickMarker(){
        return tickMarker;
    }
    public TextView getAttachmentName(){
        return attachmentName;
    }
    public TextView getAttachmentDuration(){
        return attachmentDuration;
    }

    public ImageView getAttachmentThumb() {
        return attachmentThumb;
    }

    public ImageView getAttachmentLabel() {
        return attachmentLabel;
    }
}
