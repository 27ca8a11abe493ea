/*
 * Loads a channel's child columns from the local xUtils database and refreshes them from the
 * server. Reads report through GetDataCallback synchronously. The refresh parses the reply,
 * replaces the stored rows for that channel and then reports through RequestDataCallback.
 */
package com.eldero.android.product.base.njjy.mvp;

import android.util.Log;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZwgkFragmentModel {
    /**
     * The database is opened in an instance initializer from the application's shared DaoConfig;
     * if that fails, db stays null.
     */
    private DbManager db; { try { db = x.getDb(MyApplication.daoConfig); } catch (DbException e) { e.printStackTrace(); } }
    private Callback.Cancelable mCancelable;

    public void getAllcolInfo(String channalid, ZwgkContract.GetDataCallback callback) {
        List<ColumnEntity.ResourceEntity> list;
        try {
            // Rows match on parid, so the query returns the columns whose parent is channalid.
            list = db.selector(ColumnEntity.ResourceEntity.class).where("parid", "=", channalid).findAll();
            // A null or empty result and a DbException both end in onDataNotAvailable, so
            // onDataLoaded always gets a non-empty list.
            if (list != null && list.size() > 0) {
                callback.onDataLoaded(list);
            } else {
                callback.onDataNotAvailable();
            }
        } catch (DbException e) {
            e.printStackTrace();
            callback.onDataNotAvailable();
        }

    }
public List<ColumnEntity.ResourceEntity> getchildecol(String channalid){
    // Starts as an empty list, so a DbException returns it; otherwise the query's own result is
    // returned.
    List<ColumnEntity.ResourceEntity> list = new ArrayList<>();
    try {
        list = db.selector(ColumnEntity.ResourceEntity.class).where("parid", "=", channalid).findAll();
    } catch (DbException e) {
        e.printStackTrace();
    }
    return list;
}
    public void reuqeustallcol(final String channalid, final ZwgkContract.RequestDataCallback callback) {
        String url = BaseRequestUrl.getInstance().getColUrl(channalid, "");
        RequestParams params = new RequestParams(url);
        Log.i("url","reuqeustallcol: ===="+url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Passing true makes the parser stamp each entry's channelid with channalid and
                // mark the leading entries as shown.
                ColumnEntity columnEntity = new ZwgkfragmentrResonParser().parseCol(result, channalid, true);
                // An empty answer, or one without a resource list, is a failure: the stored columns
                // stay.
                if (columnEntity == null || columnEntity.getResource() == null) {
                    callback.requestFailed("获取数据异常");
                    return;
                }
                try {

                    // The stored rows for this channel are deleted before the new ones are saved,
                    // so entries the server no longer sends disappear locally.
                    int chanid = Integer.parseInt(channalid);
                    db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", chanid));
                    db.save(columnEntity.getResource());
                } catch (DbException e) {
                    // A database failure is only printed, and requestSuccessed still runs with the
                    // parsed list.
                    e.printStackTrace();
                }
                callback.requestSuccessed(columnEntity.getResource());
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
        });
    }
}
