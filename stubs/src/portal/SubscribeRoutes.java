// Stand-in for the portal's subscription interfaces (part of the portal stand-in server, not the real service).
package portal;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories and resources from subscribe.json; each user's subscriptions live in memory, first filled
 * from the file's subscribe_my rows.
 */
final class SubscribeRoutes {
    private static final String P = "/jmportal/interfaces/";
    private static final Map<String, Set<String>> MY = new HashMap<>();

    static void register(PortalServer s) {
        s.route(P + "bookcatesdimension.do", r -> flagged(r, "classes", PortalData.table("subscribe_classes")));
        s.route(P + "bookcateslist.do", r -> flagged(r, "resource", PortalData.table("subscribe_resources")));
        s.route(P + "mybookcateslist.do", r -> {
            JSONArray out = new JSONArray();
            synchronized (MY) {
                for (String id : my(r.param("loginid", ""))) {
                    out.put(resource(id));
                }
            }
            return Reply.json(new JSONObject().put("resource", out));
        });
        s.route(P + "mybookcates.do", r -> {
            String login = r.param("loginid", ""), id = r.param("resourceid", ""), type = r.param("type", "");
            String msg = null;
            synchronized (MY) {
                if (login.isEmpty() || "null".equals(login)) {
                    msg = "请先登录";
                } else if (resource(id) == null) {
                    msg = "资源不存在";
                } else if ("1".equals(type)) {
                    my(login).add(id);
                } else if (!"2".equals(type)) {
                    msg = "操作类型错误";
                } else if (!my(login).remove(id)) {
                    msg = "未订阅该资源";
                }
            }
            JSONObject o = new JSONObject().put("result", msg == null ? "success" : "fail");
            return Reply.json(msg == null ? o : o.put("message", msg));
        });
    }

    /** The flag is the table's fingerprint: a client that already holds it gets an empty list. */
    private static Reply flagged(Req r, String key, JSONArray table) throws Exception {
        String flag = Integer.toHexString(table.toString().hashCode());
        JSONArray rows = flag.equals(r.param("flag")) ? new JSONArray() : table;
        return Reply.json(new JSONObject().put("flag", flag).put(key, rows));
    }

    private static Set<String> my(String login) {
        return MY.computeIfAbsent(login, k -> {
            Set<String> ids = new LinkedHashSet<>();
            JSONArray seed = PortalData.table("subscribe_my");
            for (int i = 0; i < seed.length(); i++) {
                if (k.equals(seed.optJSONObject(i).optString("loginid"))) {
                    ids.add(seed.optJSONObject(i).optString("resourceid"));
                }
            }
            return ids;
        });
    }

    private static JSONObject resource(String id) {
        JSONArray all = PortalData.table("subscribe_resources");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optString("resourceid").equals(id)) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }
}
