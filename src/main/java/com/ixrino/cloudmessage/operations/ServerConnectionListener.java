package com.ixrino.cloudmessage.operations;

/**
 * Listener Interface for anticipated server connection events
 */
public interface ServerConnectionListener {
    /**
     * Event thrown before processing request. This can be used for dialog display,
     * enabling/disabling buttons  etc.
     */
    public void onPreExecute();

    /**
     * Event thrown in case of successful server response
     *
     * @param serverResponse Server response with its request code
     */
    public void onSuccess(ServerResponse serverResponse);

    /**
     * Event thrown in case of failure of any type
     *
     * @param requestCode Request code of the failed request
     */
    public void onFailure(int requestCode);
}
