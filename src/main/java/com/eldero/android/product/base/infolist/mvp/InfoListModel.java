package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.product.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The info table (column lists, favorites, push messages) and the requests of the info endpoints.
 */
public class InfoListModel {
    private DbManager db;

    public InfoListModel() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public interface CountCallback {
        void onCount(String count);
    }

    /**
     * An xUtils callback whose steps do nothing unless overridden; make it anonymous so that xUtils
     * sees the result type.
     */
    public static class HttpCallback<T> implements Callback.CommonCallback<T> {
        @Override
        public void onSuccess(T result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * Stored infos of one kind in the order they came (favorites newest first), of one column when
     * resourceId is not null, at most count of them (0: all); empty when none.
     */
    public List<InfoListEntity.InfoEntity> query(String resourceId, int kind, int count) {
        List<InfoListEntity.InfoEntity> list = null;
        try {
            list = db.selector(InfoListEntity.InfoEntity.class).where(where(resourceId, kind))
                    .orderBy("tid", kind == InfoListEntity.KIND_FAVORITE).limit(count).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Replaces the stored infos of one kind (and column); infos read before stay read.
     */
    public void save(String resourceId, int kind, List<InfoListEntity.InfoEntity> list) {
        try {
            List<String> readIds = new ArrayList<>();
            List<InfoListEntity.InfoEntity> old = db.selector(InfoListEntity.InfoEntity.class).where(where(resourceId, kind)).and("isread", "=", true).findAll();
            for (int i = 0; old != null && i < old.size(); i++) {
                readIds.add(old.get(i).getInfoId());
            }
            db.delete(InfoListEntity.InfoEntity.class, where(resourceId, kind));
            for (InfoListEntity.InfoEntity entity : list) {
                entity.setRead(readIds.contains(entity.getInfoId()));
            }
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** A new condition each time: a selector adds its own conditions to the one it gets. */
    private static WhereBuilder where(String resourceId, int kind) {
        WhereBuilder where = WhereBuilder.b("kind", "=", kind);
        return resourceId == null ? where : where.and("resourceid", "=", resourceId);
    }

    public void markRead(String infoId) {
        try {
            db.update(InfoListEntity.InfoEntity.class, WhereBuilder.b("infoid", "=", infoId), new KeyValue("isread", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean isCollected(String infoId) {
        try {
            return db.selector(InfoListEntity.InfoEntity.class).where("kind", "=", InfoListEntity.KIND_FAVORITE).and("infoid", "=", infoId).count() > 0;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void collect(InfoListEntity.InfoEntity entity) {
        try {
            entity.setKind(InfoListEntity.KIND_FAVORITE);
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void cancelCollect(String infoId) {
        try {
            db.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("kind", "=", InfoListEntity.KIND_FAVORITE).and("infoid", "=", infoId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets one of the list endpoints and hands over its infos of the given kind.
     */
    public void request(String url, int kind, InfoListConstract.RequestDataCallback callback) {
        x.http().get(new RequestParams(url), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.requestSuccessed(InfoListEntity.parse(result, kind));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("当前网络不给力");
            }
        });
    }

    /**
     * infocount: the count of one info (type 1: its visits); nothing is reported on failure.
     */
    public void requestCount(String url, CountCallback callback) {
        x.http().get(new RequestParams(url), new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    callback.onCount(new JSONObject(result).optString("count", "0"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
