/*
 * Declares how the message list screen and its presenter talk. The presenter loads stored
 * messages, a fresh page, or an older page. The view shows a replaced list, an appended page, or a
 * failure for either kind of load.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.List;

public class MessageConstract {
    public interface View extends BaseView {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();
    }

    public interface Presenter extends BasePresenter<View> {
        void queryInfoList();

        void requestRefresh();

        /**
         * The page of messages sent before time.
         */
        void requestMore(String time);
    }
}
