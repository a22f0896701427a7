// Stand-in for firebase-messaging's com.google.firebase.messaging.RemoteMessage: a data message as delivered in the intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keeps gcm.* entries, which the SDK's getData leaves out.
            if (!key.equals("from") && !key.startsWith("google.") && value != null) data.put(key, String.valueOf(value));
        }
        return data;
    }
}
