// Stand-in for firebase-functions' com.google.firebase.functions.HttpsCallableResult: the data a callable returned.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
