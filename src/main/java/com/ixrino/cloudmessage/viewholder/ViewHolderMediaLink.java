/*
 * Renders a media link product row: its name as a bold title, its SKU as the id, and a thumbnail
 * loaded through a presigned storage URL.
 */
package com.ixrino.cloudmessage.viewholder;

import android.graphics.Typeface;
import android.view.View;

import com.amazonaws.HttpMethod;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.MediaLink;
import com.ixrino.cloudmessage.model.Product;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.Utility;
import com.squareup.picasso.Picasso;

import java.net.URL;

public class ViewHolderMediaLink extends ProductViewHolder {

    /**
     * Pixel bound for both thumbnail sides; with onlyScaleDown, images already smaller are not
     * enlarged.
     */
    private static final int THUMBNAIL_DOWNSIZE = 96;

    public ViewHolderMediaLink(View rowView) {
        super(rowView);
    }

    @Override
    public void renderView(int position, View convertView,
                           Product product, ProductViewHolder viewHolder) {
        // Writes into the views of the holder passed in, not this one; a null product leaves that
        // row unchanged.
        MediaLink mediaLink = (MediaLink) product;
        if (mediaLink != null) {
            viewHolder.getTitle().setText(mediaLink.getName());
            viewHolder.getId().setText(mediaLink.getSKU());
            viewHolder.getTitle().setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.getThumb().setVisibility(View.VISIBLE);
            // Signs a GET request for the thumb key in the media bucket, valid until the threshold
            // time from AmazonUtils.
            URL url = Utility.getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getMediaBucketUrl(), mediaLink.getThumbKey(), AmazonUtils.getCacheThresholdTime(), HttpMethod.GET);
            // The media link placeholder shows while the download is in progress.
            Picasso.get().load(url.toString()).resize(THUMBNAIL_DOWNSIZE, THUMBNAIL_DOWNSIZE).onlyScaleDown().placeholder(R.drawable.ic_thumb_medialink).into(viewHolder.getThumb());
        }
    }
}
