package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class IndexFrameContract {
    public interface View extends BaseView {
        /** isRefresh: the list came from the network (false: from the local table). */
        void showChannelsList(List<IndexFrameEntity.ChannelsBean> list, boolean isRefresh);

        void showToast(String msg);
    }

    public interface Presenter extends BasePresenter<View> {
        /** The channels stored by the last answer of first.do. */
        void getChannelsList();

        /** Asks first.do and replaces the stored channels. */
        void requestChannelsList();
    }
}
