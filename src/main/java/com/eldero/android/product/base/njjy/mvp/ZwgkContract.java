/*
 * Contract for the column screen. The presenter either reads a channel's child columns from the
 * local database, reporting through GetDataCallback, or refreshes them from the server, reporting
 * through RequestDataCallback. The outcome reaches the view's methods.
 */
package com.eldero.android.product.base.njjy.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

public class ZwgkContract {
    public interface View extends BaseView {
        void showColumnList(List<ColumnEntity.ResourceEntity> resource);
        void noShowColumnList(List<ColumnEntity.ResourceEntity> resource);

        void showNodataView();

        void getdb();
    }

    public interface Presenter extends BasePresenter<View> {
        void getAllcolInfo(String channelid);
        void reuqeustallcol(String channel);
    }

    public interface RequestDataCallback {

        void requestSuccessed(List<ColumnEntity.ResourceEntity> list);

        void requestFailed(String msg);
    }

    public interface GetDataCallback {
        void onDataLoaded(List<ColumnEntity.ResourceEntity> list);

        void onDataNotAvailable();
    }
}
