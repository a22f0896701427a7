// Stand-in for firebase-messaging's com.google.firebase.messaging.FirebaseMessaging: a stable per-install registration token.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private final FirebaseApp app;

    FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String key = "|T|" + app.getOptions().getGcmSenderId() + "|*";
        String token = prefs.getString(key, null);
        if (token == null) {
            // The token is made locally from random bytes, whereas the SDK obtains it from
            // Firebase's servers.
            token = random(16) + ":APA91b" + random(100);
            prefs.edit().putString(key, token).apply();
        }
        return Tasks.forResult(token);
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
