/*
 * Reads and refreshes the subscription data kept in two local tables, one for categories and one
 * for resources. Each request method sends a GET through get, whose Answer parses the reply,
 * rewrites the tables and calls the callback; parse and database errors become requestFailed, as
 * network errors do. Category and resource lists are replaced only when the server's flag differs
 * from the one saved in the preferences. The user's subscribed and pinned marks live in the
 * resource rows and are carried across each replacement, and local queries go through find.
 */
package com.eldero.android.product.base.subscribe.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubscribeModel {

    /** xUtils keeps one manager per config; getDb declares DbException. */
    private static DbManager db() throws DbException {
        return x.getDb(MyApplication.daoConfig);
    }

    /**
     * Lets query lambdas throw DbException, which find catches.
     */
    private interface Query<T> {
        List<T> find() throws DbException;
    }

    /**
     * Lets an answer handler throw the checked JSON and database exceptions, which get turns into
     * requestFailed.
     */
    private interface Answer {
        void read(JSONObject jo) throws JSONException, DbException;
    }

    /** Never null: an empty list when nothing is stored or the read fails. */
    private static <T> List<T> find(Query<T> query) {
        try {
            List<T> list = query.find();
            if (list != null) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<SubscribeClassifyEntity.ClassesBean> queryClassify() {
        // Ordered by row key, so categories appear in the order they were saved, which is the
        // order of the last answer.
        return find(() -> db().selector(SubscribeClassifyEntity.ClassesBean.class).orderBy("tid").findAll());
    }

    /** classid "" gives every resource. */
    public List<SubscribeEntity.ResourceBean> queryResource(String classid) {
        if ("".equals(classid)) {
            return find(() -> db().selector(SubscribeEntity.ResourceBean.class).orderBy("tid").findAll());
        }
        return find(() -> db().selector(SubscribeEntity.ResourceBean.class).where("classid", "=", classid).orderBy("tid").findAll());
    }

    /** The subscribed resources, the latest pinned first, then the unpinned ones. */
    public List<SubscribeEntity.ResourceBean> queryMy() {
        return find(() -> db().selector(SubscribeEntity.ResourceBean.class).where("subscribed", "=", true)
                .orderBy("topid", true).orderBy("tid").findAll());
    }

    /** Reports the categories only when their flag changed; otherwise the local table is current. */
    public void requestClassify(SubscribeConstract.RequestDataCallback<List<SubscribeClassifyEntity.ClassesBean>> callback) {
        // "-1" is sent before any flag is stored, so the first request downloads the categories
        // unless the server's own flag is "-1".
        final String oldflag = SPUtils.init().getString("bookcatesdimension", "-1");
        get(BaseRequestUrl.getInstance().getSubClassify(oldflag), callback, jo -> {
            String newflag = jo.optString("flag", "");
            // An empty or unchanged flag means there is no new list: the callback is not called,
            // and the view keeps what querySubClassify showed.
            if (!"".equals(newflag) && !newflag.equals(oldflag)) {
                JSONArray ja = jo.getJSONArray("classes");
                List<SubscribeClassifyEntity.ClassesBean> list = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject o = ja.getJSONObject(i);
                    list.add(new SubscribeClassifyEntity.ClassesBean(o.optString("classid", ""), o.optString("classname", "")));
                }
                // Deleting and then saving replaces the whole table. The flag is stored only after
                // the save, so a failing save leaves the old flag and the next request downloads
                // again.
                db().delete(SubscribeClassifyEntity.ClassesBean.class);
                db().save(list);
                SPUtils.init().put("bookcatesdimension", newflag);
                callback.requestSuccessed(queryClassify());
            }
        });
    }

    /** Replaces the resource table when its flag changed, keeping the user's marks, and reports those of classid. */
    public void requestResource(String classid, SubscribeConstract.RequestDataCallback<List<SubscribeEntity.ResourceBean>> callback) {
        final String oldflag = SPUtils.init().getString("bookcateslist", "-1");
        get(BaseRequestUrl.getInstance().getBookcates(oldflag), callback, jo -> {
            String newflag = jo.optString("flag", "");
            if (!"".equals(newflag) && !newflag.equals(oldflag)) {
                // Read before the delete below, so the user's marks can be copied onto the new
                // rows.
                List<SubscribeEntity.ResourceBean> old = queryResource("");
                JSONArray ja = jo.getJSONArray("resource");
                List<SubscribeEntity.ResourceBean> list = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    SubscribeEntity.ResourceBean bean = new SubscribeEntity.ResourceBean(ja.getJSONObject(i));
                    // Example: an old row for resource 7, subscribed with topid 2, makes the new
                    // row for 7 subscribed with topid 2. A resource missing from the new answer
                    // loses its row and its marks. The loop does not stop at a match, so with
                    // duplicate ids the last old row wins.
                    for (SubscribeEntity.ResourceBean o : old) {
                        if (o.getResourceid().equals(bean.getResourceid())) {
                            bean.setSubscribed(o.isSubscribed());
                            bean.setTopid(o.getTopid());
                        }
                    }
                    list.add(bean);
                }
                db().delete(SubscribeEntity.ResourceBean.class);
                db().save(list);
                SPUtils.init().put("bookcateslist", newflag);
            }
            // Unlike requestClassify, this reports every time, even when the flag had not changed.
            callback.requestSuccessed(queryResource(classid));
        });
    }

    /** Marks the user's subscriptions in the resource table and reports them. */
    public void requestMy(String loginId, SubscribeConstract.RequestDataCallback<List<SubscribeEntity.ResourceBean>> callback) {
        get(BaseRequestUrl.getInstance().getMyCateslist(loginId), callback, jo -> {
            JSONArray ja = jo.getJSONArray("resource");
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < ja.length(); i++) {
                // An entry without resourceid is collected as "".
                ids.add(ja.getJSONObject(i).optString("resourceid", ""));
            }
            // Only resources already in the local table can be marked; ids in the user's answer
            // that are not in the table add no rows.
            for (SubscribeEntity.ResourceBean bean : queryResource("")) {
                boolean subscribed = ids.contains(bean.getResourceid());
                // Rows whose mark already matches are left alone, so their pin order survives this
                // sync.
                if (subscribed != bean.isSubscribed()) {
                    mark(bean, subscribed);
                }
            }
            callback.requestSuccessed(queryMy());
        });
    }

    /** type 1 subscribes, 2 cancels; on success the stored row follows (unpinned). */
    public void requestAdd(String resourceId, String loginId, int type, SubscribeConstract.RequestDataCallback<Void> callback) {
        get(BaseRequestUrl.getInstance().getMyaddcates(resourceId, loginId, type), callback, jo -> {
            // Any other result, or none at all, reports the answer's message, or a fixed text when
            // it has no message.
            if ("success".equals(jo.optString("result"))) {
                SubscribeEntity.ResourceBean bean = db().selector(SubscribeEntity.ResourceBean.class).where("resourceid", "=", resourceId).findFirst();
                // A resource that is not stored locally still reports success; only the local mark
                // is skipped.
                if (bean != null) {
                    mark(bean, type == 1);
                }
                callback.requestSuccessed(null);
            } else {
                callback.requestFailed(jo.optString("message", "订阅失败"));
            }
        });
    }

    /**
     * topid is reset here, so a resource that is unsubscribed and then subscribed again comes back
     * unpinned.
     */
    private void mark(SubscribeEntity.ResourceBean bean, boolean subscribed) throws DbException {
        bean.setSubscribed(subscribed);
        bean.setTopid(0);
        // Updating only these two columns leaves the row's server fields untouched.
        db().update(bean, "subscribed", "topid");
    }

    /** Pinning is kept on this device only: a new pin goes above every earlier one. */
    public void stick(String resourceId, boolean stick) {
        try {
            SubscribeEntity.ResourceBean bean = db().selector(SubscribeEntity.ResourceBean.class).where("resourceid", "=", resourceId).findFirst();
            if (bean == null) {
                return;
            }
            // Unpinning stores 0, which queryMy sorts after every pin.
            int topid = 0;
            if (stick) {
                // The highest topid in the whole table plus one: with pins 2 and 1 present, the
                // new pin gets 3 and sorts first in queryMy. The bean found above means the table
                // has at least one row for findFirst.
                topid = db().selector(SubscribeEntity.ResourceBean.class).orderBy("topid", true).findFirst().getTopid() + 1;
            }
            bean.setTopid(topid);
            db().update(bean, "topid");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void get(String url, SubscribeConstract.RequestDataCallback<?> callback, Answer answer) {
        x.http().get(new RequestParams(url), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The handler runs inside the HTTP callback, so a bad reply or a database
                    // failure in it reaches the caller as requestFailed with the fixed error text.
                    answer.read(new JSONObject(result));
                } catch (JSONException | DbException e) {
                    e.printStackTrace();
                    callback.requestFailed("获取数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("获取数据异常");
            }
        });
    }
}
