// Stand-in backend state: members, groups, folders, messages, sessions, S3 objects and SNS endpoints, seeded from seed.json.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import static standin.backend.StandInServer.GSON;
import static standin.backend.StandInServer.m;

final class State {
    static final class Member {
        String id, password, firstName, lastName, userId, sponsor, secondarySponsor, pinLevel = "", signature = "";
        int subscription, audioCredits;
        boolean coBroadcaster, canGoLive, canGoLiveWithCustom;
        List<String> connections = new ArrayList<>(), folders = new ArrayList<>();
        List<Map<String, String>> accounts = new ArrayList<>();
        transient int inboxId;
        transient final Map<String, String> following = new LinkedHashMap<>();
        transient final Set<String> muted = new HashSet<>();

        String name() {
            return firstName + " " + lastName;
        }
    }

    static final class Group {
        int id, order;
        String owner, name, created;
        List<String> groups = new ArrayList<>(), includeLos = new ArrayList<>(), includeUser = new ArrayList<>(), excludeLos = new ArrayList<>();
    }

    static final class Folder {
        int id, order;
        String owner, title;
    }

    static final class Msg {
        int id, seq, recipientCount;
        String owner, subject = "", body = "", created, updated, type = "NEW", recipients = "";
        Integer replyTo, forwardedFrom, parentId;
        boolean priv, urgent, replyAll, broadcast, senderDeleted, recalled, draft, viaSent;
        double fontSize;
        List<Map<String, Object>> atts = new ArrayList<>();
        List<String> users = new ArrayList<>(), groups = new ArrayList<>(), customGroups = new ArrayList<>(), reportGroups = new ArrayList<>();
    }

    static final class Receipt {
        int id, seq, folderId;
        Msg msg;
        String owner, at, via;
        boolean read, trashed, purged;
    }

    static final class Action {
        int id, folderId;
        String owner, kind, name, folder;
        List<String> ids;
    }

    static final class Obj {
        byte[] data;
        String type, etag, modified;
    }

    static final class Upload {
        String bucket, key, type;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    final JsonObject seed;
    final Properties config;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<Integer, Folder> folders = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Msg> msgs = new LinkedHashMap<>(), drafts = new LinkedHashMap<>();
    final Map<Integer, Receipt> receipts = new LinkedHashMap<>();
    final List<Action> actions = new ArrayList<>();
    final Map<String, String> sessions = new LinkedHashMap<>(), tokens = new LinkedHashMap<>(), refreshTokens = new LinkedHashMap<>();
    final Map<String, List<Object>> records = new LinkedHashMap<>();
    final Map<String, Obj> objects = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> stages = new LinkedHashMap<>();
    final Map<String, Map<String, String>> endpoints = new LinkedHashMap<>();
    private int nextId = 100;

    State(String text, Properties config) {
        this.config = config;
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (Member x : GSON.fromJson(seed.get("members"), Member[].class)) members.put(x.id, x);
        for (Member x : members.values()) {
            x.inboxId = folder(x.id, "Inbox").id;
            for (String f : x.folders) folder(x.id, f);
        }
        for (Group g : GSON.fromJson(seed.get("customGroups"), Group[].class)) {
            g.id = next();
            g.created = now();
            groups.put(g.id, g);
        }
        for (JsonElement e : arr("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg x = new Msg();
            x.owner = o.get("from").getAsString();
            x.subject = o.get("subject").getAsString();
            x.body = o.get("body").getAsString();
            x.users = strings(o, "to");
            x.groups = strings(o, "groups");
            x.broadcast = !x.groups.isEmpty();
            deliver(x);
        }
    }

    int next() {
        return ++nextId;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonArray arr(String k) {
        return seed.has(k) ? seed.getAsJsonArray(k) : new JsonArray();
    }

    JsonObject obj(String k) {
        return seed.has(k) ? seed.getAsJsonObject(k) : new JsonObject();
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsString());
        return out;
    }

    String setting(String k, String def) {
        JsonObject s = obj("settings");
        return s.has(k) ? s.get(k).getAsString() : def;
    }

    void record(String kind, Object what) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(what);
    }

    Folder folder(String owner, String title) {
        Folder f = new Folder();
        f.id = next();
        f.order = f.id;
        f.owner = owner;
        f.title = title;
        folders.put(f.id, f);
        return f;
    }

    String session(String member) {
        String key = token();
        sessions.put(key, member);
        return key;
    }

