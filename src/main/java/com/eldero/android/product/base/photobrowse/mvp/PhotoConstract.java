/*
 * Declares how the picture-album screen and its presenter talk. The presenter loads the album, its
 * comment count and its collected state, saves pictures, and adds to or removes from the
 * collection. The view receives the album with its picture URLs, the collect-button state, the
 * count, and short messages.
 */
package com.eldero.android.product.base.photobrowse.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;

public class PhotoConstract {
    public interface View extends BaseView {
        void showPhoto(PhotoEntity entity, ArrayList<String> picList);

        void showCollectBtn(boolean isCollection);

        void showCommentNum(String commentnum);

        void toastNoData(String message);

        void toastDownMessage(String message);
    }

    public interface Presenter extends BasePresenter<View> {
        void queryIsCollection(String infoId);

        void requestNum(String infoId, String resourceId, int type);

        void requestArticle(String resourceId, String infoId);

        void downPic(String url);

        void savaSharePic(String titleid, String imageurl);

        void collectInfo(InfoListEntity.InfoEntity entity);

        void cancleCollection(String infoId);
    }
}
