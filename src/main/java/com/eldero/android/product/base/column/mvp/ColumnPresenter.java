/*
 * Connects the column views to ColumnModel. The get methods read stored columns, the request
 * methods fetch from the network, and the results reach the view through the contract callbacks.
 * For a channel, a successful fetch reads storage again instead of showing the fetched list. For
 * sub-columns, the fetched list is shown directly. The view field is inherited from
 * BasePresenterImp.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenterImp;

import java.util.List;

public class ColumnPresenter extends BasePresenterImp<ColumnContract.View> implements ColumnContract.Presenter {
    /**
     * Each presenter creates its own model.
     */
    private ColumnModel model = new ColumnModel();

    @Override
    public void getAllcolInfo(String channelid, String isShow) {
        model.queryAllcol(channelid, isShow, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                view.showColumnList(list);
            }

            @Override
            public void onDataNotAvailable() {
                view.showNodataView();
            }
        });
    }

    @Override
    public void requestAllcolUrl(String channelid, String isShow) {
        model.requestAllcol(channelid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // The fetched list is ignored and the view is fed from storage instead. The stored
                // read applies the isShow filter, which requestAllcol is never given.
                getAllcolInfo(channelid, isShow);
            }

            @Override
            public void requestFailed(String msg) {
                // A failure only calls showNodataView, and each view decides there whether a list
                // already on screen stays.
                view.showNodataView();
            }
        });
    }

    @Override
    public void getCates(String parid) {
        model.queryCates(parid, new ColumnContract.GetDataCallback() {
            @Override
            public void onDataLoaded(List<ColumnEntity.ResourceEntity> list) {
                // An empty table waits for the network answer.
                if (list != null && list.size() > 0) {
                    view.showColumnList(list);
                }
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
    }

    @Override
    public void requestCates(String cateid) {
        model.requestCates(cateid, new ColumnContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<ColumnEntity.ResourceEntity> list) {
                // A null or empty answer is treated like a failure and leads to the no-data view.
                if (list != null && list.size() > 0) {
                    view.showColumnList(list);
                } else {
                    view.showNodataView();
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showNodataView();
            }
        });
    }
}
