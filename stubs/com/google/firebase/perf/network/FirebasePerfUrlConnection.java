// Stand-in for firebase-perf's com.google.firebase.perf.network.FirebasePerfUrlConnection: connections are used uninstrumented.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
