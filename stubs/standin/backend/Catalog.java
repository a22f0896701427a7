// Stand-in for the V2 server, the report server, the market list, the cloud config files, the emoji map and the pages the app opens.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.backend.State.Member;
import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

import static standin.backend.StandInServer.m;

final class Catalog {
    private static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static Map<String, Object> d(int code, List<?> values, String... messages) {
        return m("d", m("responseCode", m("value", code, "name", code == 0 ? "Success" : "Error"), "returnValueCount", values.size(),
                "returnValue", values, "messages", Arrays.asList(messages)));
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    private static JsonObject product(State st, String sku) {
        for (JsonElement e : st.arr("products")) if (str(e.getAsJsonObject(), "sku").equals(sku)) return e.getAsJsonObject();
        return null;
    }

    Object v2(Req r) {
        State st = StandInServer.state();
        Member who = st.members.get(r.get("ltdUserId", ""));
        switch (r.path) {
            case "Login": {
                Member x = st.members.get(str(r.json, "userName"));
                if (x == null || !x.password.equals(str(r.json, "password"))) return d(1, new ArrayList<>(), "Invalid member id or password.");
                List<Object> accounts = new ArrayList<>(Arrays.asList(m("userId", x.userId, "ltdUserId", x.id, "sessionKey", st.session(x.id), "firstName", x.firstName, "lastName", x.lastName)));
                for (Map<String, String> a : x.accounts)
                    accounts.add(m("userId", a.get("userId"), "ltdUserId", x.id, "sessionKey", st.session(x.id), "firstName", a.get("firstName"), "lastName", a.get("lastName")));
                return d(0, accounts);
            }
            case "GetAllGroups": {
                if (who == null) return d(1, new ArrayList<>(), "Unknown member");
                List<Object> out = new ArrayList<>();
                for (JsonElement e : st.arr("systemGroups")) {
                    String name = str(e.getAsJsonObject(), "name");
                    out.add(m("groupName", name, "groupType", "System", "groupSize", st.groupMembers(who.id, name).size()));
                }
                return d(0, out);
            }
            case "GetUserGroupMembersPaged": {
                List<String> ids = who == null ? null : st.groupMembers(who.id, r.get("groupName", ""));
                if (ids == null) return d(1, new ArrayList<>(), "Unknown member or group");
                int per = Math.max(1, r.i("pageSize", 100)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * per;
                List<Object> out = new ArrayList<>();
                for (String id : ids.subList(Math.min(from, ids.size()), Math.min(ids.size(), from + per))) {
                    Member x = st.members.get(id);
                    out.add(m("firstName", x.firstName, "lastName", x.lastName, "ltdUserId", x.id, "ltdid", x.id, "userId", x.userId));
                }
                return d(0, out);
            }
            default:
        }
        String member = st.sessions.get(r.get("sessionKey", str(r.json, "sessionKey")));
        if (member == null) return d(1, new ArrayList<>(), "Invalid or expired session key.");
        JsonObject p = product(st, r.get("sku", str(r.json, "sku")));
        switch (r.path) {
            case "GetAllProducts": {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : st.arr("products")) out.add(m("productName", str(e.getAsJsonObject(), "productName"), "sku", str(e.getAsJsonObject(), "sku")));
                return d(0, out);
            }
            case "GetProductDetails":
                return p == null ? d(1, new ArrayList<>(), "Unknown product.")
                        : Raw.text(200, "application/json; charset=utf-8", WITH_NULLS.toJson(d(0, Arrays.asList(p))));
            case "GetAvailableAudioCredits":
                return m("d", st.members.get(member).audioCredits);
            case "RequestProductPurchase":
            case "ConfirmProductPurchase":
            case "RedeemAudioCredit": {
                String text = r.path.equals("ConfirmProductPurchase") ? "Cart " + str(r.json, "cartId") + " is unpaid: no payment was taken, the order is not confirmed."
                        : r.path.equals("RedeemAudioCredit") ? "No paid audio credit is available to redeem." : "The order is unpaid: payment is not available.";
                st.record("purchases", m("member_id", member, "call", r.path, "request", r.json, "result", "unpaid", "at", State.now()));
                return d(1, Arrays.asList(m("messages", text, "cartId", "")), text);
            }
            default:
                return Raw.json(404, d(1, new ArrayList<>(), "No such call: " + r.path));
        }
    }

    Object report(Req r) {
        State st = StandInServer.state();
        if (r.path.equals("groups")) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.arr("reportGroups")) out.add(m("id", str(e.getAsJsonObject(), "id"), "name", str(e.getAsJsonObject(), "name")));
            return out;
        }
        JsonObject g = r.path.startsWith("groups/") ? st.reportGroup(r.path.substring(7)) : null;
        if (g == null) return Raw.json(404, m("message", "No such report: " + r.path));
        List<String> ids = State.strings(g, "members");
        String me = r.get("memberId", "");
        if (st.members.containsKey(me)) {
            List<String> reach = st.downline(me);
            reach.add(me);
            ids.retainAll(reach);
        }
        int skip = Math.min(ids.size(), Math.max(0, r.i("skip", 0)));
        List<Object> out = new ArrayList<>();
        for (String id : ids.subList(skip, Math.min(ids.size(), skip + Math.max(1, r.i("take", 50)))))
            out.add(m("firstName", st.members.get(id).firstName, "lastName", st.members.get(id).lastName, "memberId", id));
        return m("total", ids.size(), "results", out);
    }

    Object files(Req r) {
        State st = StandInServer.state();
        if (r.path.equals("livestream-users.json")) {
            List<String> live = new ArrayList<>(), custom = new ArrayList<>();
            for (Member x : st.members.values()) {
                if (x.canGoLive) live.add(x.id);
                if (x.canGoLiveWithCustom) custom.add(x.id);
            }
            return m("users_who_can_go_live", live, "users_who_can_go_live_with_custom", custom);
        }
        JsonObject files = st.obj("files");
        return files.has(r.path) ? files.get(r.path) : Raw.json(404, m("message", "No such file: " + r.path));
    }

    Object emoji(Req r) throws IOException {
        State st = StandInServer.state();
        if (r.path.equals("EmojiMap.json")) return st.arr("emojiMap");
        for (JsonElement set : st.arr("emojiMap"))
            for (JsonElement icon : set.getAsJsonObject().getAsJsonArray("icons")) {
                JsonObject o = icon.getAsJsonObject();
                if (!str(o, "url").endsWith("/emoji/" + r.path)) continue;
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D gr = img.createGraphics();
                gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                gr.setColor(Color.decode(str(o, "color")));
                gr.fillOval(2, 2, 60, 60);
                gr.setColor(Color.BLACK);
                gr.fillOval(18, 20, 8, 8);
                gr.fillOval(38, 20, 8, 8);
                gr.drawArc(18, 28, 28, 20, 200, 140);
                gr.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return new Raw(200, "image/png", out.toByteArray());
            }
        return Raw.json(404, m("message", "No such emoji file: " + r.path));
    }

    Object pages(Req r) {
        State st = StandInServer.state();
        if (r.path.equals("react/attached_sku")) {
            for (JsonElement e : st.arr("mediaContents"))
                if (str(e.getAsJsonObject(), "sku_id").equals(r.get("media_link_id", "")))
                    return html(200, str(e.getAsJsonObject(), "title"), str(e.getAsJsonObject(), "description"));
            return html(404, "Media not found", "No media link " + r.get("media_link_id", ""));
        }
        JsonObject pages = st.obj("pages");
        return pages.has(r.path) ? html(200, r.path, pages.get(r.path).getAsString()) : html(404, "Not found", "No page " + r.path);
    }

    static Raw buildNotes(State st, String version) {
        JsonObject notes = st.obj("buildNotes");
        return html(200, "Build notes " + version, notes.has(version) ? notes.get(version).getAsString() : "No build notes for version " + version + ".");
    }

    private static Raw html(int status, String title, String text) {
        String t = esc(title), b = esc(text).replace("\n", "<br>");
        return Raw.text(status, "text/html; charset=utf-8", "<html><head><title>" + t + "</title></head><body><h1>" + t + "</h1><p>" + b + "</p></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
