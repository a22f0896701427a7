// Stand-in for the CMLM servers (cmlmServerUrl, newCmlmServerUrl), the live-stream lambdas and the live-stream cloud functions.
package standin.backend;

import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.backend.State.Group;
import standin.backend.State.Member;
import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

import static standin.backend.StandInServer.m;

final class Cmlm implements StandInServer.Api {
    static Map<String, Object> ok(Object data) {
        return m("response", m("status", true, "message", "Success", "key", 200, "data", data));
    }

    static Map<String, Object> no(String message) {
        return m("response", m("status", false, "message", message, "key", 400, "data", new ArrayList<>()));
    }

    private static Map<String, Object> done(String message, Object data) {
        return m("response", m("status", true, "message", message, "key", 200, "data", data));
    }

    private static <T> List<T> page(List<T> list, int size, int page) {
        int per = Math.max(1, size), from = (Math.max(1, page) - 1) * per;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + per)));
    }

    private static List<Object> people(State st, List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) out.add(st.memberJson(id));
        return out;
    }

    public Object handle(Req r) {
        State st = StandInServer.state();
        String p = r.path, me = r.get("member_id", "");
        Group g = st.groups.get(r.i("group_id", -1));
        switch (p) {
            case "messaging-service/login-user": {
                Member x = st.members.get(r.get("username", ""));
                if (x == null || !x.password.equals(r.get("password"))) return no("Invalid username or password");
                return ok(Arrays.asList(m("session_key", st.session(x.id), "member_id", x.id)));
            }
            case "messaging-service/get-members-substatus": {
                List<Object> out = new ArrayList<>();
                for (String id : r.all("member_ids"))
                    if (st.members.containsKey(id)) out.add(m("member_id", id, "status", st.members.get(id).subscription));
                return ok(out);
            }
            case "media-service/get-free-contents": {
                List<Object> out = new ArrayList<>();
                String type = r.get("content_type", "");
                for (JsonElement e : st.arr("mediaContents")) {
                    JsonObject o = e.getAsJsonObject();
                    if (type.isEmpty() || o.get("content_type").getAsString().equalsIgnoreCase(type)) out.add(o);
                }
                return ok(out);
            }
            case "media-service/show-build-notes":
                return Catalog.buildNotes(st, r.get("version", ""));
            case "oauth/apps/get-latest-build":
                return Messaging.version(st, st.setting("APP_NAME", "ltdmessage"), r.get("platform", "android"), false);
            case "oauth/apps/upload-feedback":
                st.record("feedbacks", m("access_token", r.get("access_token"), "content", r.get("content"), "application_version", r.get("application_version"),
                        "app_name", r.get("app_name"), "os", r.get("os"), "hardware", r.get("hardware"), "at", State.now()));
                return done("Feedback received", m());
            case "connections/search-by-member":
                return st.members.containsKey(me) ? ok(people(st, Arrays.asList(me))) : no("No member found with id " + me);
            case "custom-groups/rename-existing-group": {
                String name = r.get("custom_group_name", "").trim();
                if (g == null) return no("Group not found");
                if (name.isEmpty() || taken(st, g.owner, name, g.id)) return no("Group name is empty or already used");
                g.name = name;
                return done("Group renamed", m("group_id", g.id));
            }
            case "custom-groups/delete-new-custom-group":
                if (g == null) return no("Group not found");
                st.groups.remove(g.id);
                return done("Group deleted", m("group_id", g.id));
            case "custom-groups/get-group-detail":
            case "custom-groups/get-broken-group-detail":
                return g == null ? no("Group not found") : ok(detail(st, g));
            case "custom-groups/rebuild-group":
                if (g == null) return no("Group not found");
                for (List<String> list : Arrays.asList(g.includeLos, g.includeUser, g.excludeLos))
                    list.removeIf(t -> r.all("member_ids").contains(State.last(t)));
                return done("Group rebuilt", m("group_id", g.id));
            case "custom-groups/get-all-group-members-paged":
            case "custom-groups/ltd/get-all-group-members-paged":
                if (g == null) return no("Group not found");
                return ok(m("group_name", g.name, "downline_users", people(st, page(new ArrayList<>(st.customMembers(g)), r.i("page_size", 100), r.i("page_number", 1)))));
            case "quick-chat/group-resolution":
                return st.members.containsKey(me) ? QuickChat.resolve(st, r, me) : no("Unknown member " + me);
            default:
        }
        Member who = st.members.get(me);
        if (who == null) return no("Unknown member " + me);
        switch (p) {
            case "connections/get-member-connections":
            case "connections/ltd/get-member-connections":
                return ok(people(st, page(who.connections, r.i("page_size", 100), r.i("page_no", 1))));
            case "connections/add-new-member-connection":
            case "connections/remove-member-connection": {
                String other = r.get("connection_member_id", "");
                if (!st.members.containsKey(other) || other.equals(me)) return no("No member found with id " + other);
                if (p.endsWith("remove-member-connection")) return who.connections.remove(other) ? done("Connection removed", m()) : no("Not a connection");
                if (who.connections.contains(other)) return no("Already a connection");
                who.connections.add(other);
                return done("Connection added", m());
            }
            case "custom-groups/get-all-groups":
            case "custom-groups/ltd/get-all-groups": {
                List<Object> sys = new ArrayList<>(), user = new ArrayList<>(), conn = new ArrayList<>();
                if (r.b("include_system")) for (JsonElement e : st.arr("systemGroups")) sys.add(st.sysJson(me, e.getAsJsonObject()));
                if (r.b("include_user_group")) for (Group c : st.groups.values()) if (c.owner.equals(me)) user.add(st.customJson(c));
                int n = who.connections.size();
                if (r.b("include_connections") && n > 0)
                    conn.add(m("group_name", st.connectionsName(), "groupName", st.connectionsName(), "group_size", n, "groupSize", n, "group_order", 0, "is_connection", true));
                return ok(m("system_groups", sys, "user_groups", user, "connections", conn));
            }
            case "custom-groups/create-new-custom-group":
            case "custom-groups/update-new-custom-group": {
                boolean update = p.endsWith("update-new-custom-group");
                if (update && (g == null || !g.owner.equals(me))) return no("Group not found");
                Group c = update ? g : new Group();
                String name = r.get("group_name", "").trim();
                if (name.isEmpty() || taken(st, me, name, update ? g.id : -1)) return no("Group name is empty or already used");
                Group def = new Group();
                def.owner = me;
                def.groups = r.all("groups_included");
                def.includeLos = r.all("include_los");
                def.includeUser = r.all("include_user");
                def.excludeLos = r.all("exclude_los");
                if (st.customMembers(def).isEmpty()) return no("A group needs at least one member");
                c.owner = me;
                c.name = name;
                c.groups = def.groups;
                c.includeLos = def.includeLos;
                c.includeUser = def.includeUser;
                c.excludeLos = def.excludeLos;
                if (!update) {
                    c.id = st.next();
                    c.order = c.id;
                    c.created = State.now();
                    st.groups.put(c.id, c);
                }
                return done(update ? "Group updated" : "Group created", m("group_id", c.id));
            }
            case "custom-groups/get-system-groups": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : st.arr("systemGroups")) out.add(st.sysJson(me, e.getAsJsonObject()));
                return ok(out);
            }
            case "custom-groups/get-frontline-with-los-stats": {
                JsonObject def = st.sysGroup(r.get("group_name", ""));
                String rule = def == null ? "los" : def.get("rule").getAsString();
                List<String> ids = rule.equals("los") || rule.equals("frontline") ? st.children(me) : st.groupMembers(me, def.get("name").getAsString());
                return ok(people(st, r.get("page_size") == null ? ids : page(ids, r.i("page_size", 1000), r.i("page_no", 1))));
            }
            case "custom-groups/get-secondary-frontline-with-los-stats":
                return ok(people(st, st.groupMembers(me, secondaryName(st))));
            case "custom-groups/get-system-groups-paged-members": {
                String name = r.get("group_name", "");
                List<String> ids = st.groupMembers(me, name);
                if (ids == null) return no("No such group " + name);
                return ok(m("group_name", name, "members", people(st, page(ids, r.i("page_size", 100), r.i("page_number", 1)))));
            }
            default:
                return Raw.json(404, no("No such call: " + p));
        }
    }

    private static String secondaryName(State st) {
        for (JsonElement e : st.arr("systemGroups"))
            if (e.getAsJsonObject().get("rule").getAsString().equals("secondary")) return e.getAsJsonObject().get("name").getAsString();
        return "";
    }

    private static boolean taken(State st, String owner, String name, int except) {
        for (Group c : st.groups.values()) if (c.owner.equals(owner) && c.id != except && c.name.equalsIgnoreCase(name)) return true;
        return false;
    }

    private static Map<String, Object> detail(State st, Group g) {
        Set<String> gone = st.departed(g);
        List<Object> sys = new ArrayList<>();
        for (String k : g.groups) {
            JsonObject d = st.sysGroup(k);
            if (d != null) sys.add(st.sysJson(g.owner, d));
        }
        Map<String, Object> out = m("group_id", g.id, "group_name", g.name, "groups", sys);
        String[] names = {"include_los", "include_user", "exclude_user"};
        List<List<String>> lists = Arrays.asList(g.includeLos, g.includeUser, g.excludeLos);
        for (int i = 0; i < 3; i++) {
            List<Object> rows = new ArrayList<>();
            for (String top : lists.get(i)) {
                Map<String, Object> o = st.memberJson(State.last(top));
                o.put("member_id", top);
                o.put("is_active", !gone.contains(State.last(top)));
                rows.add(o);
            }
            out.put(names[i], rows);
        }
        return out;
    }

    Object follow(Req r) {
        State st = StandInServer.state();
        String[] s = r.path.split("/");
        Member who = s.length > 2 ? st.members.get(s[1]) : null;
        if (who == null) return Raw.json(404, no("Unknown member"));
        if (s.length == 3 && s[2].equals("followers")) {
            List<Object> out = new ArrayList<>();
            for (Member x : st.members.values())
                if (x.following.containsKey(who.id)) out.add(person(st, x, x.following.get(who.id), !x.muted.contains(who.id)));
            return ok(m("my_followers", slice(out, r)));
        }
        if (s.length == 3 && s[2].equals("followings")) {
            List<Object> out = new ArrayList<>(), suggestions = new ArrayList<>();
            for (Map.Entry<String, String> f : who.following.entrySet())
                out.add(person(st, st.members.get(f.getKey()), f.getValue(), !who.muted.contains(f.getKey())));
            for (Member x : st.members.values())
                if (x.canGoLive && !x.id.equals(who.id) && !who.following.containsKey(x.id)) suggestions.add(person(st, x, null, false));
            return ok(m("followings", slice(out, r), "suggestions", suggestions));
        }
        Member target = s.length > 3 ? st.members.get(s[3]) : null;
        if (target == null || target == who || !s[2].equals("followings")) return Raw.json(404, no("Unknown member"));
        if (s.length == 4) {
            if (r.i("following_status", 0) == 1) who.following.putIfAbsent(target.id, State.now());
            else {
                who.following.remove(target.id);
                who.muted.remove(target.id);
            }
            return done("Following updated", m("target_member_id", target.id, "following_status", who.following.containsKey(target.id)));
        }
        if (!who.following.containsKey(target.id)) return no("Not following " + target.id);
        if (r.i("notification_status", 1) == 1) who.muted.remove(target.id);
        else who.muted.add(target.id);
        return done("Notifications updated", m("notification_status", !who.muted.contains(target.id)));
    }

    private static List<Object> slice(List<Object> list, Req r) {
        int from = Math.min(list.size(), Math.max(0, r.i("offset_value", 0)));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(1, r.i("limit_value", 50)))));
    }

    private static Map<String, Object> person(State st, Member x, String since, boolean notify) {
        return m("user_id", x.id, "first_name", x.firstName, "last_name", x.lastName, "following_since", since,
                "thumbnail_url", StandInServer.base() + "/s3/" + st.config.getProperty("destinationBucketUrl", "") + "/"
                        + st.config.getProperty("destinationBucketPrefix", "") + "profile_photos/" + x.id + "_m.jpg", "notification_status", notify);
    }

    Object newCmlm(Req r) {
        State st = StandInServer.state();
        if (!st.setting("CMLM_NEXT_GEN_X_API_KEY", "").equals(r.headers.getFirst("x-api-key")))
            return Raw.json(403, m("message", "Forbidden", "jobId", ""));
        String[] s = r.path.split("/");
        if (r.path.equals("push-api/notifications/notify-group") && r.json != null) {
            JsonObject b = r.json;
            Group g = st.groups.get(b.has("groupId") ? b.get("groupId").getAsInt() : -1);
            String sender = b.has("senderId") ? b.get("senderId").getAsString() : "";
            if (g == null || !g.owner.equals(sender)) return Raw.json(404, m("message", "No such group for " + sender, "jobId", ""));
            String job = "job-" + st.next();
            st.record("pushes", m("jobId", job, "sender", sender, "push_type", "live_stream", "group_id", g.id, "receivers", new ArrayList<>(st.customMembers(g)), "devices", Sns.devices(st, st.customMembers(g)),
                    "stream_id", b.has("streamId") ? b.get("streamId").getAsString() : "", "coBroadcasters", b.has("coBroadcasters") ? b.get("coBroadcasters").getAsString() : "", "at", State.now()));
            return m("message", "Notification queued for " + st.customMembers(g).size() + " members", "jobId", job);
        }
        if (s.length == 5 && s[0].equals("users") && s[2].equals("custom-group") && s[4].equals("co-broadcasters")) {
            Group g = st.groups.get(State.num(s[3], -1));
            if (g == null || !g.owner.equals(s[1])) return Raw.json(404, m("message", "No such group"));
            List<Object> out = new ArrayList<>();
            for (String id : st.customMembers(g)) {
                Member x = st.members.get(id);
                if (x.coBroadcaster && !id.equals(s[1])) out.add(m("member_id", id, "first_name", x.firstName, "last_name", x.lastName));
            }
            return out;
        }
        return Raw.json(404, m("message", "No such call: " + r.path));
    }

    Object lambda(Req r) throws Exception {
        State st = StandInServer.state();
        JsonObject b = r.json == null ? new JsonObject() : r.json;
        String key = b.has("x_api_key") ? b.get("x_api_key").getAsString() : "";
        if (key.isEmpty() || !(key.equals(st.setting("LIVESTREAM_API_KEY", "")) || key.equals(st.setting("BETA_LIVESTREAM_API_KEY", ""))))
            return Raw.json(403, m("status", false, "message", "Forbidden"));
        String arn = "arn:aws:ivs:us-east-1:000000000000:", media = StandInServer.base() + "/s3/";
        Map<String, Object> stage = b.has("stageArn") ? st.stages.get(b.get("stageArn").getAsString()) : null;
        switch (r.path) {
            case "create-stage": {
                if (!b.has("userId")) return Raw.json(400, m("status", false, "message", "userId is required"));
                String id = "stage/" + st.next(), token = stageToken(st, arn + id, b.get("userId").getAsString(), true);
                st.stages.put(arn + id, m("userId", b.get("userId").getAsString(), "userName", b.has("userName") ? b.get("userName").getAsString() : "",
                        "tokens", new ArrayList<>(Arrays.asList(token)), "state", "created", "created", State.now()));
                return m("stageArn", arn + id, "token", token, "status", true);
            }
            case "generate-cohost-token": {
                if (stage == null || "ended".equals(stage.get("state")) || !b.has("userId"))
                    return Raw.json(404, m("status", false, "message", "No such live stage or no userId"));
                String token = stageToken(st, b.get("stageArn").getAsString(), b.get("userId").getAsString(), false);
                @SuppressWarnings("unchecked") List<Object> tokens = (List<Object>) stage.get("tokens");
                tokens.add(token);
                stage.put("cohost:" + b.get("userId").getAsString(), token);
                return m("token", token, "status", true);
            }
            case "create-channel": {
                if (stage == null) return Raw.json(404, m("status", false, "message", "No such stage"));
                String id = String.valueOf(st.next());
                stage.put("channelArn", arn + "channel/" + id);
                stage.put("compositionArn", arn + "composition/" + id);
                stage.put("playbackUrl", media + st.config.getProperty("savedLiveStreamsBucket", "") + "/live/" + id + "/playlist.m3u8");
                stage.put("state", "live");
                stage.put("segments", 3);
                st.put(st.config.getProperty("savedLiveStreamsBucket", ""), "live/" + id + "/seg.ts", segment(), "video/mp2t", null);
                return m("channelArn", stage.get("channelArn"), "compositionArn", stage.get("compositionArn"), "playbackUrl", stage.get("playbackUrl"), "status", true);
            }
            case "configure-stream":
            case "end-stream": {
                String channel = b.has("channelArn") ? b.get("channelArn").getAsString() : "";
                Map<String, Object> found = null;
                for (Map<String, Object> x : st.stages.values()) if (channel.equals(x.get("channelArn"))) found = x;
                if (found == null) return Raw.json(404, m("status", false, "message", "No such channel"));
                String id = channel.substring(channel.lastIndexOf('/') + 1);
                if (r.path.equals("end-stream")) {
                    found.put("state", "ended");
                    found.put("ended", State.now());
                    return m("status", true);
                }
                found.put("ivsSavedStreamUrl", media + st.config.getProperty("savedLiveStreamsBucket", "") + "/" + id + "/playlist.m3u8");
                st.put(st.config.getProperty("savedLiveStreamsBucket", ""), id + "/seg.ts", segment(), "video/mp2t", null);
                st.put(st.config.getProperty("savedLiveStreamsBucket", ""), id + "/playlist.m3u8",
                        playlist(0, (Integer) found.get("segments"), true).getBytes(StandardCharsets.UTF_8), "application/vnd.apple.mpegurl", null);
                found.put("ivsStreamThumbnailUrl", media + st.config.getProperty("liveStreamThumbnailBucket", "") + "/" + id + "/thumb.jpg");
                return m("ivsSavedStreamUrl", found.get("ivsSavedStreamUrl"), "ivsStreamThumbnailUrl", found.get("ivsStreamThumbnailUrl"), "status", true);
            }
            default:
                return Raw.json(404, m("status", false, "message", "No such call: " + r.path));
        }
    }

    static Raw livePlaylist(State st, String url) {
        for (Map<String, Object> x : st.stages.values())
            if (url.equals(x.get("playbackUrl"))) {
                boolean ended = "ended".equals(x.get("state"));
                int n = ended ? (Integer) x.get("segments") : (Integer) x.merge("segments", 1, (a, b) -> (Integer) a + (Integer) b);
                return Raw.text(200, "application/vnd.apple.mpegurl", playlist(Math.max(0, n - 4), n, ended));
            }
        return null;
    }

    private static String playlist(int from, int to, boolean ended) {
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + from + "\n");
        for (int i = from; i < to; i++) b.append("#EXTINF:2.0,\nseg.ts?n=").append(i).append('\n');
        return b.append(ended ? "#EXT-X-ENDLIST\n" : "").toString();
    }

    private static byte[] segment() {
        byte[] ts = new byte[376];
        Arrays.fill(ts, (byte) 0xFF);
        byte[][] tables = {{0, 0, 1, (byte) 0xF0, 0}, {2, (byte) 0xFF, (byte) 0xFF, (byte) 0xF0, 0}};
        for (int t = 0; t < 2; t++) {
            int at = 188 * t, pid = t == 0 ? 0 : 0x1000, crc = 0xFFFFFFFF;
            byte[] sec = {tables[t][0], (byte) 0xB0, 13, 0, 1, (byte) 0xC1, 0, 0, tables[t][1], tables[t][2], tables[t][3], tables[t][4], 0, 0, 0, 0};
            for (int i = 0; i < 12; i++) {
                crc ^= (sec[i] & 0xFF) << 24;
                for (int k = 0; k < 8; k++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
            for (int i = 0; i < 4; i++) sec[12 + i] = (byte) (crc >> (24 - 8 * i));
            byte[] head = {0x47, (byte) (0x40 | pid >> 8), (byte) pid, 0x10, 0};
            System.arraycopy(head, 0, ts, at, 5);
            System.arraycopy(sec, 0, ts, at + 5, sec.length);
        }
        return ts;
    }

    private static String stageToken(State st, String stage, String user, boolean host) throws Exception {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        String head = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = enc.encodeToString(StandInServer.GSON.toJson(m("resource", stage, "jti", State.token().substring(0, 12), "user_id", user,
                "attributes", m("host", String.valueOf(host)), "iat", now, "exp", now + 12 * 3600)).getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(("standin:" + st.setting("LIVESTREAM_API_KEY", "")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return head + "." + body + "." + enc.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
    }

    Object functions(Req r) {
        State st = StandInServer.state();
        JsonObject d = r.json != null && r.json.has("data") ? r.json.getAsJsonObject("data") : new JsonObject();
        String id = d.has("member_id") ? d.get("member_id").getAsString() : "";
        if (!st.members.containsKey(id)) return Raw.json(404, m("data", m("message", "Unknown member " + id)));
        if (!r.path.equals("updateLiveUser") && !r.path.equals("updateLiveFollowingOrCustom")) return Raw.json(404, m("data", m("message", "No such function")));
        String action = d.has("action") ? d.get("action").getAsString() : null;
        if (r.path.equals("updateLiveFollowingOrCustom")) {
            boolean custom = Catalog.str(d, "stream_type").equals("custom");
            Group g = custom ? st.groups.get(State.num(Catalog.str(d, "group_id"), -1)) : null;
            if (custom && g == null) return Raw.json(404, m("data", m("message", "No such custom group")));
            DatabaseReference root = QuickChat.db(st, "liveStreamFbAppName", null);
            if (root == null) return Raw.json(503, m("data", m("message", "No live-stream database")));
            for (String f : custom ? st.customMembers(g) : Arrays.asList(Catalog.str(d, "followers").split(",")))
                if (!f.trim().isEmpty() && !f.trim().equals(id))
                    root.child(custom ? "LiveCustom" : "LiveFollowing").child(f.trim()).child(id).setValue("add".equals(action) ? State.now() : null);
        }
        return m("data", m("message", r.path + " done", "member_id", id, "action", action));
    }
}
