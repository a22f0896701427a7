// Stand-in for firebase-functions' com.google.firebase.functions.HttpsCallableReference: one named callable function.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class HttpsCallableReference {
    private final FirebaseApp app;
    private final String name;

    HttpsCallableReference(FirebaseApp app, String name) {
        this.app = app;
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        android.net.NetworkInfo net = ((android.net.ConnectivityManager) app.getApplicationContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (net == null || !net.isConnected()) return Tasks.forException(new Exception("UNAVAILABLE: no network"));
        try {
            // Runs synchronously here, and failures are plain Exceptions rather than the SDK's
            // FirebaseFunctionsException.
            return Tasks.forResult(new HttpsCallableResult(CloudFunctions.run(app, name, data)));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
