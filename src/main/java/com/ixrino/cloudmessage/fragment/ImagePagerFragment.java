/*
 * Displays one image attachment in a zoomable PhotoView page. The attachment is kept in the field
 * and also in the argument bundle under "attachment", so a page rebuilt through the empty
 * constructor can recover it. onCreateView only inflates the layout into rootView.
 * onActivityCreated runs after it and finds the image view, then restores the attachment if the
 * field is null. It loads the picture from the local file path when one is set, or else from a URL
 * built from the attachment's file type and name, passing the same drawable resource in both
 * cases.
 */
package com.ixrino.cloudmessage.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.ImageLoadingUtility;
import com.github.chrisbanes.photoview.PhotoView;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.io.File;

public class ImagePagerFragment extends Fragment {
    private ViewGroup rootView;
    /**
     * Null after the system recreates the page, until onActivityCreated reads it back from the
     * arguments.
     */
    private NewAttachment attachment;

    /**
     * Used when the system recreates the page; the attachment then comes back from the arguments.
     */
    public ImagePagerFragment() {

    }

    public ImagePagerFragment(NewAttachment attachment) {
        this.attachment = attachment;
        Bundle arguments = new Bundle();
        arguments.putParcelable("attachment", attachment);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.ui_activity_swap_image_attachment, container, false);


        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final PhotoView imageView = rootView
                .findViewById(R.id.attachment_imageview);
        // Falls back to the bundle only when the field is empty, so an attachment supplied to the
        // constructor takes precedence.
        if (attachment == null && getArguments() != null) {
            attachment = getArguments().getParcelable("attachment");
        }

        if (attachment != null) {
            String attachedImage;
            if ((attachedImage = attachment.getFilePath()) != null
                    && attachedImage.length() > 0) {
                File file = new File(attachedImage);
                ImageLoadingUtility.INSTANCE.loadImageWithFile(file, imageView, R.drawable.ic_thumb_photo);
            } else {
                // No local file: load the attachment from its remote URL
                final String url = AmazonUtils.createAttachmentUrl(null, false, attachment.getFileType(), attachment.getFileName(), false).toString();
                ImageLoadingUtility.INSTANCE.loadImageWithUrl(url, imageView, R.drawable.ic_thumb_photo);
            }
        }
    }
}
