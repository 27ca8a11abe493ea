/*
 * Joins the info list view to InfoListModel. The cached list comes from the local table. A refresh
 * fetches the first page, stores it over the cache, and counts how many infos are new compared
 * with the old cache. A page request fetches the next page and hands it to the view unchanged,
 * without storing it.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

public class InfoListPresenter extends BasePresenterImp<InfoListConstract.View> implements InfoListConstract.Presenter {
    private InfoListModel model = new InfoListModel();

    @Override
    public void queryInfoList(String resourceId, int count, boolean isBanner) {
        // Nothing stored yet: the view keeps its progress until the network answers.
        List<InfoListEntity.InfoEntity> list = model.query(resourceId, InfoListEntity.KIND_LIST, count);
        if (list.size() > 0) {
            if (isBanner) {
                view.showLocalBanner(list);
            } else {
                view.showLocalList(list);
            }
        }
    }

    @Override
    public void requestRefresh(String resourceId, int count, boolean isBanner) {
        // Empty cursor strings and type 1 ask for the first page.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, "", "", "", "", 1, count);
        model.request(url, InfoListEntity.KIND_LIST, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // The old cache must be read before save replaces it; otherwise every info would
                // match itself and no info would count as new.
                List<InfoListEntity.InfoEntity> old = model.query(resourceId, InfoListEntity.KIND_LIST, 0);
                model.save(resourceId, InfoListEntity.KIND_LIST, list);
                // For a banner the result is only shown, and no new infos are counted.
                if (isBanner) {
                    view.showBannerList(list);
                    return;
                }
                view.showRefreshList(list);
                // Infos that were not stored before count as new.
                int news = list.size();
                // An info is matched by infoId. For example, with 12 fetched infos of which 9 were
                // cached, news ends at 3 and the message reports 3.
                for (InfoListEntity.InfoEntity info : list) {
                    for (InfoListEntity.InfoEntity o : old) {
                        if (o.getInfoId().equals(info.getInfoId())) {
                            news--;
                            break;
                        }
                    }
                }
                // With an empty old cache, as on the first load, no update message is shown.
                if (old.size() > 0 && news > 0) {
                    view.showTopMessage("为您更新了" + news + "条信息");
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showRefreshError();
            }
        });
    }

    @Override
    public void requestMore(String resourceId, String topId, String orderId, String time, int type, int count) {
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topId, orderId, time, "", type, count);
        model.request(url, InfoListEntity.KIND_LIST, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                view.showMoreInfoList(list);
            }

            @Override
            public void requestFailed(String msg) {
                view.showMoreError();
            }
        });
    }
}
