package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Info lists and reading (stand-in): infolist, infodetail, infocontent, pic, infocount, pushinfolist,
 * commentlist, commentadd; from the tables infos (push: 1 marks push messages) and comments.
 */
final class ReadingRoutes {
    private static final String P = "/jmportal/interfaces/";
    private static final Map<String, Integer> counts = new HashMap<>();
    /** Newest first: by topid, then orderid, then time. */
    private static final Comparator<JSONObject> ORDER = Comparator.<JSONObject>comparingInt(o -> o.optInt("topid"))
            .thenComparingInt(o -> o.optInt("orderid")).thenComparingLong(o -> o.optLong("time")).reversed();

    static void register(PortalServer s) {
        s.route(P + "infolist.do", r -> {
            List<String> ids = Arrays.asList(r.param("resourceid", "").split(","));
            JSONObject last = new JSONObject().put("topid", num(r.param("topid"))).put("orderid", num(r.param("orderid"))).put("time", num(r.param("time")));
            boolean more = "2".equals(r.param("type"));
            return list(o -> ids.contains(o.optString("resourceid")) && (!more || ORDER.compare(o, last) > 0), ORDER, num(r.param("page", "10")));
        });
        s.route(P + "pushinfolist.do", r -> {
            long before = "2".equals(r.param("type")) ? num(r.param("sendtime")) : Long.MAX_VALUE;
            return list(o -> o.optInt("push") == 1 && o.optLong("time") < before,
                    Comparator.<JSONObject>comparingLong(o -> o.optLong("time")).reversed(), num(r.param("page", "10")));
        });
        // by titleid, else the newest info of the resource
        s.route(P + "infodetail.do", r -> {
            String titleid = r.param("titleid", ""), rid = r.param("resourceid", "");
            return list(o -> titleid.isEmpty() ? o.optString("resourceid").equals(rid) : o.optString("infoid").equals(titleid), ORDER, 1);
        });
        s.route(P + "infocontent.do", r -> {
            JSONObject o = info(r.param("titleid"));
            if (o == null || !o.has("content")) return Reply.json(new JSONObject().put("message", "该信息暂无内容"));
            return Reply.json(new JSONObject().put("title", o.optString("infotitle")).put("titlesubtext", o.optString("titlesubtext"))
                    .put("source", o.optString("source")).put("time", o.optString("time")).put("content", o.optString("content"))
                    .put("downurl", "http://portal.example/share/" + o.optString("infoid")));
        });
        s.route(P + "pic.do", r -> {
            JSONObject o = info(r.param("titleid"));
            if (o == null || !o.has("pics")) return Reply.json(new JSONObject().put("message", "该图集暂无图片"));
            return Reply.json(new JSONObject().put("titletext", o.optString("infotitle")).put("pics", o.getJSONArray("pics"))
                    .put("downurl", "http://portal.example/share/" + o.optString("infoid")));
        });
        // each asking counts one more (type 1: visits)
        s.route(P + "infocount.do", r -> {
            String key = r.param("titleid") + "/" + r.param("type");
            JSONObject o = info(r.param("titleid"));
            synchronized (counts) {
                counts.merge(key, (o == null ? 0 : o.optInt("visits")) + 1, Integer::sum);
                return Reply.json(new JSONObject().put("count", String.valueOf(counts.get(key))));
            }
        });
        s.route(P + "commentlist.do", r -> {
            String titleid = r.param("titleid"), from = r.param("commentid", "");
            List<JSONObject> rows = rows("comments", o -> o.optString("titleid").equals(titleid)
                    && (from.isEmpty() || o.optLong("commentid") < Long.parseLong(from)));
            rows.sort(Comparator.<JSONObject>comparingLong(o -> o.optLong("commentid")).reversed());
            return Reply.json(new JSONObject().put("comments", new JSONArray(rows.subList(0, Math.min(rows.size(), (int) num(r.param("page", "10")))))));
        });
        s.route(P + "commentadd.do", r -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty() || info(r.param("titleid")) == null)
                return Reply.json(new JSONObject().put("result", "false").put("message", "评论失败"));
            JSONArray t = PortalData.table("comments");
            synchronized (t) {
                t.put(new JSONObject().put("titleid", r.param("titleid")).put("commentid", t.length() + 1).put("content", content)
                        .put("username", "网友").put("time", System.currentTimeMillis()));
            }
            return Reply.json(new JSONObject().put("result", "true"));
        });
    }

    private static long num(String s) {
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private static List<JSONObject> rows(String table, Predicate<JSONObject> keep) {
        JSONArray t = PortalData.table(table);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < t.length(); i++) if (keep.test(t.optJSONObject(i))) rows.add(t.optJSONObject(i));
        return rows;
    }

    private static JSONObject info(String infoid) {
        List<JSONObject> rows = rows("infos", o -> o.optString("infoid").equals(infoid));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Reply list(Predicate<JSONObject> keep, Comparator<JSONObject> order, long page) throws JSONException {
        List<JSONObject> rows = rows("infos", keep);
        rows.sort(order);
        return Reply.json(new JSONObject().put("infolist", new JSONArray(rows.subList(0, (int) Math.min(rows.size(), page)))));
    }
}
