package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.mobile.emojis.view.RichTextView;
import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.listener.SimpleClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.ChatPhotoMessage;
import com.tallenia.utils.RoundedImageView;

/**
 * Photo message row. It adds the image, upload progress, a status icon and a caption to the base
 * chat bindings.
 */
public class ChatPhotoViewHolder extends ChatViewHolder {

    private RoundedImageView photo;
    private ProgressBar progress;
    private ImageView playVideo;
    private RichTextView caption;

    public ChatPhotoViewHolder(Context context,
                               View itemView,
                               RecyclerOnClickListener onClickListener,
                               RecyclerOnLongClickListener onLongClickListener, SimpleClickListener simpleClickListener) {
        super(context, itemView, onClickListener, onLongClickListener,simpleClickListener);
    }

    @Override
    public void updateView(int position, BaseObject model) {
        // The base bindings run first. loadData then hides the message text, because the caption
        // shows it instead.
        super.updateView(position, model);
        loadData(model);
    }

    protected void loadData(BaseObject model) {
        ChatPhotoMessage chatPhotoMessage = ((ChatPhotoMessage) model);

        loadViewHolderImage(chatPhotoMessage);

        startPreparingFullSizeImage(chatPhotoMessage);

        progress.setVisibility(chatPhotoMessage.getMedia().isPending() ? View.VISIBLE : View.GONE);
        getMessage().setVisibility(View.GONE);

        // The caption is shown only for a non-empty message and is hidden otherwise, so recycled
        // rows do not keep old text.
        if(!chatPhotoMessage.getMessage().equals("")){
            getCaption().setVisibility(View.VISIBLE);
            getCaption().setText(chatPhotoMessage.getMessage());
        }
        else
        {
            getCaption().setVisibility(View.GONE);
        }
        updateStatusBtn(chatPhotoMessage);

    }

    private void loadViewHolderImage(ChatPhotoMessage chatPhotoMessage) {
        // The thumbnail is center-cropped and requested at 500x500 px, with a placeholder while it
        // loads.
        Glide.with(getContext())
                .load(chatPhotoMessage.getMedia().getThumbnail())
                .centerCrop()
                .override(500, 500)
                .placeholder(R.drawable.media_thumbnail).into(getPhoto());
    }

    /**
     * The future is not kept. The request only warms the cache so opening the full image later can
     * reuse it.
     */
    private void startPreparingFullSizeImage(ChatPhotoMessage chatPhotoMessage) {
        //starting to download the full size image into Glide's cache
        Glide.with(getContext())
                .downloadOnly().load( chatPhotoMessage.getMedia().getMediaUri()).submit();
    }

    protected void updateStatusBtn(ChatPhotoMessage chatPhotoMessage) {
        // The play icon view doubles as a failure marker. The else branch restores the play image,
        // because recycled rows keep the broken icon, and the video subclass depends on that
        // reset.
        if (chatPhotoMessage.getMedia().isFailure()) {
            playVideo.setVisibility(View.VISIBLE);
            playVideo.setImageResource(R.drawable.icn_broken_group);
        } else {
            playVideo.setVisibility(View.GONE);
            playVideo.setImageResource(R.drawable.ic_play_video);
        }
    }

    @Override
    protected void initUIComponents() {
        // The super call must run first so the shared views are bound before the photo-specific
        // ones.
        super.initUIComponents();
        photo = (RoundedImageView) getView().findViewById(R.id.image);
        progress = (ProgressBar) getView().findViewById(R.id.progress);
        playVideo = (ImageView) getView().findViewById(R.id.play_video);
        caption = (RichTextView) getView().findViewById(R.id.caption);

        if (photo instanceof RoundedImageView) {
            photo.setCorners(R.dimen.radius,
                    R.dimen.radius,
                    R.dimen.radius,
                    R.dimen.radius);
        }
    }

    public RoundedImageView getPhoto() {
        return photo;
    }

    public ProgressBar getProgress() {
        return progress;
    }

    public ImageView getPlayVideo() {
        return playVideo;
    }

    public RichTextView getCaption() {
        return caption;
    }

}
