/*
 * Shows a chat thread. Each item is classed by kind (system, text, photo, video or audio) and by
 * whether the member id stored in preferences sent it, and that view type selects the holder a
 * builder creates. Binding pushes the current mention list, group flag, model and member id into
 * the holder before it redraws. The adapter keeps the RecyclerView it is attached to so it can
 * scroll to a time anchor.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renleTro.fileExplorer.enums.MessageType;
import com.mobile.emojis.model.AutoCompleteItem;
import com.tallenia.builder.ChatMessageViewHolderBuilder;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.ChatMessage;
import com.tallenia.model.ChatPhotoMessage;
import com.tallenia.model.ChatVideoOrAudioMessage;
import com.tallenia.model.SystemMessage;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.viewholder.BaseViewHolder;
import com.tallenia.viewholder.ChatPhotoViewHolder;
import com.tallenia.viewholder.ChatVideoOrAudioViewHolder;
import com.tallenia.viewholder.ChatViewHolder;
import com.tallenia.viewholder.SystemMessageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * View type codes returned by getItemViewType and passed to the holder builder; they must stay
     * distinct because RecyclerView reuses holders by this value.
     */
    public static final int INCOMING_TEXT = 0;
    public static final int OUTGOING_TEXT = 1;
    public static final int INCOMING_PHOTO = 2;
    public static final int OUTGOING_PHOTO = 3;
    public static final int INCOMING_VIDEO = 4;
    public static final int OUTGOING_VIDEO = 5;
    public static final int SYSTEM_MESSAGE = 6;
    public static final int INCOMING_AUDIO = 7;
    public static final int OUTGOING_AUDIO = 8;

    private String memberId;
    private final boolean isGroupThread;
    private final SimpleClickListener simpleClickListener;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list, so rows bound before setMentionList is called still get a list.
     */
    private List<? extends AutoCompleteItem> mentionList = new ArrayList<>();

    public ChatAdapter(Context context, List<BaseObject> collection, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener, boolean isGroupThread, final SimpleClickListener simpleClickListener, boolean isOneToOne) {
        // Passes -1 as the layout id because the builder creates holders per view type rather than
        // inflating one shared layout.
        super(context, collection, -1, onClickListener, onLongClickListener);
        // It decides outgoing versus incoming in getItemViewType and is handed to every holder on
        // bind.
        memberId = QCAppPreference.getInstance().getString(context, "member_id");
        this.isGroupThread = isGroupThread;
        this.simpleClickListener = simpleClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        BaseObject baseObject = getCollection().get(position);
        // System messages are tested first, and every other item is cast to ChatMessage, so the
        // list may hold only these two kinds.
        if (baseObject instanceof SystemMessage) {
            return SYSTEM_MESSAGE;
        } else if (((ChatMessage) baseObject).getSenderId().equals(memberId)) {
            // The video-or-audio test runs before the photo test, so an item matching both gets a
            // video or audio type. The media type then splits them: an own message with AUDIO
            // media gives OUTGOING_AUDIO (8), and any other media gives OUTGOING_VIDEO (5).
            if (baseObject instanceof ChatVideoOrAudioMessage) {
                if (((ChatVideoOrAudioMessage) baseObject).getMedia().getType() == MessageType.AUDIO) {
                    return OUTGOING_AUDIO;
                } else
                    return OUTGOING_VIDEO;
            } else if ((baseObject instanceof ChatPhotoMessage)) {
                return OUTGOING_PHOTO;
            } else {
                return OUTGOING_TEXT;
            }
        } else {
            if (baseObject instanceof ChatVideoOrAudioMessage) {
                if (((ChatVideoOrAudioMessage) baseObject).getMedia().getType() == MessageType.AUDIO) {
                    return INCOMING_AUDIO;
                } else
                    return INCOMING_VIDEO;
            } else if ((baseObject instanceof ChatPhotoMessage)) {
                return INCOMING_PHOTO;
            } else {
                return INCOMING_TEXT;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatMessageViewHolderBuilder.getInstance().getChatAdapterViewHolder(getContext(), parent, viewType, getOnClickListener(), getOnLongClickListener(), getSimpleClickListener());
    }

    /**
     * Every holder, system holders included, is cast to ChatViewHolder to receive the current
     * mention list. That is why setMentionList has to rebind all rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChatViewHolder) holder).setMentionList(mentionList);
        BaseObject baseObject = getCollection().get(position);
        ChatViewHolder chatViewHolder;
        if (holder instanceof SystemMessageViewHolder) {
            chatViewHolder = (SystemMessageViewHolder) holder;
        } else {
            chatViewHolder = getChatMessageViewHolder(holder);
        }
        // Group flag, model and member id are set before updateView so the redraw uses them. They
        // are set again on every bind because holders are recycled across positions.
        chatViewHolder.setIsGroup(isGroupThread);
        chatViewHolder.setModel(baseObject);
        chatViewHolder.setMemberId(memberId);
        chatViewHolder.updateView(position, baseObject);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that scrollToAnchor can scroll; the field stays null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    private ChatViewHolder getChatMessageViewHolder(RecyclerView.ViewHolder baseHolder) {
        // Returns the holder as a ChatViewHolder if it is one; otherwise the photo/video resolver
        // picks a photo holder or, failing that, casts it to the video-or-audio holder.
        return (baseHolder instanceof ChatViewHolder) ? (ChatViewHolder) baseHolder : getChatPhotoVideoViewHolder(baseHolder);
    }

    private ChatPhotoViewHolder getChatPhotoVideoViewHolder(RecyclerView.ViewHolder baseHolder) {
        return (baseHolder instanceof ChatPhotoViewHolder) ? (ChatPhotoViewHolder) baseHolder : (ChatVideoOrAudioViewHolder) baseHolder;
    }

    @Override
    public int getItemCount() {
        return getCollection() == null ? 0 : getCollection().size();
    }

    public SimpleClickListener getSimpleClickListener() {
        return simpleClickListener;
    }

    public void setMentionList(final List<? extends AutoCompleteItem> mentionList) {
        this.mentionList = mentionList;
        // Rebinds every row because the list only reaches the holders in onBindViewHolder.
        notifyDataSetChanged();
    }

    // Scrolls to the first message sent at or after the given time.
    public void scrollToAnchor(final long anchorTime) {
        // The loop scans a copy, so it works on a fixed snapshot. The lowest index whose time is
        // at least the anchor wins: with times 100, 200 and 300 and an anchor of 150 it scrolls to
        // index 1, and if no message qualifies it does not scroll.
        final List<? extends BaseObject> messages = new ArrayList<>(getCollection());
        for (int i = 0; i < messages.size(); i++) {
            if (((ChatMessage) messages.get(i)).getTime() >= anchorTime) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }
}
