/*
 * Sets out the article screen's contract: the presenter loads an info's detail, its article body,
 * its comment count and its collected state, and the view shows each result or a no-data message.
 */
package com.eldero.android.product.base.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

public class ArticleContract {
    public interface View extends BaseView {
        void showArticle(ArticleEntity entity, String contentStr);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentnum);

        /**
         * Receives the message both for empty answers and for failed requests.
         */
        void showNoDataView(String message);

        /**
         * Receives the info found by resource id, so the article can then be loaded for it.
         */
        void setInfoDetail(InfoListEntity.InfoEntity entity);
    }

    public interface Presenter extends BasePresenter<View> {
        void requestInfoDetail(String resourceId);

        void queryIsCollection(String infoId);

        void requestNum(String infoId, String resourceId, int type);

        void requestArticle(InfoListEntity.InfoEntity entity);

        void collectInfo(InfoListEntity.InfoEntity entity);

        void cancleCollection(String infoId);
    }

    public interface RequestDataCallback {
        void requestSuccessed(ArticleEntity entity, String contentStr);

        void requestFailed(String msg);
    }
}
