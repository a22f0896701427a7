/*
 * Callback for compression start, float progress, and finish with a success flag, result file and
 * QueuedObj.
 */
package com.tallenia.listener;

import com.tallenia.model.QueuedObj;

import java.io.File;

public interface VideoCompressionListener {
    void onCompressionStart();
    void onCompressionProgress(float progress);
    void onCompressionFinish(boolean isSuccess, File file, QueuedObj queuedObj);
}
