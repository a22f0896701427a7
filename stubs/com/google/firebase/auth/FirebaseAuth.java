// Stand-in for firebase-auth's com.google.firebase.auth.FirebaseAuth: local sign-in per app, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

public class FirebaseAuth {
    private final String projectId;
    private FirebaseUser currentUser;

    FirebaseAuth(FirebaseApp app) {
        projectId = app.getOptions().getProjectId();
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return app.get(FirebaseAuth.class);
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28), true, projectId);
        }
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        // The token is not verified here: the uid claim from its middle part is used, or the whole
        // token if that fails, whereas the service rejects invalid tokens.
        String uid = token;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                uid = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getString("uid");
            } catch (IllegalArgumentException | JSONException e) {
                uid = token;
            }
        }
        currentUser = new FirebaseUser(uid, false, projectId);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
