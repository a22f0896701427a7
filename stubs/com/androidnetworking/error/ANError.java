// Stand-in for Fast Android Networking's com.androidnetworking.error.ANError.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }
}
