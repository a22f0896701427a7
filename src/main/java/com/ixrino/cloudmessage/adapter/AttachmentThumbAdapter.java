/*
 * Binds NewAttachment items to RecyclerView rows as thumbnails and picks a thumbnail source for
 * each media type. Photos and videos use a local file when one exists, videos with a local path
 * get a thumbnail generated on the device, and the rest load from remote image URLs. With the
 * ui_attachment_row layout a row also shows name, duration and a selection tick. A row tap in edit
 * mode broadcasts an EDIT_ATTACHMENT event with the attachment; otherwise it opens AttachmentsView
 * with the item, and the whole list goes through ExtendedDataHolder. updateItems replaces the
 * list, starts background thumbnail generation for it and refreshes every row.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.HttpMethod;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.AttachmentsView;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.ImageLoadingUtility;
import com.ixrino.cloudmessage.utils.Utility;
import com.ixrino.cloudmessage.viewholder.AttachmentThumbViewHolder;
import com.renleTro.fileExplorer.listeners.LoadingCompleteListener;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.synchronousTasks.AsyncLoader;
import com.renleTro.fileExplorer.synchronousTasks.AsyncThumbnailGenerator;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentThumbAdapter extends RecyclerView.Adapter<AttachmentThumbViewHolder> {

    private List<NewAttachment> list;
    private int rowLayout;
    private Context mContext;
    /**
     * Defaults to false, so taps open the viewer until setEditMode(true) is called.
     */
    private boolean isEditMode;

    /**
     * Width and height passed to every image load and thumbnail generation, so all thumbnails are
     * requested at 96 by 96.
     */
    private static final int THUMBNAIL_DOWNSIZE = 96;

    public AttachmentThumbAdapter(Context mContext, List<NewAttachment>_list, int _rowLayout) {
        this.mContext = mContext;
        this.list = _list;
        this.rowLayout = _rowLayout;
    }


    @Override
    @NonNull
    public AttachmentThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new AttachmentThumbViewHolder(view);
    }

    public void updateItems(List<NewAttachment> items) {
        // The field is assigned before generateVideoThumbnail runs because that generator reads
        // the field's current list.
        this.list = items;
        generateVideoThumbnail();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final AttachmentThumbViewHolder holder, int position) {
        final NewAttachment item = list.get(position);
        renderThumbnail(holder, item);
        // Only the full row layout has name, duration and tick views; other layouts show the
        // thumbnail alone.
        if(rowLayout == R.layout.ui_attachment_row)
            renderData(holder, item);
        // The lambda reads isEditMode at tap time, not at bind time, so toggling edit mode changes
        // what already-bound rows do on the next tap.
        holder.getBaseView().setOnClickListener(view -> {
            if(isEditMode){
                renderEditableLayout(item);
            }
            else
                navigateToAttachmentView(item);
        });
    }


    private void renderData(AttachmentThumbViewHolder holder, NewAttachment item) {
        holder.getAttachmentName().setText(item.getDisplayFileName());
        // The label is the localized duration prefix followed by the item's duration text as it
        // is; the next lines hide it unless the type is audio or video.
        holder.getAttachmentDuration().setText(mContext.getString(R.string.label_duration) + item.getMediaDuration());
        holder.getTickMarker().setVisibility(item.getSelection() ? View.VISIBLE : View.GONE);
        holder.getAttachmentDuration().setVisibility(item.getFileType() == Attachment.MediaTypesEnum.AUDIO || item.getFileType() == Attachment.MediaTypesEnum.VIDEO ? View.VISIBLE : View.GONE);
    }

    private void renderThumbnail(AttachmentThumbViewHolder holder, NewAttachment item) {
        // Types are matched by ordinal; a type not in this chain sets no thumbnail here, but the
        // badge below is still applied.
        if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.VIDEO.ordinal()){
            renderVideoThumbnail(holder, item);
        }else if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.PHOTO.ordinal()){
            renderPhotoThumbnail(holder, item);
        }
        else if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.SKU.ordinal()){
            renderSkuThumbnail(holder);
        }
        else if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.WEBLINK.ordinal()){
            renderWebLinkThumbnail(holder);
        }
        else if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.AUDIO.ordinal()){
            renderAudioThumbnail(holder);
        }
        else if(item.getFileType().ordinal() == Attachment.MediaTypesEnum.MEDIA_LINK.ordinal()){
            renderMediaLinkThumbnail(holder, item);
        }
        markBrokenAttachments(holder, item);
    }

    private void markBrokenAttachments(AttachmentThumbViewHolder holder, NewAttachment item) {

        // A broken item shows the broken icon even if it is a video; a non-broken video shows the
        // play icon; every other type hides the label, which clears a badge left on a recycled
        // row.
        if(item.isBroken())
        {
            holder.getAttachmentLabel().setImageResource(R.drawable.icn_broken);
            holder.getAttachmentLabel().setVisibility(View.VISIBLE);
        }
        else
        {
            if(item.getFileType()==Attachment.MediaTypesEnum.VIDEO)
            {
                holder.getAttachmentLabel().setImageResource(R.drawable.ic_play_video);
                holder.getAttachmentLabel().setVisibility(View.VISIBLE);
            }
            else
            {
                holder.getAttachmentLabel().setVisibility(View.GONE);

            }
        }


    }

    private void renderAudioThumbnail(AttachmentThumbViewHolder holder) {
        holder.getAttachmentThumb().setImageResource(R.drawable.ic_thumb_audio);

    }

    private void renderWebLinkThumbnail(AttachmentThumbViewHolder holder) {
        holder.getAttachmentThumb().setImageResource(R.drawable.ic_thumb_link);

    }

    private void renderSkuThumbnail(AttachmentThumbViewHolder holder) {
        holder.getAttachmentThumb().setImageResource(R.drawable.ic_thumb_sku);
    }

    private void renderMediaLinkThumbnail(AttachmentThumbViewHolder holder, NewAttachment item) {
        // Media links load through a presigned GET URL for the item's file path in the media
        // bucket, with an expiry from AmazonUtils.getCacheThresholdTime, and the media-link icon
        // as placeholder.
        String thumbnailURL = Utility.getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getMediaBucketUrl(),
                item.getFilePath(), AmazonUtils.getCacheThresholdTime(), HttpMethod.GET).toString();
        ImageLoadingUtility.INSTANCE.loadImageWithUrl(thumbnailURL, THUMBNAIL_DOWNSIZE,THUMBNAIL_DOWNSIZE, holder.getAttachmentThumb(), R.drawable.ic_thumb_medialink);
    }

    private void renderPhotoThumbnail(AttachmentThumbViewHolder holder, NewAttachment item) {
        File file = new File(item.getFilePath());
        // The local photo file is preferred; the remote thumbnail is requested only when the path
        // does not exist.
        if(file.exists()){
            renderThumbnailFromLocalFile(holder, file, R.drawable.ic_thumb_photo);
        }else{
            renderPhotoThumbnailFromNetwork(holder, item);
        }
    }

    private void renderPhotoThumbnailFromNetwork(AttachmentThumbViewHolder holder, NewAttachment item) {
        // Inserts "thumb/" after the type's media folder F in the file name, so F + "a.png"
        // becomes F + "thumb/a.png". Then the extension is dropped and ".jpeg" is appended to form
        // the requested name.
        String imageName = FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(item.getFileName().replace(Attachment.getMediaFolders().get(item.getFileType()), Attachment.getMediaFolders().get(item.getFileType()) + "thumb/"));
        String thumbnailURL = AmazonUtils.createAttachmentUrl(null, false, item.getFileType(), imageName + ".jpeg", false).toString();
        ImageLoadingUtility.INSTANCE.loadImageWithUrl(thumbnailURL, THUMBNAIL_DOWNSIZE,THUMBNAIL_DOWNSIZE, holder.getAttachmentThumb(), R.drawable.ic_thumb_photo);
    }

    private void renderThumbnailFromLocalFile(AttachmentThumbViewHolder holder, File file, int placeHolderResId) {
        ImageLoadingUtility.INSTANCE.loadImageWithFile(file, THUMBNAIL_DOWNSIZE,THUMBNAIL_DOWNSIZE, holder.getAttachmentThumb(), placeHolderResId);
    }

    private void renderVideoThumbnail(AttachmentThumbViewHolder holder, NewAttachment item) {
        // A thumbnail already generated into the app's thumbnail directory is used first; after
        // that, a video with a local path gets one generated, and otherwise it is fetched over the
        // network.
        File file = new File(FileExplorerUtils.INSTANCE.getThumbnailFileDir(MessageApplication.getMessageApplicationContext(), item.getFileName()));
        if(file.exists()){
            renderThumbnailFromLocalFile(holder, file, R.drawable.ic_thumb_video);
        }else if(item.getFilePath() != null && item.getFilePath().length() > 0){
            generateVideoThumbnail(holder, item);
        }else{
            renderVideoThumbnailFromNetwork(holder, item);
        }

    }

    private void renderVideoThumbnailFromNetwork(AttachmentThumbViewHolder holder, NewAttachment item) {
        // The inserted folder depends on the name: F + "x.mp4" becomes F + "thumb/enc_x.mp4", and
        // F + "enc_x.mp4" becomes F + "thumb/enc_x.mp4", so both forms lead to one thumbnail name.
        String thumbFolder = item.getFileName().contains("enc_") ? "thumb/" : "thumb/enc_";
        String imageName = FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(item.getFileName().replace(Attachment.getMediaFolders().get(item.getFileType()), Attachment.getMediaFolders().get(item.getFileType()) + thumbFolder));
        String thumbnailURL = AmazonUtils.createAttachmentUrl(null, false, item.getFileType(), imageName + ".jpeg", false).toString();
        ImageLoadingUtility.INSTANCE.loadImageWithUrl(thumbnailURL, THUMBNAIL_DOWNSIZE,THUMBNAIL_DOWNSIZE, holder.getAttachmentThumb(), R.drawable.ic_thumb_video);
    }

    private void generateVideoThumbnail(AttachmentThumbViewHolder holder, NewAttachment item) {
        // The context is cast to LoadingCompleteListener, so this adapter must be built with a
        // context that implements it or this throws ClassCastException.
        new AsyncLoader(mContext, item.getFilePath(), item.getFileName(), holder.getAttachmentThumb(),
                THUMBNAIL_DOWNSIZE, (LoadingCompleteListener)mContext, R.drawable.ic_thumb_video).execute();
    }

    private void generateVideoThumbnail() {
        // Runs the generator over the whole current list in the background; in this class only
        // updateItems calls it, not the constructor.
        new AsyncThumbnailGenerator(mContext, list, THUMBNAIL_DOWNSIZE).execute();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.list == null ? 0 : this.list.size();
    }

    private void navigateToAttachmentView(NewAttachment item) {
        Intent attachmentOpenIntent = new Intent(mContext, AttachmentsView.class);
        attachmentOpenIntent.putExtra("attachment", (Parcelable) item);
        // The tapped item goes in the intent as a Parcelable under "attachment", while the full
        // list goes through the ExtendedDataHolder singleton; the list must be an ArrayList for
        // this cast.
        ExtendedDataHolder.getInstance().putExtra("filteredFollowersList", (ArrayList<NewAttachment>)list);
        mContext.startActivity(attachmentOpenIntent);
    }

    private void renderEditableLayout(NewAttachment item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("attachment", item);
        // Edit taps do not navigate; they broadcast an EDIT change in the EDIT_ATTACHMENT category
        // with the attachment in the bundle under "attachment".
        EventsListeners.getInstance().broadCastEvent(ListinerCategory.EDIT_ATTACHMENT, ChangeEvents.EDIT, bundle);
    }

    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
    }
}
