package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

/** Start and home: splash.do, first.do (channels), chancates.do / cates.do (the shared cates table), cardinfolist.do, searchinfolist.do and the hot words. */
final class HomeRoutes {
    static void register(PortalServer s) {
        s.route("/jmportal/interfaces/splash.do", r -> {
            String today = LocalDate.now().toString();
            JSONArray pics = new JSONArray();
            JSONArray t = PortalData.table("splash");
            for (int i = 0; i < t.length(); i++) {
                JSONObject p = t.getJSONObject(i);
                if (p.optString("clienttype").equals(r.param("clienttype")) && p.optString("start").compareTo(today) <= 0 && p.optString("end").compareTo(today) >= 0)
                    pics.put(p);
            }
            return Reply.json(new JSONObject().put("flag", flag(pics)).put("pics", pics));
        });
        s.route("/jmportal/interfaces/first.do", r -> {
            JSONArray list = new JSONArray();
            JSONArray t = PortalData.table("channels");
            for (int i = 0; i < t.length(); i++)
                if (t.getJSONObject(i).optString("siteid").equals(r.param("siteid"))) list.put(t.get(i));
            return Reply.json(new JSONObject().put("channels", list));
        });
        s.route("/jmportal/interfaces/chancates.do", r -> columns("channelid", r.param("channelid"), null));
        // with a type: the direct sub-columns (type 2 with an orderid: those after it); without: the whole subtree
        s.route("/jmportal/interfaces/cates.do", r -> r.param("type") == null ? subtree(r.param("cateid"))
                : columns("parid", r.param("cateid"), "2".equals(r.param("type")) && !r.param("orderid", "").isEmpty() ? Integer.valueOf(r.param("orderid")) : null));
        // infos whose title holds the keyword (of one column when resourceid is given), page by page; the keyword counts as a hot word
        s.route("/jmportal/interfaces/searchinfolist.do", r -> {
            String word = r.param("keyword", ""), res = r.param("resourceid", "");
            if (!word.isEmpty()) hotword(word);
            int num = Integer.parseInt(r.param("num", "10"));
            return page(infos(i -> i.optString("infotitle").contains(word) && (res.isEmpty() || res.equals(i.optString("resourceid")))),
                    (Integer.parseInt(r.param("page", "1")) - 1) * num, num);
        });
        // a card's first infos ("page" of them); type 2 with an orderid: those after it
        s.route("/jmportal/interfaces/cardinfolist.do", r -> {
            String order = r.param("orderid", "");
            boolean after = "2".equals(r.param("type")) && !order.isEmpty();
            return page(infos(i -> i.optString("resourceid").equals(r.param("resourceid")) && (!after || i.optInt("orderid") < Integer.parseInt(order))),
                    0, Integer.parseInt(r.param("page", "2")));
        });
        s.route("/jrobot/search/plugin/wordranklist.do", r -> {
            java.util.List<JSONObject> l = new java.util.ArrayList<>();
            JSONArray t = PortalData.table("hotwords");
            for (int i = 0; i < t.length(); i++) l.add(t.getJSONObject(i));
            l.sort((a, b) -> b.optInt("count") - a.optInt("count"));
            JSONArray out = new JSONArray(l.subList(0, Math.min(l.size(), Integer.parseInt(r.param("size", "10")))));
            return Reply.json(new JSONObject().put("words", out));
        });
    }

    /** Infos of the shared infos table (newest orderid first) that pass the test. */
    private static java.util.List<JSONObject> infos(java.util.function.Predicate<JSONObject> test) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        JSONArray t = PortalData.table("infos");
        for (int i = 0; i < t.length(); i++) if (test.test(t.getJSONObject(i))) l.add(t.getJSONObject(i));
        l.sort((a, b) -> b.optInt("orderid") - a.optInt("orderid"));
        return l;
    }

    private static Reply page(java.util.List<JSONObject> l, int from, int count) throws Exception {
        return Reply.json(new JSONObject().put("infolist", new JSONArray(l.subList(Math.min(from, l.size()), Math.min(from + count, l.size())))));
    }

    private static Reply subtree(String id) throws Exception {
        JSONArray t = PortalData.table("cates"), list = new JSONArray();
        java.util.Set<String> ids = new java.util.HashSet<>(java.util.Collections.singleton(id));
        for (int before = -1; before != ids.size(); ) {
            before = ids.size();
            for (int i = 0; i < t.length(); i++)
                if (ids.contains(t.getJSONObject(i).optString("parid"))) ids.add(t.getJSONObject(i).optString("resourceid"));
        }
        for (int i = 0; i < t.length(); i++) if (ids.contains(t.getJSONObject(i).optString("parid"))) list.put(t.get(i));
        return Reply.json(new JSONObject().put("flag", flag(list)).put("resource", list));
    }

    private static Reply columns(String key, String id, Integer after) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray t = PortalData.table("cates");
        for (int i = 0; i < t.length(); i++) {
            JSONObject c = t.getJSONObject(i);
            if (c.optString(key).equals(id) && (after == null || c.optInt("orderid") > after)) list.put(c);
        }
        return Reply.json(new JSONObject().put("flag", flag(list)).put("resource", list));
    }

    private static synchronized void hotword(String word) throws Exception {
        JSONArray t = PortalData.table("hotwords");
        for (int i = 0; i < t.length(); i++)
            if (t.getJSONObject(i).optString("word").equals(word)) {
                t.getJSONObject(i).put("count", t.getJSONObject(i).optInt("count") + 1);
                return;
            }
        t.put(new JSONObject().put("word", word).put("count", 1));
    }

    /** Changes whenever the answer's rows change. */
    static String flag(JSONArray rows) {
        return Integer.toHexString(rows.toString().hashCode());
    }
}
