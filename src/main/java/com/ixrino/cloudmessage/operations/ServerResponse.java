package com.ixrino.cloudmessage.operations;

import retrofit2.Response;

/**
 * A successful Retrofit response together with the request code of its call.
 */
public class ServerResponse {

    private final int requestCode;
    private final Response<?> responseObject;

    public ServerResponse(int requestCode, Response<?> responseObject) {
        this.requestCode = requestCode;
        this.responseObject = responseObject;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public Response<?> getResponseObject() {
        return responseObject;
    }
}
