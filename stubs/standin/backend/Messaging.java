// Stand-in for the messaging server (messagingServerUrl): signed form calls, Retrofit calls, quick-chat and live-stream pushes.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.backend.State.Folder;
import standin.backend.State.Member;
import standin.backend.State.Msg;
import standin.backend.State.Receipt;
import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

import static standin.backend.StandInServer.m;

/**
 * Answers messaging API calls against the shared in-memory State. handle strips an api/vN/ prefix
 * and a trailing slash, and treats a _method parameter of delete as DELETE. It serves version,
 * login, token and five-segment users/... live-stream calls before it requires a member named by
 * ltdid or member_id. Member calls are then matched as exact paths, then as folder and avatar
 * paths, and last as paths headed by one of the TYPES names, which lead to the list, sync,
 * older/newer, restore, resend, recall, status, reply and forward handlers. entries builds the
 * inbox and trash views from receipts and the sent and draft views from messages, sorted by
 * descending seq. Many changes are logged through State.act, and the list calls return
 * actionsSince for the client's latest_action_id.
 */
final class Messaging implements StandInServer.Api {
    private static final List<String> TYPES = Arrays.asList("received_messages", "messages", "draft_messages", "archived_received_messages");

    private static final class Entry {
        final int id, seq, folderId;
        final Msg msg;
        final Receipt rc;
        final String folder;

        Entry(int id, int seq, Msg msg, Receipt rc, String folder, int folderId) {
            this.id = id;
            this.seq = seq;
            this.msg = msg;
            this.rc = rc;
            this.folder = folder;
            this.folderId = folderId;
        }
    }

    static Map<String, Object> ok(Object data) {
        return m("success", true, "data", data);
    }

    static Map<String, Object> fail(String message) {
        return m("success", false, "message", message, "data", m());
    }