    List<String> children(String id) {
        List<String> out = new ArrayList<>();
        for (Member x : members.values()) if (id.equals(x.sponsor)) out.add(x.id);
        return out;
    }

    List<String> downline(String id) {
        List<String> out = new ArrayList<>(children(id));
        for (int i = 0; i < out.size(); i++) out.addAll(children(out.get(i)));
        return out;
    }

    JsonObject sysGroup(String nameOrKey) {
        for (JsonElement e : arr("systemGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("name").getAsString().equalsIgnoreCase(nameOrKey) || g.get("key").getAsString().equals(nameOrKey)) return g;
        }
        return null;
    }

    String connectionsName() {
        return seed.get("connectionsGroupName").getAsString();
    }

    List<String> groupMembers(String owner, String name) {
        Member o = members.get(owner);
        if (o == null) return null;
        if (connectionsName().equalsIgnoreCase(name)) return new ArrayList<>(o.connections);
        JsonObject g = sysGroup(name);
        if (g == null) return null;
        List<String> out = new ArrayList<>();
        switch (g.get("rule").getAsString()) {
            case "los":
                return downline(owner);
            case "frontline":
                return children(owner);
            case "secondary":
                for (Member x : members.values()) if (owner.equals(x.secondarySponsor)) out.add(x.id);
                return out;
            case "account":
                out.add(owner);
                return out;
            case "sponsor":
                if (o.sponsor != null) out.add(o.sponsor);
                return out;
            default:
                return out;
        }
    }

    static String last(String top) {
        String[] p = top.split("-");
        for (int i = p.length - 1; i >= 0; i--) if (!p[i].isEmpty() && !p[i].equalsIgnoreCase("S")) return p[i];
        return top;
    }

    Set<String> customMembers(Group g) {
        Set<String> out = new LinkedHashSet<>();
        for (String k : g.groups) {
            JsonObject d = sysGroup(k);
            if (d != null) out.addAll(groupMembers(g.owner, d.get("name").getAsString()));
        }
        for (String t : g.includeLos) {
            out.add(last(t));
            out.addAll(downline(last(t)));
        }
        for (String t : g.excludeLos) {
            out.remove(last(t));
            out.removeAll(downline(last(t)));
        }
        for (String t : g.includeUser) out.add(last(t));
        out.retainAll(members.keySet());
        return out;
    }

    Set<String> departed(Group g) {
        Member o = members.get(g.owner);
        Set<String> reach = new HashSet<>(downline(g.owner)), out = new LinkedHashSet<>();
        reach.add(g.owner);
        reach.addAll(o.connections);
        for (JsonElement e : arr("systemGroups")) reach.addAll(groupMembers(g.owner, e.getAsJsonObject().get("name").getAsString()));
        for (String t : g.includeLos) if (!reach.contains(last(t))) out.add(last(t));
        for (String t : g.includeUser) if (!reach.contains(last(t))) out.add(last(t));
        return out;
    }

    Map<String, Object> memberJson(String id) {
        Member x = members.get(id);
        if (x == null) return m("member_id", id, "ltdid", id, "ltdUserId", id, "firstName", "", "lastName", "", "first_name", "", "last_name", "");
        return m("member_id", id, "ltdid", id, "ltdUserId", id, "memberId", id, "userId", x.userId, "firstName", x.firstName,
                "lastName", x.lastName, "first_name", x.firstName, "last_name", x.lastName, "pin_level", x.pinLevel,
                "no_of_downlines", downline(id).size(), "has_frontline", !children(id).isEmpty(), "is_secondary", x.secondarySponsor != null);
    }

    Map<String, Object> sysJson(String owner, JsonObject d) {
        String name = d.get("name").getAsString();
        int key = d.get("key").getAsInt(), size = groupMembers(owner, name).size();
        return m("key", key, "group_key", key, "group_name", name, "groupName", name, "group_size", size, "groupSize", size,
                "group_order", key, "groupType", "System");
    }

    Map<String, Object> customJson(Group g) {
        boolean broken = !departed(g).isEmpty();
        int size = customMembers(g).size();
        return m("group_id", g.id, "group_name", g.name, "groupName", g.name, "group_size", size, "groupSize", size,
                "group_order", g.order, "is_broken", broken, "is_active", !broken, "created_by", g.owner, "timestemp", g.created);
    }

    JsonObject reportGroup(String idOrName) {
        for (JsonElement e : arr("reportGroups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsString().equals(idOrName) || g.get("name").getAsString().equalsIgnoreCase(idOrName)) return g;
        }
        return null;
    }

    String deliver(Msg x) {
        Map<String, String> to = new LinkedHashMap<>();
        for (String g : x.groups) {
            List<String> ids = groupMembers(x.owner, g);
            if (ids != null) for (String id : ids) to.putIfAbsent(id, g);
        }
        for (String c : x.customGroups) {
            Group g = groups.get(num(c, -1));
            if (g != null && g.owner.equals(x.owner)) for (String id : customMembers(g)) to.putIfAbsent(id, g.name);
        }
        for (String c : x.reportGroups) {
            JsonObject g = reportGroup(c);
            if (g != null) for (String id : strings(g, "members")) to.putIfAbsent(id, g.get("name").getAsString());
        }
        for (String u : x.users) to.put(u, null);
        to.keySet().retainAll(members.keySet());
        if (to.isEmpty()) return "No valid recipients";
        x.id = next();
        x.seq = x.id;
        x.created = x.updated = now();
        x.recipientCount = to.size();
        msgs.put(x.id, x);
        for (Map.Entry<String, String> e : to.entrySet()) {
            Receipt r = new Receipt();
            r.id = r.seq = next();
            r.msg = x;
            r.owner = e.getKey();
            r.via = e.getValue();
            r.folderId = members.get(r.owner).inboxId;
            r.at = x.created;
            receipts.put(r.id, r);
        }
        return null;
    }

    Msg resolve(int ref, String me) {
        Receipt r = receipts.get(ref);
        if (r != null && r.owner.equals(me) && !r.purged) return r.msg;
        Msg x = msgs.get(ref);
        if (x == null) return null;
        if (x.owner.equals(me)) return x;
        for (Receipt c : receipts.values()) if (c.msg == x && c.owner.equals(me) && !c.purged) return x;
        return null;
    }

    void act(String owner, String kind, String name, Collection<String> ids, String folder, int folderId) {
        for (Iterator<Action> it = actions.iterator(); it.hasNext(); ) {
            Action a = it.next();
            if (a.owner.equals(owner) && a.kind.equals(kind)) {
                a.ids.removeAll(ids);
                if (a.ids.isEmpty()) it.remove();
            }
        }
        if (name == null || ids.isEmpty()) return;
        Action a = new Action();
        a.id = next();
        a.owner = owner;
        a.kind = kind;
        a.name = name;
        a.ids = new ArrayList<>(ids);
        a.folder = folder;
        a.folderId = folderId;
        actions.add(a);
    }

    List<Object> actionsSince(String owner, int since) {
        List<Object> out = new ArrayList<>();
        for (Action a : actions)
            if (a.owner.equals(owner) && a.id > since)
                out.add(m("id", a.id, "name", a.name, "candidate_ids", String.join(",", a.ids), "candidate_folder", a.folder, "folder_id", a.folderId));
        return out;
    }

    int latestAction(String owner) {
        int max = 0;
        for (Action a : actions) if (a.owner.equals(owner)) max = Math.max(max, a.id);
        return max;
    }

    void put(String bucket, String key, byte[] data, String type, String etag) {
        Obj o = new Obj();
        o.data = data;
        o.type = type;
        o.etag = etag == null ? md5(data) : etag;
        o.modified = now();
        objects.put(bucket + "/" + key, o);
        String dst = config.getProperty("destinationBucketUrl", ""), sp = config.getProperty("sourceBucketPrefix", ""), dp = config.getProperty("destinationBucketPrefix", "");
        if (dst.isEmpty() || dst.equals(bucket)) return;
        if (bucket.equals(config.getProperty("nonEncodedSourceBucketUrl")) && key.startsWith(sp)) put(dst, dp + key.substring(sp.length()), data, type, null);
        else if (bucket.equals(config.getProperty("encodedSourceBucketUrl"))) {
            String ext = key.contains("/thumb/") ? null : key.startsWith("audios/") ? ".mp3" : key.startsWith("videos/") ? ".mp4" : null;
            int dot = key.lastIndexOf('.');
            put(dst, dp + (ext == null || dot < 0 ? key : key.substring(0, dot) + ext), data, ext == null ? type : ext.equals(".mp3") ? "audio/mpeg" : "video/mp4", null);
        }
    }
}
