/*
 * Re-encodes a video file to H.264 at a given size and bitrate on a background thread, writing an
 * MP4 and copying the first audio track unchanged. convert decodes each frame of the video track
 * to a flexible YUV Image and scales it into an encoder input Image. drainEncoder moves encoded
 * output into the muxer and starts the muxer on the encoder's first format change. The extractor,
 * encoder, muxer and track indexes are fields shared by these methods, and one instance serves one
 * conversion. Progress and finish callbacks are posted to the main thread.
 */
package com.prilavia.videoslimmer;

import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoSlimmer {

    private static final String TAG = "VideoSlimmer";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Waits 10000 µs, which is 10 ms, for each codec buffer dequeue.
     */
    private static final long TIMEOUT_US = 10000;
    private static final int DEFAULT_FRAME_RATE = 30;
    /**
     * Every audio sample is read into one buffer of 1024 × 1024 = 1048576 bytes.
     */
    private static final int AUDIO_BUFFER_SIZE = 1024 * 1024;

    public interface ProgressListener {
        void onStart();

        void onFinish(boolean result);

        void onProgress(float percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressListener listener;
    private final MediaExtractor extractor = new MediaExtractor();
    private final MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
    private MediaMuxer muxer;
    private MediaCodec encoder;
    /**
     * Extractor index of the audio track, or -1 when the source has none.
     */
    private int audioTrack = -1;
    /**
     * Muxer track indexes, assigned when the encoder first reports its output format; they stay -1
     * until then.
     */
    private int muxerVideoTrack = -1;
    private int muxerAudioTrack = -1;
    /**
     * True once the muxer has started. It decides whether stop is called and whether any video was
     * produced.
     */
    private boolean muxing;
    private boolean encoderDone;
    /**
     * Last whole percent posted; a value equal to it is not posted again.
     */
    private int lastPercent = -1;

    private VideoSlimmer(ProgressListener listener) {
        this.listener = listener;
    }

    public static void convertVideo(final String srcPath, final String destPath, final int outputWidth, final int outputHeight,
                                    final int bitrate, final ProgressListener listener) {
        final VideoSlimmer slimmer = new VideoSlimmer(listener);
        // onStart runs synchronously on the calling thread. onFinish arrives later on the main
        // thread, with true on success.
        listener.onStart();
        new Thread(() -> {
            boolean result;
            try {
                slimmer.convert(srcPath, destPath, outputWidth, outputHeight, bitrate);
                result = true;
            } catch (Exception e) {
                Log.e(TAG, "Video conversion failed: " + srcPath, e);
                // On any exception, the partly written output file is deleted before false is
                // reported.
                new File(destPath).delete();
                result = false;
            }
            final boolean finished = result;
            slimmer.handler.post(() -> listener.onFinish(finished));
        }, TAG).start();
    }

    private void convert(String srcPath, String destPath, int width, int height, int bitrate) throws IOException {
        MediaCodec decoder = null;
        try {
            extractor.setDataSource(srcPath);
            int videoTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // The first video track and the first audio track are taken; later tracks of
                // either kind are ignored.
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                throw new IOException("No video track in " + srcPath);
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            long duration = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            // Output orientation follows the source: a 1920×1080 source with a requested size of
            // 720×1280 is encoded at 1280×720.
            if ((inputFormat.getInteger(MediaFormat.KEY_WIDTH) > inputFormat.getInteger(MediaFormat.KEY_HEIGHT)) != (width > height)) {
                int swap = width;
                width = height;
                height = swap;
            }
            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The source rotation is passed as a hint so players rotate the output the same way;
            // the frames themselves are not rotated.
            if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                muxer.setOrientationHint(inputFormat.getInteger(MediaFormat.KEY_ROTATION));
            }

            // Odd sizes are rounded down to even, for example 853 to 852, since the chroma planes
            // are half size.
            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width & ~1, height & ~1);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            // Asking the decoder for flexible YUV lets getOutputImage return an Image whose planes
            // scale can read.
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            // Each pass feeds at most one sample to the decoder, moves at most one decoded frame
            // into the encoder, then drains encoder output once.
            while (!decoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        if (size < 0) {
                            // When no samples remain, an empty end-of-stream buffer tells the
                            // decoder to flush its remaining frames.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int index = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                if (index >= 0) {
                    decoderDone = (decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    int encoderIndex;
                    // Until an encoder input buffer frees up, pending output is drained so the
                    // encoder can accept more input.
                    while ((encoderIndex = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                        drainEncoder();
                    }
                    int size = 0;
                    // An empty decoded buffer, such as a bare end-of-stream, is passed on with
                    // size 0 and only its flags.
                    if (decoderInfo.size > 0) {
                        Image frame = decoder.getOutputImage(index);
                        Image target = encoder.getInputImage(encoderIndex);
                        scale(frame, target);
                        // Size of a 4:2:0 frame: 1280×720 gives 1382400 bytes.
                        size = target.getWidth() * target.getHeight() * 3 / 2;
                    }
                    // The decoder's end of stream is forwarded, so the encoder in turn flags its
                    // last output.
                    encoder.queueInputBuffer(encoderIndex, 0, size, decoderInfo.presentationTimeUs,
                            decoderDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    decoder.releaseOutputBuffer(index, false);
                    if (duration > 0) {
                        // Progress is the timestamp over the duration: 5000000 µs of 20000000
                        // gives 25. With no known duration, nothing is posted.
                        publishProgress(decoderInfo.presentationTimeUs * 100f / duration);
                    }
                }
                drainEncoder();
            }
            // After the decoder ends, output is drained until the encoder reports its own end of
            // stream.
            while (!encoderDone) {
                drainEncoder();
            }
            // If the encoder never reported a format, the muxer never started and no video was
            // written.
            if (!muxing) {
                throw new IOException("No frames encoded from " + srcPath);
            }
            copyAudio(videoTrack);
        } finally {
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            extractor.release();
            if (muxer != null) {
                // stop is skipped for a muxer that never started, since MediaMuxer throws when
                // asked to stop in that state.
                if (muxing) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    private void drainEncoder() {
        int index = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // The audio track is added here because MediaMuxer accepts tracks only before start.
            muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
            if (audioTrack >= 0) {
                muxerAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
            }
            muxer.start();
            muxing = true;
        } else if (index >= 0) {
            // Codec config buffers are skipped, because their data already travels in the output
            // format given to addTrack.
            if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && encoderInfo.size > 0) {
                muxer.writeSampleData(muxerVideoTrack, encoder.getOutputBuffer(index), encoderInfo);
            }
            encoder.releaseOutputBuffer(index, false);
            encoderDone = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        }
    }

    private void copyAudio(int videoTrack) {
        // There is nothing to copy when the source had no audio track, since then no muxer audio
        // track exists.
        if (muxerAudioTrack < 0) {
            return;
        }
        extractor.unselectTrack(videoTrack);
        extractor.selectTrack(audioTrack);
        // The video pass consumed the extractor, so it is rewound to the start of the audio.
        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(AUDIO_BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            // Sync samples of the source are written as key frames; other samples carry no flags.
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(muxerAudioTrack, buffer, info);
            extractor.advance();
        }
    }

    /**
     * Nearest-neighbour resize of the cropped region of a YUV 4:2:0 frame, done plane by plane. It
     * honours each plane's row and pixel stride, and the chroma planes use halved coordinates.
     */
    private static void scale(Image source, Image target) {
        Rect crop = source.getCropRect();
        for (int plane = 0; plane < 3; plane++) {
            int subsampling = plane == 0 ? 1 : 2;
            Image.Plane from = source.getPlanes()[plane];
            Image.Plane to = target.getPlanes()[plane];
            ByteBuffer src = from.getBuffer();
            ByteBuffer dst = to.getBuffer();
            int left = crop.left / subsampling;
            int top = crop.top / subsampling;
            int sourceWidth = crop.width() / subsampling;
            int sourceHeight = crop.height() / subsampling;
            int targetWidth = target.getWidth() / subsampling;
            int targetHeight = target.getHeight() / subsampling;
            for (int y = 0; y < targetHeight; y++) {
                // The source row is picked by proportion: with 1080 source rows and 720 target
                // rows, target row 2 reads source row 3.
                int sourceRow = (top + y * sourceHeight / targetHeight) * from.getRowStride();
                int targetRow = y * to.getRowStride();
                for (int x = 0; x < targetWidth; x++) {
                    dst.put(targetRow + x * to.getPixelStride(),
                            src.get(sourceRow + (left + x * sourceWidth / targetWidth) * from.getPixelStride()));
                }
            }
        }
    }

    private void publishProgress(float percent) {
        // Truncated to a whole percent and capped at 100.
        final int rounded = Math.min(100, (int) percent);
        // Only a value that differs from the last posted one is sent to the main thread.
        if (rounded != lastPercent) {
            lastPercent = rounded;
            handler.post(() -> listener.onProgress(rounded));
        }
    }
}
