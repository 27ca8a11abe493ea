package portal;

import com.fenghj.android.utilslibrary.EncryptUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JS-SDK's open platform (www.open.example/jmopen): the web app's key/secret check (signed with
 * udid, uniquecode and tokenuuid) and the use reports, stored in table "jssdkreports"; and a light-app
 * page with an echo endpoint for the page's requests.
 */
final class JssdkRoutes {
    static void register(PortalServer s) {
        s.route("/jmopen/interfaces/getkeysecret.do", r -> {
            String token = EncryptUtils.encryptMD5ToString(r.param("uniquecode") + "YOUR_TOKEN_SALT" + r.param("udid"));
            JSONObject app = app("appUrl", r.param("appUrl"));
            if (app == null || !token.equalsIgnoreCase(r.param("tokenuuid", ""))) return Reply.text("false");
            return Reply.json(new JSONObject(app.toString()).put("result", "true"));
        });
        s.route("/jmopen/interfaces/senduserinfo.do", r -> {
            JSONObject app = app("key", r.param("key"));
            boolean ok = app != null && !app.optString("key").isEmpty() && app.optString("secret").equals(r.param("secret"));
            if (ok) PortalData.table("jssdkreports").put(new JSONObject(r.params()).put("appUrl", app.optString("appUrl")));
            return Reply.json(new JSONObject().put("result", String.valueOf(ok)));
        });
        s.route("/lightapp/echo.do", r -> Reply.json(new JSONObject().put("method", r.method)
                .put("params", new JSONObject(r.params())).put("token", r.header("token"))));
        s.route("/lightapp/", r -> {
            JSONObject app = app("appUrl", "http://" + r.host + r.path);
            if (app == null) return Reply.status(404, "no page " + r.path);
            return Reply.bytes(("<html><head><title>" + app.optString("name") + "</title></head><body>"
                    + "<a href=\"guide.pdf\">guide.pdf</a> <a href=\"back\">back</a>"
                    + "<script src=\"cordova.js\"></script><script>document.addEventListener('deviceready',function(){"
                    + "cordova.exec(function(d){document.body.append(JSON.stringify(d))},null,'RequestPlugin','request',"
                    + "['http://www.open.example/lightapp/echo.do','{\"q\":\"1\"}','']);});</script></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    private static JSONObject app(String field, String value) throws Exception {
        JSONArray t = PortalData.table("jssdkapps");
        for (int i = 0; value != null && i < t.length(); i++)
            if (value.equals(t.getJSONObject(i).optString(field))) return t.getJSONObject(i);
        return null;
    }
}