    public Object handle(Req r) {
        State st = StandInServer.state();
        String p = r.path.replaceFirst("^api/v\\d+/", "").replaceFirst("/$", "");
        String method = "delete".equalsIgnoreCase(r.get("_method", "")) ? "DELETE" : r.method;
        String[] s = p.split("/");
        switch (p) {
            case "versioned_applications/latest":
                return version(st, r.get("name", ""), r.get("platform", "android"), true);
            case "versioned_applications/show_build_notes":
                return Catalog.buildNotes(st, r.get("version", ""));
            case "v2_login":
                return ok(m("login_details", st.setting("V2_LOGIN_DETAILS", "")));
            case "auto_login": {
                Member x = st.members.get(r.get("select_member_id", r.get("user[username]", "")));
                return x == null || !x.password.equals(r.get("user[password]")) ? tokens(st, null) : tokens(st, x.id);
            }
            case "access_token": {
                JsonObject body = r.json != null ? r.json : r.get("user") == null ? new JsonObject() : m2j("{\"user\":" + r.get("user") + "}");
                JsonObject user = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
                String who = user.has("refresh_token") ? st.refreshTokens.remove(user.get("refresh_token").getAsString()) : null;
                return tokens(st, who);
            }
            default:
        }
        if (s[0].equals("users") && s.length == 5) return conference(st, r, s);
        String me = r.get("ltdid", r.get("member_id", ""));
        Member who = st.members.get(me);
        if (who == null) return Raw.json(404, fail("Unknown member " + me));
        switch (p) {
            case "signup":
                return m("success", true, "data", m("latest_action_id", st.latestAction(me), "inbox_id", who.inboxId,
                        "user_signature", who.signature, "settings", st.obj("settings")));
            case "user_signature":
                return m("success", true, "data", who.signature);
            case "update_user_signature":
                who.signature = r.get("user[signature]", "");
                st.act(me, "signature", "user_signature_updated", Arrays.asList("0"), "", -1);
                return ok(m("signature", who.signature));
            case "feedbacks":
                st.record("feedbacks", m("member_id", me, "content", r.get("feedback[content]"), "application_version", r.get("feedback[application_version]"),
                        "application_name", r.get("feedback[application_name]"), "os", r.get("feedback[os]"), "hardware", r.get("feedback[hardware]"),
                        "internet_connection", r.get("feedback[internet_connection]"), "at", State.now()));
                return ok(m());
            case "activities":
            case "exceptions":
                st.record(p, new LinkedHashMap<>(r.params));
                return ok(m());
            case "application_settings":
                return ok(m("settings", st.obj("settings")));
            case "reply_all_limit":
                return ok(m("reply_all_limit", State.num(st.setting("REPLY_ALL_LIMIT", "0"), 0)));
            case "folders":
                return "POST".equals(method) ? addFolder(st, me, r.get("name", "").trim()) : ok(m("folders", folders(st, me)));
            case "folders/reorder": {
                int order = 0;
                for (String id : r.all("folder_ids")) {
                    Folder f = st.folders.get(State.num(id, -1));
                    if (f != null && f.owner.equals(me)) f.order = ++order;
                }
                return ok(m("folders", folders(st, me)));
            }
            case "avatars":
                return avatar(st, me, r.files.get("profile_pic_file"));
            case "received_messages": {
                int unread = 0;
                for (Entry e : entries(st, me, "received_messages", -1)) if (!e.rc.read) unread++;
                return ok(m("unread_count", unread, "received_messages", items(st, page(entries(st, me, "received_messages", who.inboxId), r, 15))));
            }
            case "received_messages/older_irrespective_folder": {
                List<Entry> list = page(entries(st, me, "received_messages", -1), r, 100);
                return ok(m("message_count", list.size(), "received_messages", items(st, list)));
            }
            case "received_messages/search":
            case "messages/search": {
                String q = r.get("q", "").toLowerCase();
                List<Entry> found = new ArrayList<>();
                for (Entry e : entries(st, me, s[0], -1))
                    if ((e.msg.subject + " " + e.msg.body + " " + st.members.get(e.msg.owner).name()).toLowerCase().contains(q)) found.add(e);
                return ok(m(s[0], items(st, page(found, r, 15))));
            }
            case "received_messages/mark_as_read_bulk":
            case "received_messages/mark_as_unread_bulk": {
                boolean read = p.endsWith("_read_bulk");
                Set<String> ids = mine(st, me, r.all("received_message_ids"), false);
                for (String id : ids) st.receipts.get(Integer.valueOf(id)).read = read;
                st.act(me, "read", read ? "read_selected_messages" : "unread_selected_messages", ids, "", -1);
                return ok(m("received_message_ids", ids));
            }
            case "received_messages/set_bulk_folder": {
                Folder f = st.folders.get(r.i("folder_id", -1));
                if (f == null || !f.owner.equals(me)) return fail("No such folder");
                Set<String> ids = mine(st, me, r.all("received_message_ids"), false);
                for (String id : ids) move(st, st.receipts.get(Integer.valueOf(id)), f.id);
                st.act(me, "move", "change_folder_bulk", ids, f.title, f.id);
                return ok(m("folder_id", f.id));
            }
            case "received_messages/destroy_collection":
                return trash(st, me, mine(st, me, r.all("received_message_ids"), false), "delte_selected_messages");
            case "draft_messages/destroy_collection": {
                for (String id : r.all("draft_message_ids")) {
                    Msg d = st.drafts.get(State.num(id, -1));
                    if (d != null && d.owner.equals(me)) st.drafts.remove(d.id);
                }
                return ok(m());
            }
            case "received_messages/destroy_all": {
                Set<String> ids = new LinkedHashSet<>();
                for (Entry e : entries(st, me, "received_messages", folderOf(st, who, r))) ids.add(String.valueOf(e.id));
                trash(st, me, ids, "delte_selected_messages");
                return m("success", true, "data", m("deleted", ids.size()));
            }
            case "archived_received_messages/destroy_all": {
                int n = 0;
                for (Entry e : entries(st, me, "archived_received_messages", -1)) {
                    e.rc.purged = true;
                    n++;
                }
                return m("success", true, "data", m("deleted", n));
            }
            case "draft_messages/fetch_draft_messages": {
                List<Entry> list = new ArrayList<>();
                for (Entry e : entries(st, me, "draft_messages", -1)) if (r.all("message_ids").contains(String.valueOf(e.id))) list.add(e);
                return ok(m("draft_messages", items(st, list)));
            }
            case "messages": {
                if (!"POST".equals(method)) break;
                Msg d = st.drafts.get(State.num(r.get("message[id]", "0"), 0));
                return send(st, r, me, null, null, d != null && d.owner.equals(me) ? d : null);
            }
            case "draft_messages":
                if (!"POST".equals(method)) break;
                return saveDraft(st, r, me, null);
            case "quick_chat/send_push_notification":
                return QuickChat.push(st, r, me);
            case "quick_chat/encode_attachment":
                return QuickChat.encode(st, r, me);
            default:
        }
        if (s[0].equals("folders") && s.length == 2) return folder(st, who, State.num(s[1], -1), method, r.get("name", "").trim());
        if (s[0].equals("avatars") && s.length == 2 && "DELETE".equals(method)) return avatar(st, me, null);
        if (!TYPES.contains(s[0])) return Raw.json(404, fail("No such call: " + p));
        String type = s[0];
        if (s.length == 1 || s[1].equals("mobile_index"))
            return ok(m(type, items(st, page(entries(st, me, type, folderOf(st, who, r)), r, 15)), "actions_list", st.actionsSince(me, r.i("latest_action_id", 0))));
        if (s[1].equals("cross_platform_sync")) {
            Set<String> have = new TreeSet<>(), missing = new LinkedHashSet<>();
            for (Entry e : entries(st, me, type, folderOf(st, who, r))) have.add(String.valueOf(e.id));
            for (String id : r.all("message_ids")) if (!have.contains(id)) missing.add(id);
            return ok(m("missing_messages", missing));
        }
        int id = State.num(s[1], -1);
        if (s.length == 2) return single(st, r, me, type, id, method);
        String what = s[2];
        switch (what) {
            case "older":
            case "newer": {
                boolean newer = what.equals("newer");
                int rtf = r.i("ready_to_fetch_id", 0);
                List<Entry> list = new ArrayList<>();
                for (Entry e : entries(st, me, type, folderOf(st, who, r))) {
                    int c = rtf > 0 ? Integer.compare(e.seq, rtf) : Integer.compare(e.id, id);
                    if (newer ? c > 0 : c < 0) list.add(e);
                }
                if (!newer && list.size() > 15) list = list.subList(0, 15);
                return ok(m(type, items(st, list), "actions_list", st.actionsSince(me, r.i("latest_action_id", 0))));
            }
            case "restore": {
                Receipt rc = st.receipts.get(id);
                if (rc == null || !rc.owner.equals(me) || !rc.trashed || rc.purged) return fail("Message is not in trash");
                rc.trashed = false;
                move(st, rc, rc.folderId);
                st.act(me, "delete", null, Arrays.asList(String.valueOf(id)), "", -1);
                return ok(m("id", id));
            }
            case "resend":
            case "recall":
                return sentAction(st, me, id, what);
            case "recipient_status":
            case "recipients_group_detail":
                return delivery(st, r, me, type, id, what.equals("recipients_group_detail"));
            case "reply":
            case "reply_all":
            case "forward": {
                if (type.equals("draft_messages")) {
                    Msg d = st.drafts.get(id);
                    if (d == null || !d.owner.equals(me)) return fail("No such draft");
                    return send(st, r, me, what, d.parentId, d);
                }
                return send(st, r, me, what, id, null);
            }
            default:
                return Raw.json(404, fail("No such call: " + p));
        }
    }

