package com.tallenia.listener;

/**
 * Interface that acts as a call back , this can be used to handle response on UI thread after completing a lengthy task on background thread
 */
public interface IResponse {

    void onStarted(String message);

    void onError(String errorCode, String errorMessage);

    /**
     * The result comes as a plain Object, so the receiver must cast it to the type it expects.
     */
    void onFinished(boolean isSuccessful, Object object, String message);

    void onCancelled();
}
