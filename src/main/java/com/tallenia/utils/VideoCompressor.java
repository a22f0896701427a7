package com.tallenia.utils;

import android.media.MediaMetadataRetriever;

import com.tallenia.listener.VideoCompressionListener;
import com.tallenia.model.QueuedObj;
import com.prilavia.videoslimmer.VideoSlimmer;

import java.io.File;

/**
 * Controller to compress videos wider than "maxDimension" to the given dimensions and bitrate.
 */
public class VideoCompressor {

    private VideoCompressionListener mListener;

    public VideoCompressor() { }

    public void setVideoCompressionListener(VideoCompressionListener listener) {
        mListener = listener;
    }

    /**
     * Compresses only when the source is wider than maxDimension. Otherwise the listener gets
     * success with the input file, so callers always get a usable file.
     */
    public void convertVideo(String inputPathURI,
                                    String outputPathURI,
                                    int maxDimension,
                                    int minorDimension,
                                    int bitrate,
                                    QueuedObj queuedObj)
    {
        // getVideoWidth returns 0 when the metadata cannot be read. An unreadable source therefore
        // skips compression and is reported as finished unchanged.
        if (maxDimension < getVideoWidth(inputPathURI)) {
            int width, height;

            // A quarter-turn rotation (90 or 270) swaps the targets: maxDimension becomes the
            // height and minorDimension the width.
            if (getVideoOrientation(inputPathURI) % 180 != 0) {
                width = minorDimension;
                height = maxDimension;
            } else {
                width = maxDimension;
                height = minorDimension;
            }

            compressVideo(inputPathURI, outputPathURI, bitrate, queuedObj, width, height);

        } else {
            if (mListener != null) {
                mListener.onCompressionFinish(true, new File(inputPathURI), queuedObj);
            }
        }
    }


    private void compressVideo(String filePath, String destPath, int bitrate,QueuedObj queuedObj,int width,int height) {

        // The bitrate argument is scaled by 1024 before it is passed on. For example, 500 becomes
        // 512000.
        VideoSlimmer.convertVideo(filePath, destPath, width, height, bitrate * 1024, new VideoSlimmer.ProgressListener() {

            @Override
            public void onStart() {
                if (mListener != null) {
                    mListener.onCompressionStart();
                }
            }

            @Override
            public void onFinish(boolean result) {
                // On failure the listener gets the source path, so the caller can still send the
                // uncompressed video.
                if(result)
                {
                    if (mListener != null) {
                        mListener.onCompressionFinish(result, new File(destPath), queuedObj);
                    }
                }
                else
                {
                    if (mListener != null) {
                        mListener.onCompressionFinish(result, new File(filePath), queuedObj);
                    }
                }

            }

            @Override
            public void onProgress(float percent) {
                if (mListener != null) {
                    mListener.onCompressionProgress(percent);
                }
            }
        });

    }
    /**
     * @param filePath Path of the video for which to retrieve the width.
     * @return Width of the video.
     */
    private int getVideoWidth(String filePath) {

        // A missing or non-numeric value makes parseInt throw. That lands in the catch, and 0 is
        // returned.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String strWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            return Integer.parseInt(strWidth);
        }catch (Exception e)
        {
            DebugHelper.printErrorLog("TESTING",e.getMessage());
        }
        finally
        {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                DebugHelper.printErrorLog("TESTING",e.getMessage());
            }
        }

        return 0;

    }

    /**
     * @param filePath Path of the video for which to retrieve the orientation.
     * @return Orientation of the video.
     */
    private int getVideoOrientation(String filePath) {

        // Same fallback as getVideoWidth. Unreadable rotation counts as 0, which means no
        // dimension swap.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String strOrientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            return  Integer.parseInt(strOrientation);
        }catch (Exception e)
        {
            DebugHelper.printErrorLog("TESTING",e.getMessage());
        }
        finally
        {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                DebugHelper.printErrorLog("TESTING",e.getMessage());
            }
        }

        return 0;
    }

}