    private static JsonObject m2j(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static Object version(State st, String name, String platform, boolean messaging) {
        JsonObject apps = st.obj("versions");
        JsonObject v = apps.has(name) && apps.getAsJsonObject(name).has(platform) ? apps.getAsJsonObject(name).getAsJsonObject(platform) : null;
        if (messaging) return v == null ? fail("No released version of " + name) : ok(m("versioned_application", m("versioned_application", v)));
        return v == null ? Cmlm.no("No released version of " + name) : Cmlm.ok(v);
    }

    private static Object tokens(State st, String member) {
        if (member == null) return Raw.json(401, m("response", m("status", false, "message", "Invalid credentials", "key", 498)));
        String access = State.token(), refresh = State.token();
        st.tokens.put(access, member);
        st.refreshTokens.put(refresh, member);
        Map<String, Object> auth = m("access_token", access, "refresh_token", refresh);
        return m("response", m("status", true, "message", "Success", "key", 200, "data", m("user", auth, "users", auth)));
    }

    private static List<Object> folders(State st, String me) {
        List<Folder> list = new ArrayList<>();
        for (Folder f : st.folders.values()) if (f.owner.equals(me)) list.add(f);
        list.sort((a, b) -> a.title.equals("Inbox") ? -1 : b.title.equals("Inbox") ? 1 : Integer.compare(a.order, b.order));
        List<Object> out = new ArrayList<>();
        for (Folder f : list) out.add(m("id", f.id, "title", f.title));
        return out;
    }

    private static Object addFolder(State st, String me, String name) {
        int count = 0;
        for (Folder f : st.folders.values()) {
            if (!f.owner.equals(me)) continue;
            if (f.title.equalsIgnoreCase(name)) return fail("A folder named " + name + " already exists");
            count++;
        }
        if (name.isEmpty()) return fail("Folder name is required");
        if (count - 1 >= State.num(st.setting("MAX_FOLDERS_LIMIT", "15"), 15)) return fail("Folder limit reached");
        return ok(m("folder_id", st.folder(me, name).id));
    }

    private static Object folder(State st, Member who, int id, String method, String name) {
        Folder f = st.folders.get(id);
        if (f == null || !f.owner.equals(who.id) || f.id == who.inboxId) return fail("No such folder");
        if ("DELETE".equals(method)) {
            Set<String> moved = new LinkedHashSet<>();
            for (Receipt rc : st.receipts.values())
                if (rc.folderId == id) {
                    move(st, rc, who.inboxId);
                    moved.add(String.valueOf(rc.id));
                }
            st.folders.remove(id);
            st.act(who.id, "move", "change_folder_bulk", moved, st.folders.get(who.inboxId).title, who.inboxId);
            return ok(m("folder_id", id));
        }
        for (Folder o : st.folders.values())
            if (o.owner.equals(who.id) && o.id != id && o.title.equalsIgnoreCase(name)) return fail("A folder named " + name + " already exists");
        if (name.isEmpty()) return fail("Folder name is required");
        f.title = name;
        return ok(m("folder_id", id));
    }

    private static int folderOf(State st, Member who, Req r) {
        Folder f = st.folders.get(r.i("folder_id", -1));
        return f != null && f.owner.equals(who.id) ? f.id : who.inboxId;
    }

    private static void move(State st, Receipt rc, int folderId) {
        rc.folderId = st.folders.containsKey(folderId) ? folderId : st.members.get(rc.owner).inboxId;
        rc.seq = st.next();
    }

    private static Set<String> mine(State st, String me, List<String> ids, boolean trashed) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : ids) {
            Receipt rc = st.receipts.get(State.num(id, -1));
            if (rc != null && rc.owner.equals(me) && rc.trashed == trashed && !rc.purged) out.add(String.valueOf(rc.id));
        }
        return out;
    }

    private static Object trash(State st, String me, Set<String> ids, String action) {
        for (String id : ids) st.receipts.get(Integer.valueOf(id)).trashed = true;
        st.act(me, "delete", ids.size() == 1 ? "delete_single_message" : action, ids, "", -1);
        return ok(m("received_message_ids", ids));
    }

    private static List<Entry> entries(State st, String me, String type, int folderId) {
        List<Entry> out = new ArrayList<>();
        if (type.equals("received_messages") || type.equals("archived_received_messages")) {
            boolean trash = type.startsWith("archived");
            for (Receipt rc : st.receipts.values())
                if (rc.owner.equals(me) && !rc.purged && rc.trashed == trash && (trash || folderId < 0 || rc.folderId == folderId))
                    out.add(new Entry(rc.id, rc.seq, rc.msg, rc, trash ? "Trash" : st.folders.get(rc.folderId).title, trash ? 0 : rc.folderId));
        } else {
            boolean drafts = type.equals("draft_messages");
            for (Msg x : (drafts ? st.drafts : st.msgs).values())
                if (x.owner.equals(me) && !x.senderDeleted && !x.recalled) out.add(new Entry(x.id, x.seq, x, null, drafts ? "Draft" : "Sent", 0));
        }
        out.sort((a, b) -> Integer.compare(b.seq, a.seq));
        return out;
    }

    private static List<Entry> page(List<Entry> list, Req r, int size) {
        int per = Math.max(1, r.i("per_page", size)), from = (Math.max(1, r.i("page", 1)) - 1) * per;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + per)));
    }

    private static List<Object> items(State st, List<Entry> list) {
        List<Object> out = new ArrayList<>();
        for (Entry e : list) out.add(m("folder_name", e.folder, "folder_id", e.folderId, "message", message(st, e)));
        return out;
    }

    private static Map<String, Object> message(State st, Entry e) {
        Msg x = e.msg;
        Set<Object> kinds = new LinkedHashSet<>();
        for (Map<String, Object> a : x.atts) kinds.add(a.get("attachment_type"));
        Map<String, Object> o = m("id", x.id, "subject", x.subject, "body", x.body, "sender_name", st.members.get(x.owner).name(),
                "sender_ltdid", x.owner, "private", x.priv, "urgent", x.urgent, "icon_type", kinds.isEmpty() ? "text" : kinds.size() == 1 ? kinds.iterator().next() : "multiple",
                "recipient_count", x.recipientCount, "can_reply_all", x.replyAll, "is_brodcasted", x.broadcast, "font_size", x.fontSize,
                "created_at", x.created, "updated_at", x.updated, "ready_to_fetch_id", e.seq, "attachments", x.atts,
                "reply_to_id", x.replyTo, "forwarded_from_id", x.forwardedFrom);
        if (e.rc != null) o.put("received", m("id", e.rc.id, "read", e.rc.read, "at", e.rc.at));
        if (x.draft) o.put("draft_message_detail", m("recipients", x.recipients, "message_type", x.type, "parent_id", x.parentId));
        return o;
    }

    private static Msg parse(State st, Req r, String me) {
        Msg x = new Msg();
        x.owner = me;
        x.subject = r.get("message[subject]", "");
        x.body = r.get("message[body]", "");
        x.priv = r.b("message[private]");
        x.urgent = r.b("message[urgent]");
        x.replyAll = r.b("message[can_reply_all]");
        try {
            x.fontSize = Double.parseDouble(r.get("message[font_size]", "0"));
        } catch (NumberFormatException e) {
            x.fontSize = 0;
        }
        x.users = r.all("recipient_users[]");
        x.groups = r.all("recipient_groups[]");
        x.customGroups = r.all("recipient_custom_groups[]");
        x.reportGroups = r.all("recipient_report_groups[]");
        x.broadcast = !x.groups.isEmpty() || !x.reportGroups.isEmpty();
        Map<String, Object> a = null;
        for (String[] kv : r.pairs) {
            if (!kv[0].startsWith("attachments[][")) continue;
            String f = kv[0].substring(14, kv[0].length() - 1);
            if (a == null || a.containsKey(f)) {
                a = new LinkedHashMap<>();
                a.put("id", st.next());
                x.atts.add(a);
            }
            a.put(f, f.equals("file_size") ? (Object) State.num(kv[1], 0) : kv[1]);
        }
        for (Map<String, Object> att : x.atts) att.putIfAbsent("s3key", att.getOrDefault("weblink", att.getOrDefault("sku", "")));
        return x;
    }

    private static Object send(State st, Req r, String me, String kind, Integer parentRef, Msg draft) {
        Msg x = parse(st, r, me);
        if (kind != null) {
            Msg parent = parentRef == null ? null : st.resolve(parentRef, me);
            if (parent == null || parent.recalled)
                return m("success", false, "message", "The original message no longer exists", "data", m("source_deleted", true));
            if (kind.equals("reply_all") && !parent.replyAll && !parent.owner.equals(me)) return fail("Reply all is not allowed on this message");
            if (kind.equals("forward")) x.forwardedFrom = parent.id;
            else x.replyTo = parent.id;
            if (kind.startsWith("reply") && x.users.isEmpty() && x.groups.isEmpty() && x.customGroups.isEmpty() && x.reportGroups.isEmpty()) {
                Set<String> to = new LinkedHashSet<>();
                to.add(parent.owner);
                if (kind.equals("reply_all")) for (Receipt rc : st.receipts.values()) if (rc.msg == parent && !rc.purged) to.add(rc.owner);
                if (to.size() > 1) to.remove(me);
                x.users.addAll(to);
            }
        }
        String err = st.deliver(x);
        if (err != null) return fail(err);
        if (draft != null) st.drafts.remove(draft.id);
        return ok(m("id", x.id, "messages", m("id", x.id)));
    }

    private static Object saveDraft(State st, Req r, String me, Msg old) {
        Msg x = parse(st, r, me);
        x.draft = true;
        x.type = r.get("draft_message_detail[message_type]", "NEW");
        x.recipients = r.get("draft_message_detail[recipients]", "");
        x.parentId = r.get("parent_id") == null ? null : r.i("parent_id", 0);
        x.viaSent = r.b("via_sent");
        JsonObject rec = m2j(x.recipients);
        if (rec.has("users")) x.recipientCount += rec.getAsJsonArray("users").size();
        if (rec.has("groups"))
            for (JsonElement g : rec.getAsJsonArray("groups")) {
                JsonObject o = g.getAsJsonObject();
                x.recipientCount += o.has("groupSize") ? o.get("groupSize").getAsInt() : 1;
            }
        x.id = old != null ? old.id : st.next();
        x.created = old != null ? old.created : State.now();
        x.updated = State.now();
        x.seq = st.next();
        st.drafts.put(x.id, x);
        return ok(m("id", x.id, "draft_messages", m("id", x.id)));
    }

    private static Object single(State st, Req r, String me, String type, int id, String method) {
        if (type.equals("draft_messages") && "PUT".equals(method)) {
            Msg d = st.drafts.get(id);
            return d == null || !d.owner.equals(me) ? fail("No such draft") : saveDraft(st, r, me, d);
        }
        if (type.equals("messages")) {
            Msg x = st.msgs.get(id);
            if (x == null || !x.owner.equals(me) || x.senderDeleted) return fail("No such message");
            if ("DELETE".equals(method)) {
                x.senderDeleted = true;
                return ok(m("id", id));
            }
            return ok(m("message", m("message", message(st, new Entry(x.id, x.seq, x, null, "Sent", 0)))));
        }
        Receipt rc = st.receipts.get(id);
        boolean archived = type.startsWith("archived");
        if (rc == null || !rc.owner.equals(me) || rc.purged || rc.trashed != archived || !"DELETE".equals(method)) return fail("No such message");
        if (archived) rc.purged = true;
        else return trash(st, me, new LinkedHashSet<>(Arrays.asList(String.valueOf(id))), "delete_single_message");
        return ok(m("id", id));
    }

    private static Object sentAction(State st, String me, int id, String what) {
        Msg x = st.msgs.get(id);
        if (x == null || !x.owner.equals(me) || x.recalled) return fail("No such message");
        for (Receipt rc : st.receipts.values()) {
            if (rc.msg != x) continue;
            List<String> ids = Arrays.asList(String.valueOf(rc.id));
            if (what.equals("recall")) {
                if (!rc.purged) st.act(rc.owner, "delete", "delete_single_message", ids, "", -1);
                rc.purged = true;
            } else {
                st.act(rc.owner, "delete", null, ids, "", -1);
                st.act(rc.owner, "read", "unread_selected_messages", ids, "", -1);
                rc.purged = rc.trashed = rc.read = false;
                rc.at = State.now();
                move(st, rc, rc.folderId);
            }
        }
        x.recalled = what.equals("recall");
        return m("success", true, "data", m("id", id));
    }

    private static Object delivery(State st, Req r, String me, String type, int id, boolean detail) {
        Msg x = null;
        if (type.equals("messages")) x = st.msgs.get(id) != null && st.msgs.get(id).owner.equals(me) ? st.msgs.get(id) : null;
        else if (st.receipts.containsKey(id) && st.receipts.get(id).owner.equals(me)) x = st.receipts.get(id).msg;
        if (x == null) return fail("No such message");
        String group = r.get("group_name");
        Map<String, int[]> groups = new LinkedHashMap<>();
        List<Object> out = new ArrayList<>();
        for (Receipt rc : st.receipts.values()) {
            if (rc.msg != x) continue;
            Map<String, Object> row = m("name", st.members.get(rc.owner).name(), "ltdid", rc.owner, "read", rc.read, "deleted", rc.trashed || rc.purged, "is_group", false, "recipient_count", 1);
            if (detail ? group != null && group.equals(rc.via) : rc.via == null) out.add(row);
            else if (!detail) {
                int[] c = groups.computeIfAbsent(rc.via, k -> new int[2]);
                c[0]++;
                if (rc.read) c[1]++;
            }
        }
        for (Map.Entry<String, int[]> g : groups.entrySet())
            out.add(m("name", g.getKey(), "ltdid", "", "read", g.getValue()[0] == g.getValue()[1], "deleted", false, "is_group", true, "recipient_count", g.getValue()[0]));
        if (detail && r.get("per_page") != null) {
            int per = r.i("per_page", 100), from = (Math.max(1, r.i("page", 1)) - 1) * per;
            out = from >= out.size() ? new ArrayList<>() : new ArrayList<>(out.subList(from, Math.min(out.size(), from + per)));
        }
        return ok(m("statuses", out));
    }

    private static Object avatar(State st, String me, byte[] photo) {
        String dest = st.config.getProperty("destinationBucketUrl", ""), dp = st.config.getProperty("destinationBucketPrefix", ""), main = st.config.getProperty("s3BucketUrl", "");
        String[] keys = {dest + "/" + dp + "profile_photos/" + me + "_m.jpg", dest + "/" + dp + "profile_photos/" + me + "_t.jpg",
                main + "/profile_photos/" + me + "_m.jpg", main + "/profile_photos/" + me + "_t.jpg"};
        if (photo == null) {
            boolean had = false;
            for (String k : keys) had |= st.objects.remove(k) != null;
            return had ? ok(m()) : fail("No profile picture");
        }
        if (photo.length == 0) return fail("profile_pic_file is required");
        for (String k : keys) st.put(k.substring(0, k.indexOf('/')), k.substring(k.indexOf('/') + 1), photo, "image/jpeg", null);
        return ok(m("url", StandInServer.base() + "/s3/" + keys[0]));
    }

    private static Object conference(State st, Req r, String[] s) {
        Member host = st.members.get(s[1]);
        if (host == null) return Raw.json(404, m("success", false, "application", "ltdmessage", "message", "Unknown member " + s[1], "data", ""));
        if (s[4].equals("enable_hls"))
            return m("success", true, "application", "ltdmessage", "message", "HLS enabled", "data", StandInServer.base() + "/s3/" + st.config.getProperty("savedLiveStreamsBucket", "") + "/live/" + s[3] + "/playlist.m3u8");
        List<String> to = new ArrayList<>();
        for (Member x : st.members.values()) if (x.following.containsKey(host.id) && !x.muted.contains(host.id)) to.add(x.id);
        st.record("pushes", m("sender", host.id, "push_type", "live_stream", "conference_id", s[3], "conference_alias", r.get("conference_alias"),
                "stream_id", r.get("stream_id"), "member_name", r.get("member_name"), "receivers", to, "devices", Sns.devices(st, to), "at", State.now()));
        return m("success", true, "application", "ltdmessage", "message", "Live stream notification sent", "data", String.valueOf(to.size()));
    }
}
