/*
 * Maps a chat row's integer view type to an inflated layout and the matching view holder class,
 * handing the same listeners to each holder. A single lazily created instance is shared through
 * getInstance. It holds no per-call state, so the result depends only on the arguments.
 */
package com.tallenia.builder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.viewholder.ChatPhotoViewHolder;
import com.tallenia.viewholder.ChatVideoOrAudioViewHolder;
import com.tallenia.viewholder.ChatViewHolder;
import com.tallenia.viewholder.SystemMessageViewHolder;

/**
 * Create and returns a View Holder with the matching layout id
 */

public class ChatMessageViewHolderBuilder {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ChatMessageViewHolderBuilder instance = null;

    private ChatMessageViewHolderBuilder() {
    }

    public static ChatMessageViewHolderBuilder getInstance() {
        if (instance == null)
            instance = new ChatMessageViewHolderBuilder();

        return instance;
    }

    /**
     * Returns null for any viewType outside 0 to 8, because the empty default case assigns
     * nothing.
     */
    public ChatViewHolder getChatAdapterViewHolder(Context context, ViewGroup parent, int viewType, RecyclerOnClickListener recyclerOnClickListener,
                                                   RecyclerOnLongClickListener recyclerOnLongClickListener, SimpleClickListener simpleClickListener) {
        ChatViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0: // incoming text
                // Layouts are inflated from the parent's context with attachToRoot false, so the
                // RecyclerView attaches the view, not this method; the separate context argument
                // only goes to the holder.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_text_message, parent, false);
                viewHolder = new ChatViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener, simpleClickListener);
                break;
            case 1: // outgoing text
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_outgoing_text_message, parent, false);
                viewHolder = new ChatViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener, simpleClickListener);
                break;
            case 2: // incoming photo
                // Photo and video rows share the same incoming media layout and differ only in
                // holder class; the outgoing pair, types 3 and 5, does the same.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_media_message, parent, false);
                viewHolder = new ChatPhotoViewHolder(context, view, recyclerOnClickListener,
                        recyclerOnLongClickListener, simpleClickListener);
                break;
            case 3: // outgoing photo
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_outgoing_media_message, parent, false);
                viewHolder = new ChatPhotoViewHolder(context, view, recyclerOnClickListener,
                        recyclerOnLongClickListener, simpleClickListener);
                break;
            case 4: // incoming video
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_media_message, parent, false);
                viewHolder = new ChatVideoOrAudioViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener, simpleClickListener);
                break;
            case 5: // outgoing video
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_outgoing_media_message, parent, false);
                viewHolder = new ChatVideoOrAudioViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener,
                        simpleClickListener);
                break;
            case 6: // system message
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_message, parent, false);
                // System messages get no simple-click listener; only the two recycler listeners
                // are passed.
                viewHolder = new SystemMessageViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener);
                break;
            case 7: // incoming audio
                // Audio has its own layouts but reuses the video holder class, so
                // ChatVideoOrAudioViewHolder serves four layouts: the two media layouts and the
                // two audio layouts.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_incoming_audio_message, parent, false);
                viewHolder = new ChatVideoOrAudioViewHolder(context, view, recyclerOnClickListener, recyclerOnLongClickListener, simpleClickListener);
                break;
            case 8: // outgoing audio
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_outgoing_audio_message, parent, false);
                viewHolder = new ChatVideoOrAudioViewHolder(context, view, recyclerOnClickListener,
                        recyclerOnLongClickListener, simpleClickListener);
                break;
            default:
        }
        return viewHolder;
    }
}
