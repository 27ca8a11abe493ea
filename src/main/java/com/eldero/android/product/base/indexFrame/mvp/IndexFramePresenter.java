/*
 * Loads the home channels from two sources. getChannelsList reads the channels table ordered by
 * orderid. requestChannelsList fetches first.do, parses the channels array, replaces the table and
 * passes the list on. The boolean sent to the view tells whether the list came from storage or
 * from the network.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFramePresenter extends BasePresenterImp<IndexFrameContract.View> implements IndexFrameContract.Presenter {
    @Override
    public void getChannelsList() {
        List<IndexFrameEntity.ChannelsBean> list = null;
        try {
            // A failed read is only logged, and the view then receives null instead of a list.
            list = x.getDb(MyApplication.daoConfig).selector(IndexFrameEntity.ChannelsBean.class).orderBy("orderid").findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.showChannelsList(list, false);
    }

    @Override
    public void requestChannelsList() {
        x.http().get(new RequestParams(BaseRequestUrl.getInstance().getChannleUrl()), new InfoListModel.HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<IndexFrameEntity.ChannelsBean> list = new ArrayList<>();
                try {
                    // Any parse error, including a missing channels key, goes to onError, so the
                    // view gets the same toast as for a network failure.
                    JSONArray ja = new JSONObject(result).getJSONArray("channels");
                    for (int i = 0; i < ja.length(); i++) {
                        // The array index becomes orderid, so the saved table keeps the server's
                        // order; the third channel gets orderid 2.
                        list.add(new IndexFrameEntity.ChannelsBean(ja.getJSONObject(i), i));
                    }
                } catch (Exception e) {
                    onError(e, false);
                    return;
                }
                // Only a usable list replaces the stored channels.
                if (list.size() > 0) {
                    try {
                        DbManager db = x.getDb(MyApplication.daoConfig);
                        // Deleting before saving means channels the server dropped do not stay in
                        // the table. A failure here is only logged, and the fresh list is still
                        // shown.
                        db.delete(IndexFrameEntity.ChannelsBean.class);
                        db.save(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty parsed list still reaches the view, while storage keeps the old
                // channels.
                view.showChannelsList(list, true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.showToast("获取频道失败");
            }
        });
    }
}
