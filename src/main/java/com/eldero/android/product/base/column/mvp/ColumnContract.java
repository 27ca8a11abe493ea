package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class ColumnContract {
    public interface View extends BaseView {
        void showColumnList(List<ColumnEntity.ResourceEntity> list);

        void noShowColumnList(List<ColumnEntity.ResourceEntity> list);

        void showNodataView();
    }

    public interface Presenter extends BasePresenter<View> {
        /** Stored columns of a channel; isShow "1" only the shown ones, "" all. */
        void getAllcolInfo(String channelid, String isShow);

        /** chancates.do for the channel; a changed list is stored and shown again from the table. */
        void requestAllcolUrl(String channelid, String isShow);

        /** Stored sub-columns of a column. */
        void getCates(String parid);

        /** cates.do for a column's sub-columns. */
        void requestCates(String cateid);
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
