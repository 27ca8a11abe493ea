/*
 * Links the article view to two models: InfoListModel for info detail, collection state and
 * comment counts, and ArticleModel for the article body. Network answers come back through
 * callbacks that call the view. queryIsCollection, collectInfo and cancleCollection call
 * InfoListModel directly; of these, only queryIsCollection reports back, by showing the collected
 * flag.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListModel;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.List;

public class ArticlePresenter extends BasePresenterImp<ArticleContract.View> implements ArticleContract.Presenter {
    private InfoListModel infoModel = new InfoListModel();
    private ArticleModel articleModel = new ArticleModel();

    @Override
    public void requestInfoDetail(String resourceId) {
        // Detail is requested by resource id only, and the answer is parsed as a list (KIND_LIST).
        String url = BaseRequestUrl.getInstance().getInfoDetailUrl("", resourceId);
        infoModel.request(url, InfoListEntity.KIND_LIST, new InfoListConstract.RequestDataCallback() {
            @Override
            public void requestSuccessed(List<InfoListEntity.InfoEntity> list) {
                // Only the first entry is used; an empty list shows the no-data view with a fixed
                // message and does not call setInfoDetail.
                if (list.size() > 0) {
                    view.setInfoDetail(list.get(0));
                } else {
                    view.showNoDataView("暂无内容");
                }
            }

            @Override
            public void requestFailed(String msg) {
                view.showNoDataView(msg);
            }
        });
    }

    @Override
    public void queryIsCollection(String infoId) {
        // Synchronous: isCollected returns the flag directly, and it is shown at once without a
        // callback.
        view.showCollectBtn(infoModel.isCollected(infoId));
    }

    @Override
    public void requestNum(String infoId, String resourceId, int type) {
        // The count comes back as text and is passed straight to showCommentNum.
        infoModel.requestCount(BaseRequestUrl.getInstance().getNumUrl(infoId, resourceId, type), count -> view.showCommentNum(count));
    }

    @Override
    public void requestArticle(InfoListEntity.InfoEntity entity) {
        articleModel.requestArticle(entity, new ArticleContract.RequestDataCallback() {
            @Override
            public void requestSuccessed(ArticleEntity articleEntity, String contentStr) {
                view.showArticle(articleEntity, contentStr);
            }

            @Override
            public void requestFailed(String msg) {
                view.showNoDataView(msg);
            }
        });
    }

    @Override
    public void collectInfo(InfoListEntity.InfoEntity entity) {
        infoModel.collect(entity);
    }

    @Override
    public void cancleCollection(String infoId) {
        infoModel.cancelCollect(infoId);
    }
}
