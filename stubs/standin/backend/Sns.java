// Stand-in for AWS SNS (snsEndpoint): the Query-protocol platform-endpoint actions the push client calls, answered in the SDK's XML; signatures are ignored.
package standin.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.StandInServer.Raw;
import standin.backend.StandInServer.Req;

final class Sns implements StandInServer.Api {
    private static final List<String> KEYS = Arrays.asList("Token", "CustomUserData", "Enabled");

    public Object handle(Req r) {
        State st = StandInServer.state();
        String action = r.get("Action", ""), arn = r.get("EndpointArn", "");
        Map<String, String> ep = st.endpoints.get(arn);
        if (!"2010-03-31".equals(r.get("Version"))) return error(400, "InvalidParameter", "Unsupported Version " + r.get("Version"));
        switch (action) {
            case "CreatePlatformEndpoint": {
                String app = r.get("PlatformApplicationArn", ""), token = r.get("Token", "");
                if (!app.equals(st.config.getProperty("applicationArn")) || !app.contains(":app/"))
                    return error(404, "NotFound", "PlatformApplication does not exist: " + app);
                if (token.isEmpty()) return error(400, "InvalidParameter", "Invalid parameter: Token");
                for (Map.Entry<String, Map<String, String>> e : st.endpoints.entrySet())
                    if (e.getKey().startsWith(app.replace(":app/", ":endpoint/") + "/") && token.equals(e.getValue().get("Token")))
                        return xml(action, "<EndpointArn>" + esc(e.getKey()) + "</EndpointArn>");
                String id = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
                Map<String, String> attrs = new LinkedHashMap<>();
                attrs.put("Token", token);
                attrs.put("Enabled", "true");
                st.endpoints.put(id, attrs);
                return xml(action, "<EndpointArn>" + esc(id) + "</EndpointArn>");
            }
            case "GetEndpointAttributes": {
                if (ep == null) return error(404, "NotFound", "Endpoint does not exist");
                StringBuilder b = new StringBuilder("<Attributes>");
                for (Map.Entry<String, String> e : ep.entrySet())
                    b.append("<entry><key>").append(e.getKey()).append("</key><value>").append(esc(e.getValue())).append("</value></entry>");
                return xml(action, b.append("</Attributes>").toString());
            }
            case "SetEndpointAttributes": {
                if (ep == null) return error(404, "NotFound", "Endpoint does not exist");
                Map<String, String> set = new LinkedHashMap<>();
                for (int n = 1; r.get("Attributes.entry." + n + ".key") != null; n++) {
                    String k = r.get("Attributes.entry." + n + ".key"), v = r.get("Attributes.entry." + n + ".value", "");
                    if (!KEYS.contains(k) || k.equals("Token") && v.isEmpty() || k.equals("Enabled") && !v.matches("true|false"))
                        return error(400, "InvalidParameter", "Invalid parameter: Attributes Reason: " + k);
                    set.put(k, v);
                }
                ep.putAll(set);
                return xml(action, null);
            }
            case "DeleteEndpoint":
                st.endpoints.remove(arn);
                return xml(action, null);
            default:
                return error(400, "InvalidAction", "The action " + action + " is not valid for this endpoint.");
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Raw xml(String action, String result) {
        return Raw.text(200, "text/xml", "<" + action + "Response xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\">"
                + (result == null ? "" : "<" + action + "Result>" + result + "</" + action + "Result>")
                + "<ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></" + action + "Response>");
    }

    private static Raw error(int status, String code, String message) {
        return Raw.text(status, "text/xml", "<ErrorResponse xmlns=\"http://sns.amazonaws.com/doc/2010-03-31/\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + esc(message) + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }

    static List<String> devices(State st, Iterable<String> members) {
        List<String> out = new ArrayList<>();
        for (String id : members)
            for (Map.Entry<String, Map<String, String>> e : st.endpoints.entrySet()) {
                String data = e.getValue().getOrDefault("CustomUserData", "");
                if ("true".equals(e.getValue().get("Enabled")) && data.contains("\"memberId\":" + StandInServer.GSON.toJson(id))) out.add(e.getKey());
            }
        return out;
    }
}
