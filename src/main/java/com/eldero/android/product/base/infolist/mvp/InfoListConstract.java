/*
 * Defines the contract between the info list view and its presenter. Local and network results
 * reach the view through the View callbacks. The model reports each network result to the
 * presenter through RequestDataCallback.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class InfoListConstract {
    public interface View extends BaseView {
        void showLocalList(List<InfoListEntity.InfoEntity> list);

        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showLocalBanner(List<InfoListEntity.InfoEntity> list);

        void showBannerList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();

        void showTopMessage(String msg);
    }

    /**
     * isBanner tells the banner column from the list column; count is the page size.
     */
    public interface Presenter extends BasePresenter<View> {
        void queryInfoList(String resourceId, int count, boolean isBanner);

        void requestRefresh(String resourceId, int count, boolean isBanner);

        /**
         * topId, orderId and time are the cursor taken from the last shown item. type is passed
         * through unchanged: the staggered grid sends 2 here, and a refresh uses 1.
         */
        void requestMore(String resourceId, String topId, String orderId, String time, int type, int count);
    }

    /**
     * requestSuccessed receives the parsed infos, and requestFailed receives a message to show.
     */
    public interface RequestDataCallback {
        void requestSuccessed(List<InfoListEntity.InfoEntity> list);

        void requestFailed(String msg);
    }
}
