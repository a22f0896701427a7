// Stand-in for the project's server-side callable Cloud Functions, run on the app's in-memory database.
package com.google.firebase.functions;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import standin.backend.StandInServer;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class CloudFunctions {

    static Object run(FirebaseApp app, String name, Object data) throws Exception {
        Map<?, ?> params = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
        DatabaseReference root = FirebaseDatabase.getInstance(app).getReference();
        switch (name) {
            case "manageSubscriptions":
                return manageSubscriptions(root, params);
            case "updateLiveStreamCustomGroupMembers":
                return updateLiveStreamCustomGroupMembers(root, params);
            default:
                throw new Exception("NOT_FOUND: no callable function named " + name);
        }
    }

    private static Map<String, Object> manageSubscriptions(DatabaseReference root, Map<?, ?> params) throws Exception {
        String action = verify(params);
        DatabaseReference user = root.child("Subscriptions").child(require(params, "member_id"));
        DatabaseReference endpoint = user.child("endpoints").child(require(params, "platform"));
        switch (action) {
            case "loginAndAppUpdate":
            case "synchronize":
                endpoint.setValue(params.get("device_endpoint_arn"));
                break;
            case "logout":
                endpoint.setValue(null);
                break;
            case "followOrUnMute":
                user.child("followings").child(require(params, "followed_id")).setValue(true);
                break;
            case "unFollowOrMute":
                user.child("followings").child(require(params, "followed_id")).setValue(null);
                break;
            default:
                throw new Exception("INVALID_ARGUMENT: unknown action " + action);
        }
        return result(action);
    }

    private static Map<String, Object> updateLiveStreamCustomGroupMembers(DatabaseReference root, Map<?, ?> params) throws Exception {
        String action = verify(params);
        if (!"add".equals(action)) {
            throw new Exception("INVALID_ARGUMENT: unknown action " + action);
        }
        DatabaseReference stream = root.child("StreamAllowedViewers").child(require(params, "stream_id"));
        for (String id : StandInServer.customGroupMembers(require(params, "member_id"), require(params, "custom_group_id")))
            stream.child("members").child(id).setValue(Collections.singletonMap("type", "viewer"));
        Object ids = params.get("co_host_ids");
        String[] coHosts = ids == null ? new String[0] : ids.toString().split(",");
        for (int i = 0; i < coHosts.length; i++) {
            stream.child("members").child(coHosts[i].trim()).setValue(Collections.singletonMap("type", "co_host"));
            stream.child("progress").setValue(100L * (i + 1) / (coHosts.length + 1));
        }
        stream.child("progress").setValue(100L);
        return result(action);
    }

    private static String verify(Map<?, ?> params) throws Exception {
        String digest = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((require(params, "member_id") + require(params, "time_stamp")).getBytes(StandardCharsets.UTF_8))));
        if (!digest.equals(params.get("signature"))) {
            throw new Exception("PERMISSION_DENIED: signature does not match");
        }
        return require(params, "action");
    }

    private static String require(Map<?, ?> params, String key) throws Exception {
        Object value = params.get(key);
        if (value == null || value.toString().trim().isEmpty()) {
            throw new Exception("INVALID_ARGUMENT: missing " + key);
        }
        return value.toString();
    }

    private static Map<String, Object> result(String action) {
        Map<String, Object> result = new HashMap<>();
        result.put("status", true);
        result.put("action", action);
        return result;
    }
}
