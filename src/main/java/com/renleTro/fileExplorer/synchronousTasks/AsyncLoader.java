/*
 * Builds a thumbnail for one file off the main thread and shows it in an ImageView. onPreExecute
 * shows the placeholder resource, doInBackground generates a bitmap from the file and writes a
 * scaled copy of it, and onPostExecute hands that copy to Picasso and then tells the listener,
 * passing this task. Two loaders count as equal when they point at the same file path.
 */
package com.renleTro.fileExplorer.synchronousTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrino.customasynctask.CustomAsyncTask;
import com.renleTro.fileExplorer.listeners.LoadingCompleteListener;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class AsyncLoader extends CustomAsyncTask<Void, Void, File> {

    private String filePath;
    private ImageView imageView;
    private int downSize;
    private Context context;
    private LoadingCompleteListener listener;
    private int thumb;
    private String fileName;

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AsyncLoader loader = (AsyncLoader) obj;
        // Equality looks only at filePath, so loaders for the same file match whatever view, size
        // or listener they hold; filePath must not be null here.
        return filePath.equals(loader.filePath);
    }

    public AsyncLoader(Context context, String filePath, final String fileName, ImageView imageView, int downSize,
        LoadingCompleteListener loadingCompleteListener, int thumbnailId) {
        // The name is kept without its extension and is what getCopiedScaledFile receives as the
        // name for the copy.
        this.fileName = FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(fileName);
        this.filePath = filePath;
        this.imageView = imageView;
        this.downSize = downSize;
        this.context = context;
        this.listener = loadingCompleteListener;
        this.thumb = thumbnailId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The placeholder stays in the view until Picasso replaces it in onPostExecute.
        imageView.setImageResource(thumb);
    }

    @Override
    protected File doInBackground(Void... params) {
        Bitmap bitmap = FileExplorerUtils.INSTANCE.generateThumbnail(filePath);
        // downSize sizes the copied file here and is reused as the Picasso target size later.
        return FileExplorerUtils.INSTANCE.getCopiedScaledFile(context, fileName, bitmap, downSize);
    }

    @Override
    protected void onPostExecute(File resultFile) {
        super.onPostExecute(resultFile);
        RequestCreator creator = Picasso.get()
            .load(resultFile);
        // resize plus onlyScaleDown shrinks large images to a downSize square but never enlarges
        // small ones; centerCrop fills the square, and thumb shows while loading.
        creator
            .resize(downSize, downSize)
            .onlyScaleDown()
            .centerCrop()
            .placeholder(thumb)
            .into(imageView);
        // The listener runs once the Picasso request has been queued, which may be before the
        // image is actually on screen.
        listener.onLoadingComplete(this);
    }
}
