package portal;

import org.json.JSONArray;
import org.json.JSONObject;

/** version.do (BaseConfig.update): the newest version of the asking client type and whether it is newer than the asker's. */
final class VersionRoutes {
    static void register(PortalServer s) {
        s.route("/jmportal/interfaces/version.do", r -> {
            JSONArray t = PortalData.table("versions");
            JSONObject newest = null;
            for (int i = 0; i < t.length(); i++) {
                JSONObject v = t.getJSONObject(i);
                if (v.optString("clienttype").equals(r.param("clienttype")) && (newest == null || compare(v, newest.optString("version")) > 0))
                    newest = v;
            }
            boolean update = newest != null && compare(newest, r.param("version", "0")) > 0;
            JSONObject o = update ? new JSONObject(newest.toString()) : new JSONObject();
            return Reply.json(o.put("result", update ? "true" : "false").put("message", update ? "有新版本" : "已是最新版本"));
        });
    }

    private static int compare(JSONObject v, String version) {
        String[] a = v.optString("version").split("\\."), b = version.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
