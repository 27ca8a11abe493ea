package portal;

import com.eldero.android.platform.utils.AESUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in routes for the login service (users in data/login.json, answer AES-encrypted with the
 * shared key) and for feedback (posts stored in the "feedback" table, listed back per device).
 */
class LoginRoutes {
    /** The key the app and the login service share. */
    private static final String KEY = "1234567812345678";

    static void register(PortalServer s) {
        s.route("/jmportal/interfaces/jisloginsecuritys.do", LoginRoutes::login);
        s.route("/jmportal/interfaces/feedback/uploadfeed.do", LoginRoutes::uploadfeed);
        s.route("/jmportal/interfaces/feedback/list.do", LoginRoutes::feedbackList);
    }

    private static Reply login(Req r) throws Exception {
        String name = r.param("loginname", "");
        String pass = AESUtil.Decrypt(r.param("password", ""), KEY);
        JSONObject answer = new JSONObject();
        JSONArray users = PortalData.table("loginusers");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (!u.getString("loginname").equals(name)) continue;
            JSONObject member = new JSONObject();
            if (u.getString("password").equals(pass)) {
                member = new JSONObject(u.toString());
                member.remove("password");
                member.put("result", "success").put("token", UUID.randomUUID().toString());
            } else {
                member.put("result", "fail").put("message", "密码错误，请重新输入");
            }
            answer.put("member", member);
        }
        if (answer.isNull("member")) answer.put("message", "用户不存在");
        return Reply.text(AESUtil.Encrypt(answer.toString(), KEY));
    }

    private static Reply uploadfeed(Req r) throws Exception {
        String content = r.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.json(new JSONObject().put("result", "false").put("message", "反馈内容不能为空"));
        }
        JSONArray feedback = PortalData.table("feedback");
        feedback.put(new JSONObject().put("iid", String.valueOf(feedback.length() + 1))
                .put("siteid", r.param("siteid", "1")).put("content", content)
                .put("contact", r.param("contact", "")).put("loginname", r.param("loginname", ""))
                .put("uuid", r.param("uuid", ""))
                .put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return Reply.json(new JSONObject().put("result", "true").put("message", "提交成功，感谢您的反馈"));
    }

    /** This device's (and login name's) feedback, newest first; sendtime/type page by time. */
    private static Reply feedbackList(Req r) throws Exception {
        String uuid = r.param("uuid", ""), loginname = r.param("loginname", "");
        String sendtime = r.param("sendtime", "");
        boolean older = "1".equals(r.param("type"));
        int count = Integer.parseInt(r.param("page", "10"));
        JSONArray feedback = PortalData.table("feedback");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = feedback.length() - 1; i >= 0 && rows.size() < count; i--) {
            JSONObject f = feedback.getJSONObject(i);
            String t = f.getString("createtime");
            if (!f.getString("uuid").equals(uuid) || !f.getString("loginname").equals(loginname)) continue;
            if (!sendtime.isEmpty() && (older ? t.compareTo(sendtime) >= 0 : t.compareTo(sendtime) <= 0)) continue;
            rows.add(f);
        }
        return Reply.json(new JSONObject().put("infolist", new JSONArray(rows)));
    }
}
