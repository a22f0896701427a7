package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;

import com.renleTro.fileExplorer.enums.MessageType;
import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.ChatVideoOrAudioMessage;
import com.squareup.picasso.Picasso;

/**
 * Reuses the photo layout for video and audio messages. It replaces loadData entirely, so no
 * full-size prefetch happens here.
 */
public class ChatVideoOrAudioViewHolder extends ChatPhotoViewHolder {
    public ChatVideoOrAudioViewHolder(Context context, View itemView, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener, SimpleClickListener simpleClickListener) {
        super(context, itemView, onClickListener, onLongClickListener, simpleClickListener);
    }

    @Override
    protected void loadData(BaseObject model) {
        ChatVideoOrAudioMessage videoMessage = ((ChatVideoOrAudioMessage) model);
        // Compares against the enum ordinal, so reordering MessageType constants changes which
        // messages count as audio.
        if(videoMessage.getType()==MessageType.AUDIO.ordinal())
        {
            // Audio has no thumbnail, so a fixed drawable is shown at up to 500x300 px.
            // onlyScaleDown never enlarges it.
            Picasso.get()
                    .load(R.drawable.quick_chat_audio_thumb)
                    .resize(500, 300)
                    .onlyScaleDown()
                    .centerCrop()
                    .placeholder(R.drawable.quick_chat_audio_thumb)
                    .into(getPhoto());
        }
        else {
            Picasso.get()
                    .load(videoMessage.getMedia().getThumbnail())
                    .resize(500, 500)
                    .onlyScaleDown()
                    .centerCrop()
                    .placeholder(R.drawable.media_thumbnail)
                    .into(getPhoto());
        }
        getProgress().setVisibility(videoMessage.getMedia().isPending() ? View.VISIBLE : View.GONE);
        getMessage().setVisibility(View.GONE);
        if(!videoMessage.getMessage().isEmpty()){
            getCaption().setVisibility(View.VISIBLE);
            getCaption().setText(videoMessage.getMessage());
        }
        else
        {
            getCaption().setVisibility(View.GONE);
        }
        updateStatusBtn(videoMessage);
        // This overrides the visibility set by updateStatusBtn but keeps its icon. The icon is
        // hidden while pending and shown otherwise, with the broken icon on failure.
        getPlayVideo().setVisibility(videoMessage.getMedia().isPending() ? View.GONE : View.VISIBLE);
    }
}
