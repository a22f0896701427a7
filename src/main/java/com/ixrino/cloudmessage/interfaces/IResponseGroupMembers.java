/*
 * Adds onFinished to IResponse, carrying a result flag, a code, a payload and callback data.
 */
package com.ixrino.cloudmessage.interfaces;

import com.tallenia.listener.IResponse;

public interface IResponseGroupMembers extends IResponse {
    void onFinished(boolean result, int code, Object obj, String callbackData);
}
