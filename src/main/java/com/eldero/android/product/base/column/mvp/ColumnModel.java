/*
 * Data access for columns: it reads them from the local xUtils database, fetches them from the
 * server, and writes changes back. The request methods send the last stored change flag for the
 * id. When the server answers with a different flag, they store the new flag, replace the matching
 * rows and report the new list. The query methods answer from the table sorted by orderid. The
 * update methods write on a new thread and do not notify the caller.
 */
package com.eldero.android.product.base.column.mvp;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.njjy.mvp.ZwgkfragmentrResonParser;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnModel {

    /**
     * Opened once per ColumnModel instance from the application's db config. Every method below
     * reads or writes through this manager, and it stays null if opening fails.
     */
    private DbManager db; { try { db = x.getDb(MyApplication.daoConfig); } catch (DbException e) { e.printStackTrace(); } }

    /**
     * isShow 是否可见标识为空时查询全部栏目
     */
    public void queryAllcol(String channelid,String isShow,ColumnContract.GetDataCallback callback){
        try {
            List<ColumnEntity.ResourceEntity> list;
            if(isShow == null || "".equals(isShow)){
                list = db.selector(ColumnEntity.ResourceEntity.class).where("channelid", "=", channelid).orderBy("orderid").findAll();
            }else {
                list = db.selector(ColumnEntity.ResourceEntity.class).where("channelid","=",channelid).and("isShow","=",isShow).orderBy("orderid").findAll();
            }
            // A null list and an empty list both count as no data.
            if(list !=null && list.size()>0){
                callback.onDataLoaded(list);
            }else {
                callback.onDataNotAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void queryCates(String parid, ColumnContract.GetDataCallback callback) {
        try {
            List<ColumnEntity.ResourceEntity> list = db.selector(ColumnEntity.ResourceEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            // Passes the query result on as it is, without the null or empty check that
            // queryAllcol does.
            callback.onDataLoaded(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 按父栏目id获取子栏目集合数据，无数据时返回空集合
     */
    public List<ColumnEntity.ResourceEntity> getFatherColInfo(String parid) {
        List<ColumnEntity.ResourceEntity> list;
        try {
            list = db.selector(ColumnEntity.ResourceEntity.class).where("parid", "=", parid).orderBy("orderid").findAll();
            if(list!=null && list.size()>0){
                return list;
            }else {
                list = new ArrayList<>();
                return list;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        list = new ArrayList<>();
        return list;
    }



    public void requestAllcol(final String id, ColumnContract.RequestDataCallback callback) {
        // The flag is stored per channel under "chancates_" plus the id, and "-1" stands in when
        // none is stored yet. For example, the first request sends "-1"; if the server answers
        // "5", then "5" is stored and the rows are replaced.
        final String oldflag = SPUtils.init().getString("chancates_" + id, "-1");
        String url = BaseRequestUrl.getInstance().getAllcolUrl(id,oldflag);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnEntity columnEntity = new ZwgkfragmentrResonParser().parseCol(result,id,true);
                if (columnEntity == null) {//空的应答
                    callback.requestFailed("获取数据异常");
                    return;
                }
                String newflag = columnEntity.getFlag();
                // When the returned flag equals the one sent, nothing is written and neither
                // callback method is called.
                if(newflag!=null && !newflag.equals(oldflag)){//栏目有变动，更新栏目表
                    SPUtils.init().put("chancates_" + id,newflag);
                    try {
                        // Deleting first makes the saved list the channel's only rows, so columns
                        // the server dropped disappear from later queryAllcol results.
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", id));
                        db.save(columnEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    callback.requestSuccessed(columnEntity.getResource());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error reports the same message as an answer that parses to null.
                callback.requestFailed("获取数据异常");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Works like requestAllcol, but uses the preference key "cates_" plus the id and replaces rows
     * by cateid. It also calls requestSuccessed even when the flag is unchanged.
     */
    public void requestCates(final String id,ColumnContract.RequestDataCallback callback) {
        final String oldflag = SPUtils.init().getString("cates_" + id, "-1");
        String strUrl = BaseRequestUrl.getInstance().getCardColUrl(id,oldflag,"1","");
        RequestParams params = new RequestParams(strUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnEntity columnEntity = new ZwgkfragmentrResonParser().parseCol(result,id,false);
                if (columnEntity == null) {//空的应答
                    callback.requestFailed("获取数据异常");
                    return;
                }
                String newflag = columnEntity.getFlag();
                if(newflag!=null && !newflag.equals(oldflag)){//栏目有变动，更新栏目表
                    SPUtils.init().put("cates_" + id,newflag);
                    try {
                        db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("cateid", "=", id));
                        db.save(columnEntity.getResource());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                callback.requestSuccessed(columnEntity.getResource());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed("获取数据异常");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**更新栏目表中栏目的是否可见的属性
     * @param resourceEntity 要更新的栏目
     * @param channelid  栏目所属频道id
     */
    public void updateIsShow(ColumnEntity.ResourceEntity resourceEntity,String channelid) {
        // Runs on a new thread so the database I/O stays off the caller's thread. The method
        // returns before the write finishes.
        new Thread(() -> {
            try {
                // Removes the rows for this resource in the channel before saving, so the saved
                // entity replaces them.
                db.delete(ColumnEntity.ResourceEntity.class,WhereBuilder.b("resourceid","=",resourceEntity.getResourceId()).and("channelid","=",channelid));
                db.save(resourceEntity);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void updateOrderId(final List<ColumnEntity.ResourceEntity> list, final String channelid) {
        // Deletes only the channel's rows with isShow "1"; rows with any other isShow value are
        // kept. The list is then saved with orderid set to each entry's index. For example, [A, B,
        // C] is saved with orderid 0, 1 and 2.
        new Thread(() -> {
            try {
                db.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid).and("isShow","=","1"));
                for (int i = 0; i < list.size(); i++) {
                    ColumnEntity.ResourceEntity resourceEntity = list.get(i);
                    // Changes the caller's entity objects in place, from the background thread.
                    resourceEntity.setOrderid(i);
                }
                db.save(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
