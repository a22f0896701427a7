// Stand-in for firebase-auth's com.google.firebase.auth.FirebaseUser: a signed-in user with locally minted unsigned ID tokens.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {
    private final String uid;
    private final boolean anonymous;
    private final String projectId;
    private String idToken;
    private long expiresAt;

    FirebaseUser(String uid, boolean anonymous, String projectId) {
        this.uid = uid;
        this.anonymous = anonymous;
        this.projectId = projectId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public synchronized Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        // A fresh token is minted locally, never fetched from the token service, so a refresh here
        // cannot fail for network reasons.
        if (forceRefresh || idToken == null || now >= expiresAt) {
            expiresAt = now + 3600;
            try {
                JSONObject claims = new JSONObject().put("uid", uid).put("sub", uid).put("iat", now).put("exp", expiresAt)
                        .put("aud", projectId).put("iss", projectId == null ? null : "https://securetoken.google.com/" + projectId)
                        .put("firebase", new JSONObject().put("sign_in_provider", anonymous ? "anonymous" : "custom"));
                idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
