// Stand-in for firebase-functions' com.google.firebase.functions.FirebaseFunctions: callables run locally by CloudFunctions.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;

public class FirebaseFunctions {
    private final FirebaseApp app;

    FirebaseFunctions(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseFunctions getInstance(FirebaseApp app) {
        return app.get(FirebaseFunctions.class);
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(app, name);
    }
}
