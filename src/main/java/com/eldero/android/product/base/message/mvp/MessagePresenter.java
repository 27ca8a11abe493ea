/*
 * Connects the message screen to InfoListModel, all under KIND_MESSAGE. queryInfoList reads the
 * locally stored rows, requestRefresh fetches the first page and stores it, and requestMore
 * fetches the page before a given time without storing it.
 */
package com.eldero.android.product.base.message.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

/**
 * Push messages: the stored ones, then the newest page of pushinfolist (stored in their place), then
 * older pages by time. An empty answer counts as a failure, so the view shows its empty or no-more
 * state.
 */
public class MessagePresenter extends BasePresenterImp<MessageConstract.View> implements MessageConstract.Presenter {
    private InfoListModel model = new InfoListModel();

    @Override
    public void queryInfoList() {
        List<InfoListEntity.InfoEntity> list = model.query(null, InfoListEntity.KIND_MESSAGE, 0);
        // With no stored messages the view gets no call from this method.
        if (list.size() > 0) {
            view.showRefreshList(list);
        }
    }

    @Override
    public void requestRefresh() {
        // The refresh passes an empty time and 1; requestMore passes its time and 2.
        model.request(BaseRequestUrl.getInstance().getMessageUrl("", "", 1), InfoListEntity.KIND_MESSAGE, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                if (list.size() > 0) {
                    // Saving comes before showing, so the next queryInfoList starts from this
                    // page.
                    model.save(null, InfoListEntity.KIND_MESSAGE, list);
                    view.showRefreshList(list);
                } else {
                    view.showRefreshError();
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showRefreshError();
            }
        });
    }

    @Override
    public void requestMore(String time) {
        model.request(BaseRequestUrl.getInstance().getMessageUrl(time, "", 2), InfoListEntity.KIND_MESSAGE, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                if (list.size() > 0) {
                    // Older pages are only shown, never saved, so the stored rows hold just the
                    // latest refreshed page.
                    view.showMoreInfoList(list);
                } else {
                    view.showMoreError();
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreError();
            }
        });
    }
}
