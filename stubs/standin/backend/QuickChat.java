// Stand-in for the quick-chat server jobs on the app's quick-chat database (the in-process Firebase stand-in): group resolution, attachment encoding, chat pushes.
package standin.backend;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.State.Group;
import standin.backend.State.Member;
import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

import static standin.backend.StandInServer.m;

final class QuickChat {
    private static final int IN_PROGRESS = 1, COMPLETED = 2, UPDATED = 3, TO_BE_ADDED = 1, TO_BE_REMOVED = 2, CUSTOM_GROUP = 1;
    private static final List<String> PUSH_TYPES = Arrays.asList("quick_chat", "like", "caption");

    static DatabaseReference db(State st, String name, String url) {
        try {
            FirebaseApp app = FirebaseApp.getInstance(st.config.getProperty(name, ""));
            String have = String.valueOf(app.getOptions().getDatabaseUrl()).replaceAll("/+$", "");
            return url == null || have.equals(url.replaceAll("/+$", "")) ? FirebaseDatabase.getInstance(app).getReference() : null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : -1;
    }

    private static Map<?, ?> map(Object o) {
        return o instanceof Map ? (Map<?, ?>) o : new HashMap<>();
    }

    static Object resolve(State st, Req r, String me) {
        String t = r.get("thread_id", "");
        DatabaseReference root = db(st, "fbAppName", r.get("firebase_url", ""));
        if (root == null) return Raw.json(404, Cmlm.no("No quick chat database at " + r.get("firebase_url")));
        if (t.isEmpty() || t.contains("/")) return Cmlm.no("thread_id is required");
        DatabaseReference thread = root.child("threads").child(t);
        thread.addValueEventListener(new ValueEventListener() {
            private boolean seen;

            public void onDataChange(DataSnapshot s) {
                Map<?, ?> v = map(s.getValue()), details = map(v.get("details"));
                if (!seen || num(details.get("group_status")) != IN_PROGRESS) {
                    seen = true;
                    return;
                }
                thread.removeEventListener(this);
                synchronized (StandInServer.class) {
                    diff(StandInServer.state(), thread, details, map(v.get("recipients")));
                }
            }

            public void onCancelled(DatabaseError e) {
                thread.removeEventListener(this);
            }
        });
        return m("response", m("status", true, "message", "Group resolution started", "key", 200, "data", m("thread_id", t, "member_id", me)));
    }

    private static void diff(State st, DatabaseReference thread, Map<?, ?> details, Map<?, ?> recipients) {
        Set<String> inThread = new HashSet<>();
        Map<String, List<String>> byGroup = new LinkedHashMap<>();
        Map<String, String> owner = new HashMap<>();
        for (Map.Entry<?, ?> e : recipients.entrySet()) {
            Map<?, ?> rc = map(e.getValue());
            if (num(rc.get("is_included")) != 1) continue;
            String id = String.valueOf(e.getKey());
            inThread.add(id);
            if (num(rc.get("is_individual")) == 1 || rc.get("group_type") == null) continue;
            String key = num(rc.get("group_type")) + "|" + num(rc.get("group_id")) + "|" + rc.get("group_name");
            byGroup.computeIfAbsent(key, k -> new ArrayList<>()).add(id);
            owner.putIfAbsent(key, String.valueOf(rc.containsKey("added_by") ? rc.get("added_by") : details.get("creator_id")));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> g : byGroup.entrySet()) {
            String[] k = g.getKey().split("\\|", 3);
            String by = owner.get(g.getKey());
            Group c = st.groups.get(State.num(k[1], -1));
            Collection<String> now = Long.parseLong(k[0]) == CUSTOM_GROUP ? c == null ? new HashSet<>() : st.customMembers(c) : st.groupMembers(by, k[2]);
            if (now == null) now = new HashSet<>();
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String id : now) if (!inThread.contains(id) && !id.equals(by)) changes.put(id, person(st, id, TO_BE_ADDED));
            for (String id : g.getValue()) if (!now.contains(id) && !id.equals(by)) changes.put(id, person(st, id, TO_BE_REMOVED));
            if (!changes.isEmpty())
                out.add(m("group_id", Long.parseLong(k[1]), "group_name", k[2], "group_type", Long.parseLong(k[0]), "recipients", changes));
        }
        thread.child("group_diff").setValue(out.isEmpty() ? "" : out);
        thread.child("details/group_status").setValue(out.isEmpty() ? UPDATED : COMPLETED);
    }

    private static Map<String, Object> person(State st, String id, int status) {
        Member x = st.members.get(id);
        return m("status", status, "first_name", x == null ? "" : x.firstName, "last_name", x == null ? "" : x.lastName);
    }

    static Object encode(State st, Req r, String me) {
        String type = r.get("attachment_type", ""), key = r.get("s3key", ""), bucket = st.config.getProperty("quickBucketUrl", "");
        String t = r.get("thread_id", ""), id = r.get("message_id", "");
        State.Obj src = st.objects.get(bucket + "/" + key);
        if (!type.matches("video|audio") || t.isEmpty() || id.isEmpty()) return Messaging.fail("attachment_type (video/audio), thread_id and message_id are required");
        if (src == null) return Raw.json(404, Messaging.fail("No uploaded media at " + bucket + "/" + key));
        DatabaseReference root = db(st, "fbAppName", null);
        if (root == null) return Raw.json(404, Messaging.fail("No quick chat database"));
        int slash = key.lastIndexOf('/') + 1, dot = key.lastIndexOf('.');
        String out = key.substring(0, slash) + "enc_" + key.substring(slash, dot > slash ? dot : key.length()) + (type.equals("audio") ? ".mp3" : ".mp4");
        st.put(bucket, out, src.data, type.equals("audio") ? "audio/mpeg" : "video/mp4", null);
        root.child("threads").child(t).child("messages").child(id).child("is_pending").setValue(0);
        return Messaging.ok(m("s3key", out, "member_id", me));
    }

    static Object push(State st, Req r, String me) {
        String type = r.get("push_type", ""), caption = r.get("caption_type", "");
        if (!PUSH_TYPES.contains(type) || type.equals("caption") != caption.matches("photo|video"))
            return Messaging.fail("Unknown push_type " + type + " with caption_type " + caption);
        List<String> to = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(r.get("receivers", "[]")).getAsJsonArray()) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (st.members.containsKey(id) && !id.equals(me)) to.add(id);
        }
        st.record("pushes", m("sender", me, "push_type", type, "caption_type", caption, "text", r.get("text"), "title", r.get("title"),
                "receivers", to, "devices", Sns.devices(st, to), "thread", r.get("thread"), "chat_message_id", r.get("chat_message_id"),
                "mention_users_info", r.get("mention_users_info"), "at", State.now()));
        return Messaging.ok(m("receivers", to.size()));
    }
}
